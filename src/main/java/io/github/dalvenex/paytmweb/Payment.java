/*
 * Builds an HTML page holding a hidden-field form with the payment parameters passed in the
 * intent. It loads the page in a WebView, where an inline script submits the form to the gateway,
 * and then watches each URL the WebView navigates to. When handleUrl sees the success or failure
 * URL, it sets a result intent carrying a "done" code and finishes, which returns control to the
 * starting activity; any other URL loads normally.
 */
package io.github.dalvenex.paytmweb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Payment extends AppCompatActivity {

    /**
     * Escapes HTML special characters so a value cannot close the surrounding quoted attribute.
     * String.valueOf turns a missing (null) extra into the text "null".
     */
    private static String attr(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Returns true when the URL is handled, so the WebView does not load it, and false to let it
     * load normally. "done" is 0 for an exact match of the success URL and 1 for any URL
     * containing tfailed.html. The exact check runs first.
     */
    boolean handleUrl(String url) {
        Intent returnData;

        if (url.equals("https://tickets.transit.example/")) {
            returnData = new Intent();
            returnData.putExtra("done", 0);
        } else if (url.contains("tfailed.html")) {
            returnData = new Intent();
            returnData.putExtra("done", 1);
        } else {
            return false;
        }

        // setResult must come before finish so the starting activity receives RESULT_OK with this
        // intent in its activity-result callback.
        setResult(Activity.RESULT_OK, returnData);
        finish();
        //return from activity
        return true;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        Intent intent = getIntent();

        String mid = intent.getStringExtra("mid");
        String orderId = intent.getStringExtra("orderId");
        String txtAmount = intent.getStringExtra("txtAmount");
        String custId = intent.getStringExtra("custId");
        String industryTypeId = intent.getStringExtra("industryTypeId");
        String website = intent.getStringExtra("website");
        String channelId = intent.getStringExtra("channelId");
        String callbackUrl = intent.getStringExtra("callbackUrl");
        String checksumHash = intent.getStringExtra("checksumhash");

        Log.d("Ravi", "<html>" + "<h1>ACME<br><br> Checkout Page<br><br> Please Do Not Refresh The Page</h1></br>" + "<form method=" + '"' + "post" + '"' + " action=" + '"' + "https://securegw.paytm.in/theia/processTransaction" + '"' + " name=" + '"' + "f1" + '"' + ">" + "<table border=" + '"' + "1" + '"' + ">" + "<tbody>");
        // Each intent extra becomes one hidden input named with the parameter name the form posts,
        // e.g. orderId is sent as ORDER_ID.
        String inputs = "<input type=" + '"' + "hidden" + '"' + " name=" + '"' + "MID" + '"' + " value=" + '"' + attr(mid) + '"' + ">" + "<input type=" + '"' + "hidden" + '"' + " name=" + '"' + "ORDER_ID" + '"' + " value=" + '"' + attr(orderId) + '"' + ">" + "<input type=" + '"' + "hidden" + '"' + " name=" + '"' + "TXN_AMOUNT" + '"' + " value=" + '"' + attr(txtAmount) + '"' + ">" + "<input type=" + '"' + "hidden" + '"' + " name=" + '"' + "CUST_ID" + '"' + " value=" + '"' + attr(custId) + '"' + ">" + "<input type=" + '"' + "hidden" + '"' + " name=" + '"' + "INDUSTRY_TYPE_ID" + '"' + " value=" + '"' + attr(industryTypeId) + '"' + ">" + "<input type=" + '"' + "hidden" + '"' + " name=" + '"' + "WEBSITE" + '"' + " value=" + '"' + attr(website) + '"' + ">" + "<input type=" + '"' + "hidden" + '"' + " name=" + '"' + "CHANNEL_ID" + '"' + " value=" + '"' + attr(channelId) + '"' + ">" + "<input type=" + '"' + "hidden" + '"' + " name=" + '"' + "CALLBACK_URL" + '"' + " value=" + '"' + attr(callbackUrl) + '"' + ">" + "<input type=" + '"' + "hidden" + '"' + " name=" + '"' + "CHECKSUMHASH" + '"' + " value=" + '"' + attr(checksumHash) + '"' + ">";
        // The script at the end submits form f1 as soon as the page is parsed, so the user never
        // presses a button. This depends on JavaScript being enabled below.
        String page = "<html>" + "<h1>ACME<br><br> Checkout Page<br><br> Please Do Not Refresh The Page</h1></br>" + "<form method=" + '"' + "post" + '"' + " action=" + '"' + "https://securegw.paytm.in/theia/processTransaction" + '"' + " name=" + '"' + "f1" + '"' + ">" + "<table border=" + '"' + "1" + '"' + ">" + "<tbody>" + inputs + "</tbody></table><script type=\"text/javascript\">document.f1.submit();</script></form></html>";
        Log.d("Ravi", inputs);
        Log.d("Ravi", "</tbody></table><script type=\"text/javascript\">document.f1.submit();</script></form></html>");
        System.out.print(page);

        WebView myWebView = findViewById(R.id.webView);

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Both overloads of shouldOverrideUrlLoading route to handleUrl. The WebResourceRequest
        // one is used from API 24 (N) on, and the String one on older versions.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.setHapticFeedbackEnabled(false);

            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient() {
        });
        // load the auto-submitting checkout form
        myWebView.loadDataWithBaseURL("", page, "text/html", "UTF-8", "");

    }

}
