/*
 * Reads the WebPage extra, titles the bar with its name, loads its url into a WebView and then
 * sets up the banner. The activity must be started with that extra, or the cast yields null.
 */
package com.drarerix;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarerix.models.WebPage;

/**
 * Shows the WebPage passed in the OBJECT_KEY extra.
 */
public class WebViewActivity extends DetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebPage webPage = (WebPage) getIntent().getSerializableExtra(OBJECT_KEY);
        setDisplayHomeAsUpEnabled(webPage.name);
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps pages the site navigates to inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(webPage.url);
        initAdmob();
    }
}
