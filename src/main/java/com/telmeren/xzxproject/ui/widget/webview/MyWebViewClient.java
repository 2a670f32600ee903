package com.telmeren.xzxproject.ui.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

/**
 * Keeps page loads inside the given web view. With isJs true it switches on JavaScript and DOM
 * storage and attaches a JavascriptInterface under the name "imagelistner".
 */
public class MyWebViewClient extends WebViewClient {

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public MyWebViewClient(Context context, MyWebView webView, Boolean isJs) {
        if (isJs) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.addJavascriptInterface(new JavascriptInterface(context), "imagelistner");
        }
    }
}
