package com.telmeren.xzxproject.ui.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps page loads inside the given web view. With isJs true it switches on JavaScript and DOM
 * storage and attaches a JavascriptInterface under the name "imagelistner", whose OnWebListener
 * is set through setOnWebListener. Each URL the page asks to load is first handed to the
 * OnWebClientListener, when one is set.
 */
public class MyWebViewClient extends WebViewClient {

    private final JavascriptInterface javascriptInterface;
    private OnWebClientListener onWebClientListener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public MyWebViewClient(Context context, MyWebView webView, Boolean isJs) {
        this.javascriptInterface = new JavascriptInterface(context);
        if (isJs != null && isJs && webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.addJavascriptInterface(javascriptInterface, "imagelistner");
        }
    }

    public void setOnWebClientListener(OnWebClientListener listener) {
        this.onWebClientListener = listener;
    }

    public void setOnWebListener(OnWebListener listener) {
        javascriptInterface.setListener(listener);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (onWebClientListener != null) {
            onWebClientListener.onShouldOverLoad(url);
        }
        // false: the web view itself loads the URL.
        return false;
    }
}
