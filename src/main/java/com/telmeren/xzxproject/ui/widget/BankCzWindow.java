/*
 * A bottom popup for submitting an offline payment: the user uploads a voucher image, enters an
 * amount and submits. Tapping the image posts a PayStatueEvent with result 4006 on RxBus. While
 * the window is shown, it is subscribed to PayStatueEvent, and a result of 3008 stores the event,
 * whose upload bean holds the image id and URL, and displays that image. Delete (after
 * confirmation) and submit run HTTP calls on a single-thread executor and report back through
 * handler message codes 0 to 3, which update the views. show subscribes and dismiss unsubscribes,
 * so events arrive only while the window is open.
 */
package com.telmeren.xzxproject.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telmeren.xzxproject.R;
import com.telmeren.xzxproject.bean.ImgDeleteBean;
import com.telmeren.xzxproject.bean.PayOfflineBean;
import com.telmeren.xzxproject.bean.ResultBean;
import com.telmeren.xzxproject.bean.event.PayStatueEvent;
import com.telmeren.xzxproject.data.cache.CacheManager;
import com.telmeren.xzxproject.data.network.HttpClient;
import com.telmeren.xzxproject.ui.base.baserx.RxBus;
import com.telmeren.xzxproject.util.ImageLoader;
import com.telmeren.xzxproject.util.UIUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BankCzWindow extends BottomPushPopupWindow<Void> {
    private EditText bank_cz_edit;
    private ImageView bank_cz_add_delete, imageView;
    private TextView bank_cz_mobile;
    private Activity mActivity;
    /**
     * The last 3008 event. Null means no voucher has been uploaded; delete and submit both check
     * this before acting, and a successful delete clears it.
     */
    private PayStatueEvent mPayStatueEvent;

    /**
     * Private; instances come from build.
     */
    private BankCzWindow(Context context) {
        super(context, null);
    }

    @Override
    protected View generateCustomView(Void params) {
        View view = View.inflate(context, R.layout.layout_bank_cz_pop, null);
        imageView = (ImageView) view.findViewById(R.id.bank_cz_add_img);
        bank_cz_edit = (EditText) view.findViewById(R.id.bank_cz_edit);
        bank_cz_add_delete = (ImageView) view.findViewById(R.id.bank_cz_add_delete);
        bank_cz_mobile = (TextView) view.findViewById(R.id.bank_cz_mobile);
        // Displays the mobile number from the cached login response.
        bank_cz_mobile.setText(CacheManager.Companion.getInstence().getLoginResponsBean().getMobilePhone());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayStatueEvent payStatueEvent = new PayStatueEvent();
                payStatueEvent.setResult(4006);
                RxBus.getInstance().post(payStatueEvent);
            }
        });
        bank_cz_add_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPayStatueEvent != null && mPayStatueEvent.getUploadResBean() != null) {
                    ComfirmDialogHelper.build(mActivity).setTitle("友情提示").setContent("确认要删除当前图片凭证吗？").setComfirmListenner(new ComfirmDialogHelper.ComfirmListenner() {
                        @Override
                        public void comfirm() {
                            deleteImage(mPayStatueEvent.getUploadResBean().getId());
                        }
                    }).show();
                } else {
                    ToastUtils.showShort("请先上传支付凭证!");
                }
            }
        });
        view.findViewById(R.id.bank_cz_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPayStatueEvent != null && mPayStatueEvent.getUploadResBean() != null) {
                    String content = bank_cz_edit.getText().toString();
                    // Rejects an empty amount or one that parses to 0; for example, "0.00" is
                    // rejected and "12.5" passes.
                    if (StringUtils.isEmpty(content) || UIUtils.parseDouble(content) == 0) {
                        ToastUtils.showShort("输入金额不正确,请重新输入!");
                        return;
                    }
                    // The amount is sent as the typed string, together with a one-element list
                    // holding the voucher URL.
                    offlinePay(content, mPayStatueEvent.getUploadResBean().getResourceUrl());
                } else {
                    ToastUtils.showShort("请先上传支付凭证!");
                }
            }
        });
        return view;
    }

    /**
     * Stores the activity for the delete confirmation dialog and subscribes before the window
     * appears. If subscribing throws, the message is shown in a toast and the window still opens.
     */
    @Override
    public void show(Activity mActivity) {
        try {
            this.mActivity = mActivity;
            RxBus.getInstance().subscribe(this, PayStatueEvent.class, consumer);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(e.getMessage());
        }
        super.show(mActivity);
    }

    /**
     * Unsubscribing here stops events from reaching a closed window; message code 0 calls this
     * after a successful submit.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        RxBus.getInstance().unSubcribe(this);
    }

    /**
     * Ignores every result code except 3008, which keeps the event, shows the delete button and
     * loads the voucher URL into the image view in place of the add icon.
     */
    private Consumer consumer = new Consumer<PayStatueEvent>() {
        @Override
        public void accept(PayStatueEvent payStatueEvent) throws Exception {
            switch (payStatueEvent.getResult()) {
                case 3008:
                    mPayStatueEvent = payStatueEvent;
                    bank_cz_add_delete.setVisibility(View.VISIBLE);
                    ImageLoader.glideLoader(context, mPayStatueEvent.getUploadResBean().getResourceUrl(), imageView);
                    break;
            }
        }
    };

    /**
     * Every message first hides the loading dialog opened by deleteImage or offlinePay. Code 0 is
     * submit success and closes the window; 1 is submit failure with the reason in obj; 2 is
     * delete success, which restores the placeholder and clears the stored event so a new upload
     * is required; 3 is delete failure.
     */
    private Handler handler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LoadDialog.dismiss(context);
            if (msg.what == 0) {
                ToastUtils.showShort("提交成功");
                dismiss();
            } else if (msg.what == 1) {
                ToastUtils.showShort("提交失败:" + msg.obj);
            } else if (msg.what == 2) {
                bank_cz_add_delete.setVisibility(View.GONE);
                imageView.setImageResource(R.mipmap.icon_addrecord);
                mPayStatueEvent = null;
                ToastUtils.showShort("删除成功 ");
            } else if (msg.what == 3) {
                ToastUtils.showShort("删除失败:" + msg.obj);
            }
        }
    };

    public static BankCzWindow build(Context context) {
        return new BankCzWindow(context);
    }

    /**
     * Sends the delete request with the upload id taken from the stored event. A result code of 0
     * counts as success. shutdown lets the queued task finish and then releases the thread.
     */
    private void deleteImage(String id) {
        LoadDialog.show(context, "正在加载...");
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ImgDeleteBean param = new ImgDeleteBean();
                    param.setId(mPayStatueEvent.getUploadResBean().getId());
                    ResultBean bean = HttpClient.getInstance().fileImgDelete(param);
                    if (bean.code == 0) {
                        Message.obtain(handler, 2, null).sendToTarget();
                    } else {
                        Message.obtain(handler, 3, bean.msg).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message.obtain(handler, 3, e.getMessage()).sendToTarget();
                }
            }
        });
        pool.shutdown();
    }

    /**
     * Follows the same pattern as deleteImage, posting code 0 or 1 instead of 2 or 3.
     */
    private void offlinePay(String money, String imgHref) {
        LoadDialog.show(context, "正在加载...");
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PayOfflineBean param = new PayOfflineBean();
                    param.setMoney(money);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imgHref);
                    param.setResourceUrlList(list);
                    ResultBean bean = HttpClient.getInstance().payOffline(param);
                    if (bean.code == 0) {
                        Message.obtain(handler, 0, null).sendToTarget();
                    } else {
                        Message.obtain(handler, 1, bean.msg).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message.obtain(handler, 1, e.getMessage()).sendToTarget();
                }
            }
        });
        pool.shutdown();
    }
}
