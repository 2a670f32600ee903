/*
 * Drop-down sheet that lists four fixed sort options and marks the one whose 1-based position
 * equals orderType with a check icon. Tapping a row posts a SelectEvent of type 5050 with status 1
 * and the row index over RxBus, then dismisses. The cancel view posts the same type with status 0.
 * Instances come only from build, and each showAsDropDown(anchor, type) stores the current sort
 * key and redraws the rows before the window appears.
 */
package com.telmeren.xzxproject.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.xzxproject.R;
import com.telmeren.xzxproject.bean.event.SelectEvent;
import com.telmeren.xzxproject.ui.base.baserx.RxBus;

import java.util.ArrayList;

public class CustomerOnePopWindow extends PopupWindow {

    /**
     * Filled once in the constructor; the adapter works on this same list, so its order is the
     * order on screen.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private RecyclerView dialog_customer_one_recycle;
    private BaseQuickAdapter mAdapter;
    /**
     * Position of the highlighted option as a 1-based string; the default "1" marks the first
     * option.
     */
    private String orderType = "1";
    private View dialog_customer_one_cancel;

    private CustomerOnePopWindow(Context context) {
        super(context);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color._a0ffffff)));
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_customer_one_pop, null, false);
        dialog_customer_one_recycle = (RecyclerView) contentView.findViewById(R.id.dialog_customer_one_recycle);
        dialog_customer_one_cancel = (View) contentView.findViewById(R.id.dialog_customer_one_cancel);
        // Cancel sends status 0 and no index, so a subscriber can tell it apart from a selection.
        dialog_customer_one_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType(5050);
                selectEvent.setStatus(0);
                RxBus.getInstance().post(selectEvent);
                dismiss();
            }
        });
        // 排序方式选项
        mList.add("按创建时间排序");
        mList.add("按名称排序");
        mList.add("按距离排序");
        mList.add("按成交排序");

        dialog_customer_one_recycle.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_customer_one_layout, mList) {
            @Override
            protected void convert(final BaseViewHolder helper, final String item) {
                try {
                    helper.setText(R.id.item_store_user_name, item);
                    // Builds the 1-based position as a string, so the row at adapter position 2
                    // becomes "3" and is checked only when orderType is exactly "3".
                    if (orderType.equals(helper.getAdapterPosition() + 1 + "")) {
                        helper.setImageResource(R.id.item_store_user_default, R.mipmap.icon_defaultaddress);
                    } else {
                        helper.setImageResource(R.id.item_store_user_default, R.drawable.layer_d0d0d0);
                    }

                    helper.setOnClickListener(R.id.item_store_add_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SelectEvent selectEvent = new SelectEvent();
                            selectEvent.setType(5050);
                            selectEvent.setStatus(1);
                            // The index posted is the 0-based adapter position, which is one less
                            // than the orderType value that highlights the same row.
                            selectEvent.setIndex(helper.getAdapterPosition());
                            RxBus.getInstance().post(selectEvent);
                            dismiss();
                        }
                    });
                } catch (Exception e) {
                    // A binding failure is only printed, which can leave the row without its icon
                    // or click listener.
                    e.printStackTrace();
                }
            }
        };
        // 设置适配器们
        dialog_customer_one_recycle.setAdapter(mAdapter);
        setContentView(contentView);
        // Touches outside do not dismiss the sheet, so it closes through a row or the cancel view;
        // focusable lets it take key input.
        setOutsideTouchable(false);
        setFocusable(true);
    }

    public void showAsDropDown(View anchor, String type) {
        // orderType is set before notifyDataSetChanged so that rebound rows compare against the
        // new key.
        orderType = type;
        mAdapter.notifyDataSetChanged();
        super.showAsDropDown(anchor);
    }

    /**
     * The constructor is private, so this factory is the only way to create the window.
     */
    public static CustomerOnePopWindow build(Context context) {
        return new CustomerOnePopWindow(context);
    }
}
