/*
 * A centred confirm dialog with a title, content text and text cancel and confirm buttons,
 * configured through chained setters that each return the dialog. build inflates the
 * comfirm_dialog layout, sets the button labels and installs a cancel listener that only
 * dismisses. Callers can replace either listener, and both buttons dismiss the dialog before
 * running their callback.
 */
package com.telmeren.xzxproject.ui.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.addapp.pickers.common.BaseDialog;

import com.telmeren.xzxproject.R;

/**
 * @Description: 提示框
 */
public class ComfirmDialogHelper extends BaseDialog {
    private final View mView;
    private TextView mTitle;
    private TextView mContent;
    private TextView mCancel;
    private TextView mComfirm;

    /**
     * The layout is inflated and its views bound in the constructor, so setters work before
     * makeContentView hands the view to BaseDialog.
     */
    private ComfirmDialogHelper(Activity activity) {
        super(activity);
        mView = View.inflate(getContext(), R.layout.comfirm_dialog, null);
        initView(mView);
    }

    @Override
    protected View makeContentView() {
        return mView;
    }

    private void initView(View v){
        mTitle = v.findViewById(R.id.tv_title);
        mContent = v.findViewById(R.id.tv_content);
        mCancel = v.findViewById(R.id.cancel);
        mComfirm = v.findViewById(R.id.comfirm);
    }

    public ComfirmDialogHelper setTitle(String t){
        // A null or empty title hides the title view, and a later non-empty title shows it again.
        if (TextUtils.isEmpty(t)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(t);
            mTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ComfirmDialogHelper setCancelVisible(boolean b){
        if (b) {
            mCancel.setVisibility(View.VISIBLE);
        } else {
            mCancel.setVisibility(View.GONE);
        }
        return this;
    }

    public ComfirmDialogHelper setContent(String t){
        mContent.setText(t);
        return this;
    }

    public ComfirmDialogHelper setCancelText(String t){
        mCancel.setText(t);
        return this;
    }

    public ComfirmDialogHelper setComfirmText(String t){
        mComfirm.setText(t);
        return this;
    }

    /**
     * Replaces any earlier click listener on the cancel button. The dialog is dismissed before the
     * callback runs.
     */
    public ComfirmDialogHelper setCancelListenner(final CancelListenner cancelListenner){
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                cancelListenner.cancel();
            }
        });
        return this;
    }

    /**
     * Replaces any earlier confirm listener. A caller that sets none gets a confirm button with no
     * click handler.
     */
    public ComfirmDialogHelper setComfirmListenner(final ComfirmListenner comfirmListenner){
        mComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                comfirmListenner.comfirm();
            }
        });
        return this;
    }

    /**
     * Sets the default labels and a dismiss-only cancel action; callers usually add a title,
     * content and confirm listener, then call show.
     */
    public static ComfirmDialogHelper build(Activity activity){
        final ComfirmDialogHelper helper = new ComfirmDialogHelper(activity);
        helper.setGravity(Gravity.CENTER);
        helper.setCancelText("取消");
        helper.setComfirmText("确定");
        helper.setCancelListenner(new CancelListenner() {
            @Override
            public void cancel() {
                helper.dismiss();
            }
        });
        return helper;
    }

    public interface CancelListenner{
        void cancel();
    }

    public interface ComfirmListenner{
        void comfirm();
    }
}
