/*
 * Drop-down grid of four columns for choosing whose customers to show. Each showAsDropDown
 * rebuilds the list as a "只看我的" entry carrying the logged-in user's id, an "全部" entry with id
 * "-1", then the given users. It highlights the current choice by drawing its name in an accent
 * colour. A tap posts a SelectEvent of type 5051 with status 1 and the tapped bean; cancel posts
 * the same type with status 0. Both paths dismiss the window.
 */
package com.telmeren.xzxproject.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.xzxproject.R;
import com.telmeren.xzxproject.bean.OtherUserResponseBean;
import com.telmeren.xzxproject.bean.event.SelectEvent;
import com.telmeren.xzxproject.data.cache.CacheManager;
import com.telmeren.xzxproject.ui.base.baserx.RxBus;

import java.util.ArrayList;

public class CustomerTwoPopWindow extends PopupWindow {

    /**
     * Rebuilt on every showAsDropDown; the adapter holds this same list.
     */
    private ArrayList<OtherUserResponseBean> mList = new ArrayList<>();
    private RecyclerView dialog_customer_one_recycle;
    private BaseQuickAdapter mAdapter;
    private View dialog_customer_one_cancel;
    /**
     * The current choice, matched against rows by userId only; it stays null until showAsDropDown
     * runs.
     */
    private OtherUserResponseBean mOtherBean;

    public CustomerTwoPopWindow(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color._a0ffffff)));
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_customer_two_pop, null, false);
        dialog_customer_one_recycle = (RecyclerView) contentView.findViewById(R.id.dialog_customer_one_recycle);
        dialog_customer_one_cancel = (View) contentView.findViewById(R.id.dialog_customer_one_cancel);
        dialog_customer_one_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType(5051);
                selectEvent.setStatus(0);
                RxBus.getInstance().post(selectEvent);
                dismiss();
            }
        });
        // Four columns, so the two fixed entries fill the first row's first two cells.
        dialog_customer_one_recycle.setLayoutManager(new GridLayoutManager(context, 4));
        mAdapter = new BaseQuickAdapter<OtherUserResponseBean, BaseViewHolder>(R.layout.item_customer_two_layout, mList) {
            @Override
            protected void convert(final BaseViewHolder helper, final OtherUserResponseBean item) {
                try {
                    // Matching is by userId, so any row that shares the chosen id is highlighted.
                    // If the given list also contains the logged-in user, that row and "只看我的"
                    // light up together.
                    if (mOtherBean.getUserId().equals(item.getUserId())) {
                        helper.setTextColor(R.id.item_store_user_name, context.getResources().getColor(R.color._ffff9e00));
                    } else {
                        helper.setTextColor(R.id.item_store_user_name, context.getResources().getColor(R.color._333333));
                    }

                    helper.setText(R.id.item_store_user_name, item.getName());

                    helper.setOnClickListener(R.id.item_store_add_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SelectEvent selectEvent = new SelectEvent();
                            selectEvent.setType(5051);
                            selectEvent.setStatus(1);
                            // The tapped row's bean is posted as is, so choosing either fixed
                            // entry sends a bean that holds only an id and a name.
                            selectEvent.setOtherUserResponseBean(item);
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

    public void showAsDropDown(View anchor, ArrayList<OtherUserResponseBean> list, OtherUserResponseBean otherBean) {
        super.showAsDropDown(anchor);
        // A null choice means no filter is set; a synthetic bean with id "-1" makes the "全部" row
        // the highlighted one.
        if (otherBean == null) {
            mOtherBean = new OtherUserResponseBean();
            mOtherBean.setUserId("-1");
            mOtherBean.setName("全部");
        } else {
            mOtherBean = otherBean;
        }
        // Clearing first stops repeated shows from piling up entries. The two fixed entries always
        // take positions 0 and 1, so the given users start at position 2.
        mList.clear();
        OtherUserResponseBean onlyuserbean = new OtherUserResponseBean();
        // Reads the user id from the cached login bean, so a login response must be cached before
        // the window is shown.
        onlyuserbean.setUserId(CacheManager.Companion.getInstence().getLoginResponsBean().getUserId());
        onlyuserbean.setName("只看我的");
        mList.add(onlyuserbean);
        OtherUserResponseBean allbean = new OtherUserResponseBean();
        allbean.setUserId("-1");
        allbean.setName("全部");
        mList.add(allbean);
        // list must not be null, since addAll would throw.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public static CustomerTwoPopWindow build(Context context) {
        return new CustomerTwoPopWindow(context);
    }
}
