/*
 * Shows a drop-down list of strings below an anchor view and reports the user's choice through
 * RxBus as a SelectEvent of type 5056. Callers get an instance from build, then call
 * showAsDropDown with the strings and the current choice. The adapter reads the shared mList and
 * mSelectName to draw rows and mark the matching one. Tapping a row posts status 1 with its
 * position and text, tapping cancel posts status 0, and both dismiss the window.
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

public class ResportDatePopWindow extends PopupWindow {

    private RecyclerView dialog_customer_one_recycle;

    private BaseQuickAdapter mAdapter;

    /**
     * The constructor is private, so build is the only way to create the window.
     */
    private ResportDatePopWindow(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color._a0ffffff)));
        View view = LayoutInflater.from(context).inflate(R.layout.layout_customer_one_pop, null, false);
        dialog_customer_one_recycle = view.findViewById(R.id.dialog_customer_one_recycle);
        dialog_customer_one_cancel = view.findViewById(R.id.dialog_customer_one_cancel);

        // Cancel posts status 0 with no index or text, so subscribers can tell it apart from a row
        // choice.
        dialog_customer_one_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectEvent event = new SelectEvent();
                event.setType(5056);
                event.setStatus(0);
                RxBus.getInstance().post(event);
                dismiss();
            }
        });

        dialog_customer_one_recycle.setLayoutManager(new LinearLayoutManager(context));
        // mList is declared further down, but Java runs field initializers before the constructor
        // body, so the adapter gets the same non-null list that showAsDropDown later refills.
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_good_price_pop_layout, mList) {

            @Override
            protected void convert(final BaseViewHolder helper, final String item) {
                try {
                    helper.setText(R.id.item_store_user_name, item);
                    // A row is marked only when its text exactly equals mSelectName; a null
                    // default leaves every row unmarked.
                    if (mSelectName != null && mSelectName.equals(item)) {
                        helper.setImageResource(R.id.item_store_user_add, R.mipmap.icon_defaultaddress);
                    } else {
                        helper.setImageResource(R.id.item_store_user_add, R.drawable.layer_d0d0d0);
                    }

                    helper.setOnClickListener(R.id.item_store_add_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SelectEvent event = new SelectEvent();
                            event.setType(5056);
                            event.setStatus(1);
                            // The position is read when the row is clicked, not when it is bound,
                            // so it matches the row's current place in the adapter.
                            event.setIndex(helper.getAdapterPosition());
                            event.setTimeSelect(item);
                            RxBus.getInstance().post(event);
                            dismiss();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        dialog_customer_one_recycle.setAdapter(mAdapter);
        setContentView(view);
        setOutsideTouchable(false);
        setFocusable(true);
    }

    private ArrayList<String> mList = new ArrayList<>();
    private View dialog_customer_one_cancel;
    private String mSelectName;


    /**
     * Shows the window first, then refills the list in place and notifies the adapter. The list
     * must not be null, since addAll is called on it. defause becomes the highlighted entry.
     */
    public void showAsDropDown(View anchor, ArrayList<String> list, String defause) {
        super.showAsDropDown(anchor);
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mSelectName = defause;

    }

    public static ResportDatePopWindow build(Context context) {
        return new ResportDatePopWindow(context);
    }
}
