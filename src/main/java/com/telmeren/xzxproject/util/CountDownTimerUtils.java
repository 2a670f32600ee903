/*
 * Counts down on a TextView, showing the remaining seconds and blocking clicks until the timer
 * ends, then restores the verification code prompt and clickability.
 */
package com.telmeren.xzxproject.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 计时器
 */

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    /**
     * @param textView          使用计时器的控件
     * @param millisInFuture    总时间
     * @param countDownInterval 间隔时间
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.mTextView = textView;
    }

    //计时中
    @Override
    public void onTick(long millisUntilFinished) {
        // This is reset on every tick, so clicks stay disabled for the whole countdown.
        mTextView.setClickable(false); //设置不可点击

        // Integer division rounds down: 9500 ms left gives 9, which is padded to "09" and shown as
        // "(09s)".
        int currentSecond = (int) (millisUntilFinished / 1000);//获取当前剩余秒数

        String secondStr = currentSecond < 10 ? "0" + currentSecond : "" + currentSecond;

        mTextView.setText("(" + secondStr + "s)");  //设置倒计时时间

        mTextView.setTextSize(14);

    }
    //计时完毕时触发
    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setTextSize(14);
        mTextView.setClickable(true);//重新获得点击
    }
}
