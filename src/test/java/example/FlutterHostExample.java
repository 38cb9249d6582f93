/*
 * Drives both Flutter plugins as a Flutter app would, without an engine. Host is the activity and
 * registrar: the plugins set their handlers in its messenger, and a call goes straight to the
 * handler stored under a channel name, with Host itself taking the reply as the Result. Once a
 * call has started a screen, open builds that screen from the recorded intent, and finished sends
 * the screen's result back through onActivityResult to the listeners the plugins added. mapOf
 * waits for AsyncTask work and the main looper before it reads the map, and navigate and gateway
 * hand the WebView client the navigations that Robolectric does not perform. The order is create
 * the host, listen, call, open, then finished; the two plugin tests reuse these helpers.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import io.dalvenex.github.gmaps.fluttergmaps.FlutterGmapsPlugin;
import io.dalvenex.github.gmaps.fluttergmaps.MapActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.github.dalvenex.paytmweb.Payment;
import io.github.dalvenex.paytmweb.PaytmWebPlugin;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Flutter host under Robolectric: the engine registers both plugins, Dart calls -Dmethod with the
 * -D arguments and listens on the payment stream, and the screen that opens is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterHostExample {
    /**
     * These are the channel names the plugins register under, and call and listen look up handlers
     * by these keys; the payment stream's key is PAYMENT plus "_stream".
     */
    public static final String MAPS = "RaviVerma/flutter_gmaps";
    public static final String PAYMENT = "RaviVerma/paytm_web";
    /** The Dart arguments: startPayment's nine, then loadMapWithKML's two. */
    public static final String[] ARGUMENTS = {"MID", "ORDER_ID", "TXN_AMOUNT", "CUST_ID", "INDUSTRY_TYPE_ID",
            "WEBSITE", "CHANNEL_ID", "CALLBACK_URL", "CHECKSUMHASH", "kmlurl", "name"};

    /** The Flutter activity: the registrar that the engine hands each plugin, and Dart awaiting answers. */
    public static class Host extends Activity implements PluginRegistry.Registrar, MethodChannel.Result {
        /**
         * Each host has its own messenger, so a host's handler map starts empty and is filled only
         * when the plugins register in onCreate.
         */
        private final BinaryMessenger messenger = new BinaryMessenger();
        /**
         * The plugins fill this through addActivityResultListener while they register, and only
         * onActivityResult reads it.
         */
        private final List<PluginRegistry.ActivityResultListener> listeners = new ArrayList<>();
        /**
         * open sets this to the last activity started for a result, and finished reuses its
         * intent, so open must come before finished.
         */
        public ShadowActivity.IntentForResult started;
        /**
         * Holds the handler's last reply: the String.valueOf of a result, "notImplemented", or
         * null if the handler has not replied by the time call returns.
         */
        private String answer;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // onCreate runs inside setup(), so the handlers exist only after
            // buildActivity(...).setup() has returned; calling or listening before that finds
            // nothing in the map.
            super.onCreate(savedInstanceState);
            // as Flutter's generated plugin registrant does
            FlutterGmapsPlugin.registerWith(this);
            PaytmWebPlugin.registerWith(this);
        }

        @Override
        public BinaryMessenger messenger() {
            return messenger;
        }

        @Override
        public Activity activity() {
            return this;
        }

        @Override
        public PluginRegistry.Registrar addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            listeners.add(listener);
            return this;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Listeners are tried in the order they were added, and the first one that returns
            // true stops the rest; with no listeners, or none that handles it, the result is
            // dropped.
            for (PluginRegistry.ActivityResultListener listener : listeners) {
                if (listener.onActivityResult(requestCode, resultCode, data)) {
                    return;
                }
            }
        }

        @Override
        public void success(Object result) {
            // String.valueOf turns a null result into the text "null", so a null reply can be told
            // apart from no reply at all.
            answer = String.valueOf(result);
        }

        @Override
        public void notImplemented() {
            answer = "notImplemented";
        }

        /** Dart's invokeMethod: returns the answer, or "notImplemented". */
        public String call(String channel, String method, Map<String, Object> arguments) {
            // The answer is reset first, so a handler that never replies leaves null instead of
            // the previous call's answer; a channel with no handler gives null from the map, and
            // the cast call then throws a NullPointerException.
            answer = null;
            ((MethodChannel.MethodCallHandler) messenger.handlers.get(channel)).onMethodCall(new MethodCall(method, arguments), this);
            // Only replies given before onMethodCall returns are seen; a reply that comes later
            // from another thread changes the field after this has already returned.
            return answer;
        }

        /** Dart listens on the payment stream, or cancels with null. */
        public void listen(EventChannel.EventSink events) {
            // The stream handler is stored under the payment channel name plus "_stream"; if no
            // such handler was registered, this is null.
            EventChannel.StreamHandler handler = (EventChannel.StreamHandler) messenger.handlers.get(PAYMENT + "_stream");
            // A null sink means Dart cancelled, so the handler gets onCancel; otherwise it gets
            // onListen with the sink. The arguments are null in both cases.
            if (events == null) {
                handler.onCancel(null);
            } else {
                handler.onListen(null, events);
            }
        }

        /** The system's part: opens the screen that this activity started. */
        public <T extends Activity> T open(Class<T> screen) {
            // Takes the next activity started for a result from Robolectric's queue, so each open
            // uses up one start; if the call started nothing, this is null and the next line
            // fails.
            started = shadowOf(this).getNextStartedActivityForResult();
            // The screen is built from the very intent that was started, so the screen receives
            // its extras; setup() runs create, start, postCreate, resume and visible.
            return Robolectric.buildActivity(screen, started.intent).setup().get();
        }

        /** The system's part when that screen ends: its result comes back. */
        public void finished(Activity screen) {
            // Robolectric matches started.intent to the request code it was started with and calls
            // onActivityResult with the screen's result code and data, so the listeners above see
            // it.
            shadowOf(this).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    /** The screen's map, once the downloads are done and what they posted to the main thread has run. */
    public static GoogleMap mapOf(MapActivity screen) throws InterruptedException {
        // This is AsyncTask's shared pool, and it is a ThreadPoolExecutor, which is what makes the
        // cast work.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls every 20 ms until no task is running or queued; it has no time limit, and even if
        // nothing was ever submitted it sleeps once.
        do {
            Thread.sleep(20);
        } while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
        // This must come after the pool has drained: if it ran earlier, whatever the still-running
        // tasks later post to the main looper would stay queued and never be drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // A lambda cannot assign a local variable, so a one-slot array holds the map; it is filled
        // before the return only because the SupportMapFragment in use here calls back inside
        // getMapAsync.
        GoogleMap[] map = {null};
        ((SupportMapFragment) screen.getSupportFragmentManager()
                .findFragmentById(io.dalvenex.github.gmaps.fluttergmaps.R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /** Under Robolectric the WebView doesn't navigate: this hands its client a navigation to url. */
    public static boolean navigate(WebView webView, String url) {
        // Every method called on this proxy answers Uri.parse(url), which fits getUrl; a client
        // that asks for anything else gets a Uri back and a ClassCastException.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        // Asks the client the screen set on the WebView: true means the client took over the
        // navigation, and false lets the WebView load the page.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    /** Stand-in for the payment gateway, a billing service: it answers unpaid. */
    static void gateway(WebView webView) {
        // This is the same page the failure test uses, where the screen ends with done set to 1.
        navigate(webView, "https://gateway.example/tfailed.html");
    }

    @Test
    public void run() throws InterruptedException {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Listening starts before the call, so a payment result that comes back later reaches this
        // sink and is printed.
        host.listen(event -> System.out.println("event: " + event));
        // -Dmethod must be given; if it is missing, method is null and the equals below throws a
        // NullPointerException.
        String method = System.getProperty("method");
        Map<String, Object> arguments = new HashMap<>();
        // Only properties that are set become arguments, so a missing one reads as null through
        // MethodCall.argument, not as an empty string.
        for (String name : ARGUMENTS) {
            if (System.getProperty(name) != null) {
                arguments.put(name, System.getProperty(name));
            }
        }
        // loadMapWithKML goes to the maps channel, and every other method goes to the payment
        // channel, which answers notImplemented to anything it does not know.
        boolean map = method.equals("loadMapWithKML");
        System.out.println("answer: " + host.call(map ? MAPS : PAYMENT, method, arguments));
        if (map) {
            // open assumes the call started MapActivity for a result.
            MapActivity screen = host.open(MapActivity.class);
            System.out.println("title: " + screen.getSupportActionBar().getTitle());
            GoogleMap googleMap = mapOf(screen);
            // drawn and camera are public fields of the GoogleMap on the classpath; they hold the
            // drawn shapes and the last camera move.
            System.out.println("drawn: " + googleMap.drawn + "\ncamera: " + googleMap.camera);
        } else if (method.equals("startPayment")) {
            Payment screen = host.open(Payment.class);
            WebView webView = screen.findViewById(io.github.dalvenex.paytmweb.R.id.webView);
            // The screen loads its page as data, not as a URL, and Robolectric keeps the last such
            // load, so this prints the HTML that was given to the WebView.
            System.out.println("\npage: " + shadowOf(webView).getLastLoadDataWithBaseURL().data);
            gateway(webView);
            // The screen was ended by gateway; this sends its result to the plugin's listener,
            // whose event reaches the sink set up above.
            host.finished(screen);
        }
    }
}
