/*
 * Bottom popup that lets the user pick one mark reason from a list of ConfigGroupBean entries and
 * submit it for one order. build stores the list and the order id; show binds the list into a
 * single-choice adapter whose selection lives in mSelectText; the commit button calls markOrder
 * only once a code is chosen. markOrder runs the network request on a background thread and
 * reports back through handler, which closes the loading dialog and dismisses the popup only on
 * success.
 */
package com.telmeren.xzxproject.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmeren.xzxproject.R;
import com.telmeren.xzxproject.bean.ConfigGroupBean;
import com.telmeren.xzxproject.bean.OrderMarkBean;
import com.telmeren.xzxproject.bean.ResultBean;
import com.telmeren.xzxproject.data.network.HttpClient;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskMarkWindow extends BottomPushPopupWindow<Void> {

    private ArrayList mDataList = new ArrayList();
    private BaseQuickAdapter mAdapter;


    private RecyclerView main_static_pop_recycle;
    /**
     * Config type code of the tapped row, null until the first tap; it drives both the check icons
     * and the code sent by markOrder, and only row clicks change it.
     */
    private String mSelectText;
    private String orderId;

    @Override
    protected View generateCustomView(Void o) {
        View inflate = View.inflate(context, R.layout.layout_task_mark_pop, null);
        main_static_pop_recycle = inflate.findViewById(R.id.main_static_pop_recycle);
        main_static_pop_recycle.setLayoutManager(new LinearLayoutManager(context));
        inflate.findViewById(R.id.item_child_task_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StringUtils.isEmpty treats null and "" alike, so committing before any tap only
                // shows the toast.
                if (StringUtils.isEmpty(mSelectText))
                    ToastUtils.showShort("您还没有选择标记原因!");
                else
                    markOrder(mSelectText);
            }
        });
        return inflate;
    }

    @Override
    public void show(Activity activity) {
        try {
            mAdapter = new BaseQuickAdapter<ConfigGroupBean, BaseViewHolder>(R.layout.item_task_mark_pop_layout, mDataList) {
                @Override
                protected void convert(BaseViewHolder helper, final ConfigGroupBean item) {
                    helper.setText(R.id.item_order_server_goods, item.getConfigValue());
                    // equals with a null selection matches no row, so every row starts unchecked.
                    if (item.getConfigTypeCode().equals(mSelectText)) {
                        helper.setImageResource(R.id.item_order_status,R.mipmap.icon_choicecheck);
                    } else {
                        helper.setImageResource(R.id.item_order_status,R.mipmap.icon_choiceuncheck);
                    }
                    helper.setOnClickListener(R.id.item_order_server_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectText = item.getConfigTypeCode();
                            // Rebinding every row lets the previously checked row switch back to
                            // the unchecked icon.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            };
            main_static_pop_recycle.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            // The error is also shown to the user, but super.show below still runs.
            ToastUtils.showShort(e.getMessage());
        }

        super.show(activity);
    }

    public static TaskMarkWindow build(Context context, ArrayList<ConfigGroupBean> dataList, String orderId) {
        TaskMarkWindow staticPopupWindow = new TaskMarkWindow(context);
        staticPopupWindow.mDataList = dataList;
        staticPopupWindow.orderId = orderId;
        return staticPopupWindow;
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the window;
     * markOrder's worker posts here so the dialog and toasts run on that thread. what 0 means
     * success; otherwise obj carries the server msg or the exception message.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LoadDialog.dismiss(context);
            if(msg.what == 0){
                ToastUtils.showShort("标记成功");
                dismiss();
            }else{
                ToastUtils.showShort("标记失败:"+msg.obj);
            }
        }
    };

    private void markOrder(final String code){
        LoadDialog.show(context,"正在加载...");
        // Each submission gets its own single-thread executor; calling shutdown right after
        // execute lets the queued task finish and then lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OrderMarkBean orderMarkBean = new OrderMarkBean();
                    orderMarkBean.setMarkCode(code);
                    orderMarkBean.setOrderId(orderId);
                    ResultBean resultBean = HttpClient.getInstance().orderOrderMark(orderMarkBean);
                    // Only code 0 counts as success; any other code forwards resultBean.msg to the
                    // failure toast.
                    if(resultBean.code == 0){
                        Message.obtain(handler,0,null).sendToTarget();
                    }else
                    {
                        Message.obtain(handler,1,resultBean.msg).sendToTarget();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    // Exceptions, including those from the network call, go to the same failure
                    // branch, so the loading dialog still closes.
                    Message.obtain(handler,1,e.getMessage()).sendToTarget();
                }
            }
        });
        executor.shutdown();
    }

    private TaskMarkWindow(Context context) {
        super(context, null);
    }
}
