/*
 * Opens a payment web page inside the app, under a toolbar with an up arrow and a title. A WebView
 * loads the URL passed in the intent, with JavaScript switched on.
 */
package com.galrotra.app.ui.shop;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galrotra.app.R;
import com.galrotra.app.ui.BaseActivity;

/**
 * Shows the checkout's web page (extra "web_url"), where the order is paid.
 */
public class Payment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Toolbar toolbar = findViewById(R.id.payment_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.shop_payment);
        WebView webView = findViewById(R.id.payment_web_view);
        // JavaScript is switched on before any page loads, so the first page already runs its
        // scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links of the checkout open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        String webUrl = getIntent().getStringExtra("web_url");
        // Without the extra the view stays blank, and nothing else reports it.
        if (webUrl != null) {
            webView.loadUrl(webUrl);
        }
    }
}
