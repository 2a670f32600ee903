/*
 * Small popup sized to its content on a transparent background, inflated from layout_money_pop. It
 * closes through its delete view or a touch outside it.
 */
package com.telmeren.xzxproject.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmeren.xzxproject.R;

public class MoneyPopWindow extends PopupWindow {

    private TextView item_user_tool_right_tetview;

    public MoneyPopWindow(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_money_pop, null, false);
        // Looked up once at construction so the content can be reached later.
        item_user_tool_right_tetview = (TextView) contentView.findViewById(R.id.item_user_tool_right_tetview);
        setContentView(contentView);
        // With a background set and outside touch enabled, a tap outside the popup dismisses it.
        setOutsideTouchable(true);
        setFocusable(true);
        contentView.findViewById(R.id.item_user_tool_right_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
