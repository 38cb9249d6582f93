/*
 * Connects Flutter to the Payment activity through two channels. A method channel's "startPayment"
 * call copies the gateway parameters into an intent and starts Payment for a result. An event
 * channel carries the outcome back as "done" or "failed". registerWith creates one instance for
 * each channel plus an activity-result listener, and all of them share the static eventSink, which
 * is set while Dart listens to the stream.
 */
package io.github.dalvenex.paytmweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * PaytmWebPlugin
 */
public class PaytmWebPlugin implements EventChannel.StreamHandler, MethodChannel.MethodCallHandler {

    Activity activity;
    /**
     * Static, so the instance registered on the event channel and the result listener see the same
     * sink. It is null when no Dart listener is subscribed.
     */
    static EventChannel.EventSink eventSink;
    private static final String STREAM_CHANNEL_NAME = "RaviVerma/paytm_web_stream";
    private static final int REQUEST_CODE = 1555;

    PaytmWebPlugin(Activity activity) {
        this.activity = activity;
    }


    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "RaviVerma/paytm_web");
        PaytmWebPlugin instance = new PaytmWebPlugin(registrar.activity());
        channel.setMethodCallHandler(instance);

        registrar.addActivityResultListener(new PluginRegistry.ActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_CODE) {
                    if (data != null) {
                        // A done code of 0 maps to "done". A code of 1, or -1 when the extra is
                        // missing, maps to "failed". A null intent sends no event.
                        switch (data.getIntExtra("done", -1)) {
                            case 0:
                                if (eventSink == null) return false;
                                eventSink.success("done");
                                break;
                            default:
                                if (eventSink == null) return false;
                                eventSink.success("failed");
                                break;
                        }
                    }
                }
                // Returning false on every path leaves the result unclaimed, so other registered
                // listeners may still handle it.
                return false;
            }
        });

        //EventChannel
        final EventChannel eventChannel = new EventChannel(registrar.messenger(), STREAM_CHANNEL_NAME);
        eventChannel.setStreamHandler(new PaytmWebPlugin(registrar.activity()));
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The method result is answered at once with the Android release string. The payment
        // outcome arrives later on the event stream, not here.
        if (call.method.equals("startPayment")) {
            result.success("Android " + Build.VERSION.RELEASE);
        }
        if (call.method.equals("startPayment")) {
            // The upper-case argument names are stored under the camel-case extra keys that
            // Payment reads.
            String mid = call.argument("MID");
            String orderId = call.argument("ORDER_ID");
            String txtAmount = call.argument("TXN_AMOUNT");
            String custId = call.argument("CUST_ID");
            String industryId = call.argument("INDUSTRY_TYPE_ID");
            String website = call.argument("WEBSITE");
            String channelId = call.argument("CHANNEL_ID");
            String callbackUrl = call.argument("CALLBACK_URL");
            String checksumHash = call.argument("CHECKSUMHASH");

            Intent intent = new Intent(activity, Payment.class);

            intent.putExtra("mid", mid);
            intent.putExtra("orderId", orderId);
            intent.putExtra("txtAmount", txtAmount);
            intent.putExtra("custId", custId);
            intent.putExtra("industryTypeId", industryId);
            intent.putExtra("website", website);
            intent.putExtra("channelId", channelId);
            intent.putExtra("callbackUrl", callbackUrl);
            intent.putExtra("checksumhash", checksumHash);

            activity.startActivityForResult(intent, REQUEST_CODE);
        } else {
            result.notImplemented();
        }
    }


}
