/*
 * Same drop-down design as TrackOnePopWindow but listing OrderFindByTimeBean entries, each shown
 * with completion time and address, with the current one identified by order id. Events are
 * SelectEvents of type 5054: status 1 carrying the tapped bean, status 0 from the cancel view;
 * both dismiss the popup. showAsDropDown copies the caller's list into the adapter's own list and
 * records the selection.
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
import com.telmeren.xzxproject.bean.OrderFindByTimeBean;
import com.telmeren.xzxproject.bean.event.SelectEvent;
import com.telmeren.xzxproject.ui.base.baserx.RxBus;

import java.util.ArrayList;

public class TrackTwoPopWindow extends PopupWindow {

    private RecyclerView dialog_customer_one_recycle;
    private View dialog_customer_one_cancel;
    private ArrayList<OrderFindByTimeBean> mList = new ArrayList<>();
    private BaseQuickAdapter mAdapter;
    /**
     * Currently selected entry; null means no row is checked, which convert guards against.
     */
    private OrderFindByTimeBean orderFindByTimeBean;

    private TrackTwoPopWindow(Context context) {
        super(context);
        // 设置弹出窗体的宽高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color._a0ffffff)));
        // Reuses the one-date popup layout; only the row layout differs.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_customer_one_pop, null, false);
        dialog_customer_one_recycle  = inflate.findViewById(R.id.dialog_customer_one_recycle);
        dialog_customer_one_cancel  = inflate.findViewById(R.id.dialog_customer_one_cancel);
        dialog_customer_one_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType(5054);
                selectEvent.setStatus(0);
                RxBus.getInstance().post(selectEvent);
                dismiss();
            }
        });
        dialog_customer_one_recycle.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseQuickAdapter<OrderFindByTimeBean,BaseViewHolder>(R.layout.item_trace_two_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final OrderFindByTimeBean item) {
                try {
                    helper.setText(R.id.item_store_user_name, item.getCompleteTime());
                    helper.setText(R.id.item_store_user_address, item.getAddress());
                    // Matching by getOrderId rather than object identity lets a different bean for
                    // the same order still show as selected.
                    if(orderFindByTimeBean!=null &&orderFindByTimeBean.getOrderId().equals(item.getOrderId())){
                        helper.setImageResource(R.id.item_store_status_stutas,R.mipmap.icon_defaultaddress);
                    }else{
                        helper.setImageResource(R.id.item_store_status_stutas,R.drawable.layer_d0d0d0);
                    }
                    helper.setOnClickListener(R.id.item_store_add_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SelectEvent selectEvent = new SelectEvent();
                            selectEvent.setType(5054);
                            selectEvent.setStatus(1);
                            // The tapped bean itself goes into the event, so subscribers get the
                            // same object the list holds.
                            selectEvent.setOrderFindByTimeBean(item);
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

        setOutsideTouchable(false);
        setFocusable(true);
    }

    public void showAsDropDown(View parent, ArrayList<OrderFindByTimeBean> timeList, OrderFindByTimeBean _orderFindByTimeBean){
        super.showAsDropDown(parent);

        mList.clear();
        // addAll copies references into mList, so later changes to the caller's list do not alter
        // the rows until the next showAsDropDown, though the beans themselves are shared.
        mList.addAll(timeList);
        mAdapter.notifyDataSetChanged();

        // notifyDataSetChanged only schedules rebinding for a later layout pass, so setting the
        // selection after it still takes effect on the rows.
        orderFindByTimeBean = _orderFindByTimeBean;
    }

    public static TrackTwoPopWindow build(Context context) {
        return new TrackTwoPopWindow(context);
    }
}
