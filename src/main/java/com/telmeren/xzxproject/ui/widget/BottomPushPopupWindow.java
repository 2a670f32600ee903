package com.telmeren.xzxproject.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Bottom sheet popup: full width, as tall as its content, shown at the bottom of an activity.
 * The content comes from generateCustomView(data), which runs inside this constructor, so a
 * subclass sees its own fields there only once the constructor has returned. A tap outside the
 * content dismisses it.
 */
public abstract class BottomPushPopupWindow<T> extends PopupWindow {

    protected Context context;

    public BottomPushPopupWindow(Context context, T data) {
        super(context);
        this.context = context;
        setContentView(generateCustomView(data));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches to reach the window on older platforms.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    protected abstract View generateCustomView(T data);

    public void show(Activity activity) {
        // A reply may arrive while the screen is closing.
        if (activity.isFinishing()) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }
}
