/*
 * Tests the payment plugin through Host. Each test listens on the payment stream, makes the
 * startPayment call with the nine checkout fields and opens the Payment screen it started.
 * Navigations are handed to the screen's WebView client by hand, and finished sends the screen's
 * result back so the plugin's events collect in events.
 */
package io.github.dalvenex.paytmweb;

import static example.FlutterHostExample.ARGUMENTS;
import static example.FlutterHostExample.PAYMENT;
import static example.FlutterHostExample.navigate;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebView;

import example.FlutterHostExample.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaytmWebPluginTest {
    /**
     * The payment fields are the first nine ARGUMENTS, so the order of ARGUMENTS matters.
     */
    private static final List<String> FIELDS = Arrays.asList(ARGUMENTS).subList(0, 9);
    private final Host host = Robolectric.buildActivity(Host.class).setup().get();
    private final Map<String, Object> arguments = new HashMap<>();
    private final List<Object> events = new ArrayList<>();
    private Payment screen;
    private WebView webView;

    {
        // Each field starts as its lower-cased name plus "-7", for example MID gives mid-7, so
        // every value in the page can be matched to its field.
        for (String field : FIELDS) {
            arguments.put(field, field.toLowerCase() + "-7");
        }
    }

    private void startPayment() {
        // Listening first collects events from a later result into events.
        host.listen(events::add);
        assertEquals("Android " + Build.VERSION.RELEASE, host.call(PAYMENT, "startPayment", arguments));
        screen = host.open(Payment.class);
        webView = screen.findViewById(R.id.webView);
    }

    @Test
    public void checkoutFormHoldsEveryValueEscapedAndAMissingOneAsNull() {
        // A quote and angle brackets test the HTML escaping, and CHECKSUMHASH is removed to see
        // how a missing field appears in the page.
        arguments.put("CUST_ID", "a\"<b>");
        arguments.remove("CHECKSUMHASH");
        startPayment();
        assertEquals(1555, host.started.requestCode);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The expected values are changed to what the page must hold: the customer id
        // HTML-escaped, and the missing field as the text null.
        arguments.put("CUST_ID", "a&quot;&lt;b&gt;");
        arguments.put("CHECKSUMHASH", "null");
        for (String field : FIELDS) {
            assertTrue(field, page.contains("name=\"" + field + "\" value=\"" + arguments.get(field) + "\""));
        }
        // The page submits its form by script, which is why JavaScript must be enabled.
        assertTrue(page.contains("document.f1.submit();"));
        assertEquals("notImplemented", host.call(PAYMENT, "getVersion", null));
    }

    @Test
    public void successPageEndsWithDoneAndOtherPagesLoadOn() {
        startPayment();
        // A URL with a query returns false, so the WebView loads it and the screen stays open; the
        // same URL without the query ends the screen.
        assertFalse(navigate(webView, "https://tickets.transit.example/?order=7"));
        assertFalse(screen.isFinishing());
        assertTrue(navigate(webView, "https://tickets.transit.example/"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // done is 0 for success; the failure test expects 1.
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("done", -1));
        host.finished(screen);
        // The result reaches the plugin through onActivityResult and goes out on the stream as the
        // single event "done".
        assertEquals(Collections.singletonList("done"), events);
    }

    @Test
    public void failurePageEndsWithFailed() {
        startPayment();
        assertTrue(navigate(webView, "https://gateway.example/tfailed.html?order=7"));
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("done", -1));
        host.finished(screen);
        assertEquals(Collections.singletonList("failed"), events);
    }

    @Test
    public void resultWithoutDataOrWhileNothingListensSendsNothing() {
        startPayment();
        // Pressing back ends the screen with no result intent, so finished passes null data and no
        // event follows.
        screen.onBackPressed();
        host.finished(screen);
        // This is a second start on the same host; open takes the newest started activity.
        startPayment();
        // Cancelling before the success page means that result sends nothing either.
        host.listen(null);
        navigate(webView, "https://tickets.transit.example/");
        host.finished(screen);
        assertTrue(events.isEmpty());
    }
}
