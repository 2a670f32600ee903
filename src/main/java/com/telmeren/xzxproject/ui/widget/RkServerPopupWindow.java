/*
 * Shows a bottom popup listing StorageItemBean rows under a total money line; build is the only
 * way to create it and stores the list and amount that show reads later. generateCustomView
 * inflates the layout and wires two buttons: the close icon only dismisses, while the cancel
 * button dismisses and then posts an InfoListEvent of type 3007 on RxBus for any subscriber. Each
 * show call builds a fresh adapter over the stored list and then hands off to the base class to
 * display the window.
 */
package com.telmeren.xzxproject.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.xzxproject.R;
import com.telmeren.xzxproject.bean.StorageItemBean;
import com.telmeren.xzxproject.bean.event.InfoListEvent;
import com.telmeren.xzxproject.ui.base.baserx.RxBus;
import com.telmeren.xzxproject.util.ImageLoader;
import com.telmeren.xzxproject.util.UIUtils;

import java.util.ArrayList;

public class RkServerPopupWindow extends BottomPushPopupWindow<Void> {

    /**
     * build replaces this empty default with the caller's list by plain assignment, so the adapter
     * works on the caller's own instance, not a copy.
     */
    private ArrayList mDataList = new ArrayList();
    private BaseQuickAdapter mAdapter;

    private TextView order_server_bottom_money_number;

    private RecyclerView order_server_goods_recycle;

    /**
     * Text from build, written unchanged to the total view each time show runs.
     */
    private String money;


    @Override
    protected View generateCustomView(Void o) {
        View inflate = View.inflate(context, R.layout.layout_rk_server_pop, null);
        order_server_bottom_money_number  = inflate.findViewById(R.id.order_server_bottom_money_number);
        order_server_goods_recycle  = inflate.findViewById(R.id.order_server_goods_recycle);
        order_server_goods_recycle.setLayoutManager(new LinearLayoutManager(context));
        inflate.findViewById(R.id.order_server_cnacel_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        inflate.findViewById(R.id.order_server_cnacel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                InfoListEvent infoListEvent = new InfoListEvent();
                infoListEvent.setType(3007);
                RxBus.getInstance().post(infoListEvent);
            }
        });
        return inflate;
    }

    @Override
    public void show(Activity activity) {
        // Setup is wrapped so any failure is only logged; super.show below still runs, so the
        // popup can appear without rows or total.
        try{
            order_server_bottom_money_number.setText(money);
            mAdapter = new BaseQuickAdapter<StorageItemBean,BaseViewHolder>(R.layout.item_rk_server_layout, mDataList){
                @Override
                protected void convert(BaseViewHolder helper, StorageItemBean item) {
                    ImageView imageView = (ImageView) helper.getView(R.id.item_info_image);
                    ImageLoader.glideLoader(mContext,item.getItemPic(),imageView);
                    helper.setText(R.id.item_info_name,item.getItemName()+":");
                    // The title is read before either branch writes to it and is written back only
                    // in the non-household branch, so a recycled row that last showed "数量(台):"
                    // gets the UIUtils.firstText value again instead of keeping the unit title.
                    CharSequence weightTitle = UIUtils.firstText((TextView) helper.getView(R.id.item_info_weight_title));
                    // Household items are priced and counted per unit (台) from getAmount; all
                    // others per kilogram from getWeight, so the same row layout serves both.
                    if(item.getHouseHold()){
                        helper.setText(R.id.item_info_price, UIUtils.parseDouble(item.getItemTypePrice())+"元/台");
                        helper.setText(R.id.item_info_weight,UIUtils.parseDouble(item.getAmount())+"台");
                        helper.setText(R.id.item_info_weight_title,"数量(台):");
                    }else{
                        helper.setText(R.id.item_info_price, UIUtils.parseDouble(item.getItemTypePrice())+"元/kg");
                        helper.setText(R.id.item_info_weight,UIUtils.parseDouble(item.getWeight())+"kg");
                        helper.setText(R.id.item_info_weight_title,weightTitle);
                    }
                    helper.setText(R.id.item_info_bottom_price,"¥"+UIUtils.parseDouble(item.getMoney()));
                }
            };
            order_server_goods_recycle.setAdapter(mAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }

        super.show(activity);
    }

    /**
     * Must be used before show, since show reads mDataList and money from the fields set here.
     */
    public static RkServerPopupWindow build(Context context, ArrayList<StorageItemBean> dataList,String money) {
        RkServerPopupWindow mainServerPopupWindow = new RkServerPopupWindow(context);
        mainServerPopupWindow.mDataList = dataList;
        mainServerPopupWindow.money = money;
        return mainServerPopupWindow;
    }

    private RkServerPopupWindow(Context context) {
        // null is the only value a Void argument can take.
        super(context, null);
    }
}
