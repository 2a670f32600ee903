/*
 * Small popup that shows a text message at a given location, sized to its content over a
 * transparent background, with a delete button that closes it. The text is supplied through the
 * five-argument showAtLocation.
 */
package com.telmeren.xzxproject.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmeren.xzxproject.R;

public class ToastPopWindow extends PopupWindow {

    private TextView item_user_tool_right_tetview;

    public ToastPopWindow(Context context) {
        super(context);

        // 设置弹出窗体的宽高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_toast_pop, null, false);
        item_user_tool_right_tetview = inflate.findViewById(R.id.item_user_tool_right_tetview);
        this.setContentView(inflate);

        //设置点击屏幕其他地方取消显示
        setOutsideTouchable(true);
        setFocusable(true);

        inflate.findViewById(R.id.item_user_tool_right_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y, String text){
        // The window is already on screen when the text is set, so the TextView updates in place.
        showAtLocation(parent, gravity, x, y);
        item_user_tool_right_tetview.setText(text);
    }
}
