/*
 * Bottom-pushed sheet that shows menu entries in a grid of three columns, each with an icon and a
 * name. A check mark sits on the entry whose authCode equals mainTabIndex. Tapping an icon only
 * moves the check mark locally. The close button posts a SysEvent of type 5016 carrying the chosen
 * code when it differs from the cached tab index or is empty. The blank area dismisses without
 * posting. build supplies the list, and show creates the adapter each time the sheet opens.
 */
package com.telmeren.xzxproject.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.xzxproject.R;
import com.telmeren.xzxproject.bean.AuthMenuBean;
import com.telmeren.xzxproject.bean.event.SysEvent;
import com.telmeren.xzxproject.data.cache.CacheManager;
import com.telmeren.xzxproject.ui.base.baserx.RxBus;
import com.telmeren.xzxproject.util.ImageLoader;

import java.util.ArrayList;

public class MainPageWindow extends BottomPushPopupWindow<Void> {

    /**
     * Raw list that build replaces with the caller's AuthMenuBean list; the adapter reads it
     * directly.
     */
    private ArrayList mDataList = new ArrayList<>();
    private RecyclerView main_static_pop_recycle;
    /**
     * The pending tab choice; it starts as the cached tab index read at construction.
     */
    private String mainTabIndex;
    private BaseQuickAdapter mAdapter;

    private MainPageWindow(Context context) {
        super(context, null);
        mainTabIndex = CacheManager.Companion.getInstence().getMainTabIndex();
    }

    @Override
    protected View generateCustomView(Void data) {
        // Content view built here holds the recycler that show later attaches the adapter to.
        View contentView = View.inflate(context, R.layout.layout_main_static_pop, null);
        main_static_pop_recycle = (RecyclerView) contentView.findViewById(R.id.main_static_pop_recycle);
        main_static_pop_recycle.setLayoutManager(new GridLayoutManager(context, 3));
        contentView.findViewById(R.id.main_static_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The cache is read again at close time. For example, cached "A" with choice "B"
                // posts "B", and "A" with "A" posts nothing. An empty choice always posts, even
                // when unchanged.
                if (!mainTabIndex.equals(CacheManager.Companion.getInstence().getMainTabIndex()) || mainTabIndex.equals("")) {
                    SysEvent sysEvent = new SysEvent();
                    sysEvent.setType(5016);
                    sysEvent.setCode(mainTabIndex);
                    RxBus.getInstance().post(sysEvent);
                }

            }
        });
        // Dismisses without posting, so a pending choice is not reported.
        contentView.findViewById(R.id.main_static_pop_kong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return contentView;
    }

    @Override
    public void show(Activity context) {
        try {
            // A new adapter is made on every show, bound to whatever list build stored.
            mAdapter = new BaseQuickAdapter<AuthMenuBean, BaseViewHolder>(R.layout.item_main_pop_layout, mDataList) {
                @Override
                protected void convert(final BaseViewHolder helper, final AuthMenuBean item) {
                    ImageView imageView = helper.getView(R.id.item_main_pop_img);
                    ImageLoader.glideLoader(mContext, item.getAuthIcon(), imageView);
                    helper.setText(R.id.item_order_server_goods, item.getAuthName());
                    if (item.getAuthCode().equals(mainTabIndex)) {
                        helper.setImageResource(R.id.item_order_status, R.mipmap.icon_choicecheck);
                    } else {
                        helper.setImageResource(R.id.item_order_status, R.mipmap.icon_choiceuncheck);
                    }
                    // Only the icon reacts to taps, not the whole cell.
                    helper.setOnClickListener(R.id.item_main_pop_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the local choice changes and the grid redraws to move the check
                            // mark; nothing is posted until the close button.
                            mainTabIndex = item.getAuthCode();
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            };
            main_static_pop_recycle.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            // The error message is shown as a toast, and super.show still runs, so the sheet opens
            // even if adapter setup failed.
            ToastUtils.showShort(e.getMessage());
        }
        super.show(context);
    }

    public static MainPageWindow build(Context context, ArrayList<AuthMenuBean> list) {
        MainPageWindow mainPageWindow = new MainPageWindow(context);
        // Stores the caller's list reference, so later changes to that list show up in the grid.
        mainPageWindow.mDataList = list;
        return mainPageWindow;
    }
}
