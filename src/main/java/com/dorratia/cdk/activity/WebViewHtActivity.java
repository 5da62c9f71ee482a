/*
 * Opens a page in a bare full-screen WebView Activity. startWebViewActivity packs the URL into an
 * Intent extra, and onCreate reads it back and loads it.
 */
package com.dorratia.cdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the URL it is started with in a WebView (the agreement pages).
 */
public class WebViewHtActivity extends Activity {

    /**
     * The same key is used on both sides; changing one side without the other leaves every page
     * blank.
     */
    private static final String EXTRA_URL = "url";

    public static void startWebViewActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewHtActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // The caller passes an Activity, so no FLAG_ACTIVITY_NEW_TASK is needed to start this one.
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // A missing url key in the asset reaches here as null: the page stays blank.
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
