/*
 * Bottom-pushed sheet that summarises an order. It shows the customer name, phone and address, a
 * total, rebate lines, and a grid of two columns of goods lines. build stores every value, and
 * show writes them into the views and creates the goods adapter. The cancel image only dismisses.
 * The cancel text dismisses and then posts an InfoListEvent of type 2000.
 */
package com.telmeren.xzxproject.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.xzxproject.R;
import com.telmeren.xzxproject.bean.InfoListBean;
import com.telmeren.xzxproject.bean.OrderBean;
import com.telmeren.xzxproject.bean.event.InfoListEvent;
import com.telmeren.xzxproject.ui.base.baserx.RxBus;
import com.telmeren.xzxproject.util.UIUtils;

import java.util.ArrayList;

public class OrderServerPopupWindow extends BottomPushPopupWindow<Void> {

    /**
     * Raw list that build replaces with the caller's InfoListBean list; the adapter reads it
     * directly.
     */
    private ArrayList mDataList = new ArrayList<>();
    private RecyclerView order_server_goods_recycle;

    private TextView order_server_fl_title;
    private TextView order_server_fl_content;
    private TextView order_server_user_fl_content;
    private TextView order_server_user_fl_title;
    private TextView order_server_bottom_money_number;
    private TextView order_server_kh_name;
    private TextView order_server_kh_address;


    private BaseQuickAdapter mAdapter;
    /**
     * Amounts are kept as strings and formatted through UIUtils.parseDouble when shown; each
     * defaults to "0.0" until build sets it.
     */
    private String money = "0.0";
    private String flmoney = "0.0";
    private String compMoney = "0.0";
    private String allMoney = "0.0";
    private OrderBean orderBean;
    /**
     * "3" selects the layout that shows the separate user rebate row; any other value, including
     * null, hides it.
     */
    private String ruleType = "3";



    private OrderServerPopupWindow(Context context) {
        super(context, null);
    }

    @Override
    protected View generateCustomView(Void data) {
        // View lookups happen here, so show depends on these fields being set.
        View contentView = View.inflate(context, R.layout.layout_order_server_pop, null);
        order_server_bottom_money_number = (TextView) contentView.findViewById(R.id.order_server_bottom_money_number);
        order_server_kh_name = (TextView) contentView.findViewById(R.id.order_server_kh_name);
        order_server_kh_address = (TextView) contentView.findViewById(R.id.order_server_kh_address);

        order_server_fl_title = (TextView) contentView.findViewById(R.id.order_server_fl_title);
        order_server_fl_content = (TextView) contentView.findViewById(R.id.order_server_fl_content);
        order_server_user_fl_content = (TextView) contentView.findViewById(R.id.order_server_user_fl_content);
        order_server_user_fl_title = (TextView) contentView.findViewById(R.id.order_server_user_fl_title);

        order_server_goods_recycle = (RecyclerView) contentView.findViewById(R.id.order_server_goods_recycle);
        order_server_goods_recycle.setLayoutManager(new GridLayoutManager(context, 2));

        contentView.findViewById(R.id.order_server_cnacel_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        contentView.findViewById(R.id.order_server_cnacel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Type 2000 is posted only from the text control, so the two cancel controls
                // differ in effect.
                InfoListEvent infoListEvent = new InfoListEvent();
                infoListEvent.setType(2000);
                RxBus.getInstance().post(infoListEvent);
            }
        });

        return contentView;
    }

    @Override
    public void show(Activity context) {
        try {

            // allMoney is written to the bottom total unparsed, while the title lines format their
            // amounts through parseDouble.
            order_server_bottom_money_number.setText(allMoney);
            // Name "A" and phone "1" give "客户:A（1）" with full-width brackets. A null orderBean
            // throws here, which skips every later field and the adapter.
            order_server_kh_name.setText("客户:" + orderBean.getRelaName() + "（" + orderBean.getRelaPhone() + "）");
            order_server_kh_address.setText("地址:" + orderBean.getAddressArea() + orderBean.getAddress());

            // With "3" the title shows money and both rebate rows are visible. Otherwise the title
            // shows allMoney and the user rebate row is hidden, though its text is still set.
            if (ruleType != null && ruleType.equals("3")) {
                order_server_user_fl_title.setVisibility(View.VISIBLE);
                order_server_user_fl_content.setVisibility(View.VISIBLE);
                order_server_fl_title.setText("订单总额 ¥" + UIUtils.parseDouble(money) + "，回收员返利");
                order_server_fl_content.setText("¥" + UIUtils.parseDouble(flmoney));
                order_server_user_fl_content.setText("¥" + UIUtils.parseDouble(compMoney));
            } else {
                order_server_user_fl_title.setVisibility(View.GONE);
                order_server_user_fl_content.setVisibility(View.GONE);
                order_server_fl_title.setText("订单总额 ¥" + UIUtils.parseDouble(allMoney) + "，回收员返利");
                order_server_fl_content.setText("¥" + UIUtils.parseDouble(flmoney));
                order_server_user_fl_content.setText("¥" + UIUtils.parseDouble(compMoney));
            }

            // A new adapter is made on every show, bound to the list build stored.
            mAdapter = new BaseQuickAdapter<InfoListBean, BaseViewHolder>(R.layout.item_order_server_layout, mDataList) {
                @Override
                protected void convert(final BaseViewHolder helper, final InfoListBean item) {
                    // An amount that parses above zero is shown as a count in 台, for example "2"
                    // gives "标题:2台 ¥" plus the parsed money. Otherwise the weight is shown in kg.
                    if (UIUtils.parseDouble(item.getAmount()) > 0.0) {
                        helper.setText(R.id.item_order_server_goods, item.getTitle() + ":" + item.getAmount() + "台 ¥" + UIUtils.parseDouble(item.getMoney()));
                    } else {
                        helper.setText(R.id.item_order_server_goods, item.getTitle() + ":" + item.getWeight() + "kg ¥" + UIUtils.parseDouble(item.getMoney()));
                    }

                }
            };
            order_server_goods_recycle.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure message is shown as a toast, and super.show still runs, so the sheet
            // opens with whatever was filled before the error.
            ToastUtils.showShort(e.getMessage());
        }
        super.show(context);
    }

    /**
     * Assigns each argument straight to its field, with the list kept by reference; nothing is
     * shown until show is called.
     */
    public static OrderServerPopupWindow build(Context context, OrderBean bean, ArrayList<InfoListBean> list, String moneyStr,
                                               String fl, String compMoneyStr, String allMoneyStr, String ruleType) {
        OrderServerPopupWindow orderServerPopupWindow = new OrderServerPopupWindow(context);
        orderServerPopupWindow.mDataList = list;
        orderServerPopupWindow.money = moneyStr;
        orderServerPopupWindow.flmoney = fl;
        orderServerPopupWindow.compMoney = compMoneyStr;
        orderServerPopupWindow.orderBean = bean;
        orderServerPopupWindow.allMoney = allMoneyStr;
        orderServerPopupWindow.ruleType = ruleType;
        return orderServerPopupWindow;
    }
}
