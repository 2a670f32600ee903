/*
 * Keeps a Context given at construction, an OnWebListener set later through setListener, and a
 * list of image strings that starts empty.
 */
package com.telmeren.xzxproject.ui.widget.webview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JavascriptInterface {
    private List<String> images=new ArrayList<String>();
    private OnWebListener mListener=null;
    private Context context;

    public JavascriptInterface(Context context) {
        this.context = context;
    }

    public void setListener(OnWebListener listener) {
        this.mListener = listener;
    }
}
