/*
 * Drop-down list of OrderPartnerBean areas. It reuses the one-column layout of the sort popup and
 * checks the row whose area name equals the current bean's area name. A tap posts a SelectEvent of
 * type 5055 with status 1 and the tapped bean; cancel posts the same type with status 0. Both
 * paths dismiss the window. Each showAsDropDown replaces the whole list and the current bean.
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
import com.telmeren.xzxproject.bean.OrderPartnerBean;
import com.telmeren.xzxproject.bean.event.SelectEvent;
import com.telmeren.xzxproject.ui.base.baserx.RxBus;

import java.util.ArrayList;

public class GoodPricePopWindow extends PopupWindow {

    /**
     * Replaced in full on each showAsDropDown; the adapter holds this same list.
     */
    private ArrayList<OrderPartnerBean> mList = new ArrayList<>();
    private RecyclerView dialog_customer_one_recycle;
    private BaseQuickAdapter mAdapter;
    private View dialog_customer_one_cancel;
    /**
     * The current selection; when it is null, no row gets the check icon.
     */
    private OrderPartnerBean orderPartnerBean;

    private GoodPricePopWindow(Context context) {
        super(context);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color._a0ffffff)));
        // Same layout as the sort popup, so the recycler and cancel views share its ids.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_customer_one_pop, null, false);
        dialog_customer_one_recycle = (RecyclerView) contentView.findViewById(R.id.dialog_customer_one_recycle);
        dialog_customer_one_cancel = (View) contentView.findViewById(R.id.dialog_customer_one_cancel);
        dialog_customer_one_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType(5055);
                selectEvent.setStatus(0);
                RxBus.getInstance().post(selectEvent);
                dismiss();
            }
        });

        dialog_customer_one_recycle.setLayoutManager(new LinearLayoutManager(context));

        // Rows use their own item layout but keep the same view ids as the sort popup rows.
        mAdapter = new BaseQuickAdapter<OrderPartnerBean, BaseViewHolder>(R.layout.item_good_price_pop_layout, mList) {
            @Override
            protected void convert(final BaseViewHolder helper, final OrderPartnerBean item) {
                try {
                    helper.setText(R.id.item_store_user_name, item.getAreaName());
                    // Rows are matched by area name, so two partners with the same name are both
                    // checked.
                    if (orderPartnerBean != null && orderPartnerBean.getAreaName().equals(item.getAreaName())) {
                        helper.setImageResource(R.id.item_store_user_default, R.mipmap.icon_defaultaddress);
                    } else {
                        helper.setImageResource(R.id.item_store_user_default, R.drawable.layer_d0d0d0);
                    }

                    helper.setOnClickListener(R.id.item_store_add_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SelectEvent selectEvent = new SelectEvent();
                            selectEvent.setType(5055);
                            selectEvent.setStatus(1);
                            // The tapped bean itself goes out with the event, so subscribers get
                            // the exact object from the list passed in.
                            selectEvent.setOrderPartnerBean(item);
                            RxBus.getInstance().post(selectEvent);
                            dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        dialog_customer_one_recycle.setAdapter(mAdapter);
        setContentView(contentView);
        setOutsideTouchable(false);
        setFocusable(true);
    }

    /**
     * list must not be null, since addAll would throw.
     */
    public void showAsDropDown(View anchor, ArrayList<OrderPartnerBean> list, OrderPartnerBean bean) {
        super.showAsDropDown(anchor);
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        // notifyDataSetChanged only asks RecyclerView to rebind on its next layout pass, so rows
        // bound after this assignment compare against the new bean.
        orderPartnerBean = bean;
    }

    /**
     * The constructor is private, so instances come only from here.
     */
    public static GoodPricePopWindow build(Context context) {
        return new GoodPricePopWindow(context);
    }
}
