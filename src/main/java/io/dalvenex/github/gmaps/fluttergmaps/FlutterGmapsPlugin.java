/*
 * Bridges a Flutter method channel to a native map screen. registerWith binds one handler
 * instance, which holds the registrar's activity, to the channel. Each "loadMapWithKML" call
 * copies its "kmlurl" and "name" arguments into an intent that opens MapActivity.
 */
package io.dalvenex.github.gmaps.fluttergmaps;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * FlutterGmapsPlugin
 */
public class FlutterGmapsPlugin implements MethodChannel.MethodCallHandler {

    private Activity activity;

    FlutterGmapsPlugin(Activity activity) {
        this.activity = activity;
    }

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "RaviVerma/flutter_gmaps");
        FlutterGmapsPlugin instance = new FlutterGmapsPlugin(registrar.activity());
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("loadMapWithKML")) {
            String kmlUrl = call.argument("kmlurl");
            String route = call.argument("name");
            Intent intent = new Intent(activity, MapActivity.class);
            intent.putExtra("kmlurl", kmlUrl);
            intent.putExtra("name", route);

            activity.startActivityForResult(intent, 1515);

            // Replies as soon as the screen is launched, so the Dart caller gets the Android
            // release string, e.g. "Android 9", rather than any outcome from the map.
            result.success("Android " + Build.VERSION.RELEASE);
        } else {
            result.notImplemented();
        }
    }
}
