/*
 * Empty marker type accepted by JavascriptInterface.setListener; it declares no methods.
 */
package com.telmeren.xzxproject.ui.widget.webview;

public interface OnWebListener {
}
