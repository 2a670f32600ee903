/*
 * Drop-down list of 30 dates counted back from a given day, used to pick one date. build creates
 * the window and its adapter once; each showAsDropDown shows the window, refills the shared list
 * and marks the currently selected date. Choices go out over RxBus as a SelectEvent of type 5053:
 * status 1 with the picked string on a row tap, status 0 from the cancel view, and the popup
 * dismisses itself in both cases.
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
import com.telmeren.xzxproject.util.UIUtils;

import java.util.ArrayList;

public class TrackOnePopWindow extends PopupWindow {

    private RecyclerView dialog_customer_one_recycle;
    private View dialog_customer_one_cancel;
    /**
     * The same instance is handed to the adapter, so showAsDropDown clears and refills it in
     * place; replacing the field would leave the adapter showing the old list.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private BaseQuickAdapter mAdapter;
    /**
     * Starts empty so no date string matches before the first showAsDropDown.
     */
    private String selectTime = "";

    private TrackOnePopWindow(Context context) {
        super(context);
        // 设置弹出窗体的宽高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color._a0ffffff)));
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_customer_one_pop, null, false);
        dialog_customer_one_recycle  = inflate.findViewById(R.id.dialog_customer_one_recycle);
        dialog_customer_one_cancel  = inflate.findViewById(R.id.dialog_customer_one_cancel);
        dialog_customer_one_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType(5053);
                selectEvent.setStatus(0);
                RxBus.getInstance().post(selectEvent);
                dismiss();
            }
        });
        dialog_customer_one_recycle.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_customer_one_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final String string) {
                try {
                    helper.setText(R.id.item_store_user_name, string);
                    // Rows are recycled, so both branches set the icon; otherwise a stale check
                    // could remain on a reused row.
                    if(selectTime.equals(string)){
                        helper.setImageResource(R.id.item_store_status_stutas,R.mipmap.icon_defaultaddress);
                    }else{
                        helper.setImageResource(R.id.item_store_status_stutas,R.drawable.layer_d0d0d0);
                    }
                    helper.setOnClickListener(R.id.item_store_add_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SelectEvent selectEvent = new SelectEvent();
                            selectEvent.setType(5053);
                            selectEvent.setStatus(1);
                            selectEvent.setTimeSelect(string);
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
        this.setContentView(inflate);
        // Outside touches do not close the window, so the cancel view and row taps are the ways
        // that post an event while closing.
        setOutsideTouchable(false);
        setFocusable(true);
    }

    public void showAsDropDown(View parent, String _selectTime,String nowTime){
        super.showAsDropDown(parent);
        // The window is shown first, but the list is filled and notified in the same call, so rows
        // bind with the new dates.
        selectTime = _selectTime;
        mList.clear();
        // 30天内
        for(int i = 0; i < 30; i++){
            // i runs from 0 to 29, giving offsets 0 down to -29 from nowTime, so the list always
            // holds 30 entries with nowTime's offset 0 first.
            mList.add(UIUtils.getDateString(nowTime,-i));
        }

        mAdapter.notifyDataSetChanged();
    }

    public static TrackOnePopWindow build(Context context) {
        return new TrackOnePopWindow(context);
    }
}
