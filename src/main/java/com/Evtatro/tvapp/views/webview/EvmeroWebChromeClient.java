package com.Evtatro.tvapp.views.webview;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the about page: alerts, titles and progress get WebView's own handling.
 */
public class EvmeroWebChromeClient extends WebChromeClient {
}
