package com.Evtatro.tvapp.views.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the page inside the given WebView instead of handing it to a browser.
 */
public class EvmeroWebViewClient extends WebViewClient {
    private final WebView webView;

    public EvmeroWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        webView.loadUrl(request.getUrl().toString());
        return true;
    }
}
