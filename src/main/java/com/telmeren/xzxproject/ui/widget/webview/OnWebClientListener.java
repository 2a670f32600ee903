package com.telmeren.xzxproject.ui.widget.webview;

/**
 * Callback type that receives each URL the web client is asked to load.
 */
public interface OnWebClientListener {
    /**
     * 代理onShouldOverLoad
     * @param url 跳转链接
     */
    void onShouldOverLoad(String url);
}
