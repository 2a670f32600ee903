/*
 * Shows a splash screen with a white status bar and dark icons, then after about one second sends
 * the user on. onResume posts a delayed runnable that sends MSG_LAUNCH to a handler, which reaches
 * the activity through ref. If the cached login has a non-empty userId and mobilePhone, the
 * handler resumes JPush when it is stopped, sets the JPush alias to the userId and opens
 * MainActivity. Otherwise it blanks the stored login and opens LoginActivity. Either branch
 * finishes the splash, and the activity stays registered with ActivityCollector from onCreate to
 * onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.ui.base.ActivityCollector
import com.telmeren.xzxproject.ui.jpush.JpushUtils
import com.telmeren.xzxproject.util.UIHandler

class SplashActivity : AppCompatActivity() {

    companion object {
        /**
         * Splash delay in milliseconds; only this class can change it.
         */
        var SLEEP_TIME = 1000
            private set
        /**
         * Message code that SplashHandle.handleMessage matches to start routing.
         */
        val MSG_LAUNCH = 0
    }

    private val mHandler = SplashHandle(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityCollector.addActivity(this)

        // Window features must be requested before setContentView, so this call stays above it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        setStatusBarColor()
        setContentView(R.layout.activity_splash)

    }

    private fun setStatusBarColor() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color._ffffff))
        //将背景白色，字体黑色化
        val window = window
        val decorView = window.decorView
        val ui = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Assigning the flag replaces any other system UI flags. The light-status-bar flag draws
        // dark icons on the white bar and needs API 23 or later.
        decorView.systemUiVisibility = ui


    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityCollector.removeActivity(this)

    }

    override fun onResume() {
        super.onResume()

        val loadingTime = System.currentTimeMillis()
        // Both timestamps are taken back to back, so the elapsed part is near 0 and the delay is
        // about SLEEP_TIME: 1000 - 0 = 1000 ms. A negative result is clamped to 0 below.
        val delayTime = SLEEP_TIME - (System.currentTimeMillis() - loadingTime)

        mHandler.postDelayed(runnable, if (delayTime <= 0) 0 else delayTime)
    }


    val runnable: Runnable = object : Runnable {
        override fun run() {
            val message = mHandler.obtainMessage(MSG_LAUNCH)
            mHandler.sendMessage(message)
        }
    }


    private class SplashHandle(activity: SplashActivity) : UIHandler<SplashActivity>(activity) {

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val activity = ref?.get()
            if (activity != null) {
                // Skips routing if the activity is already closing, so no second screen is started
                // from it.
                if (activity.isFinishing) {
                    return
                }
                when (msg?.what) {
                    MSG_LAUNCH -> {
                        if (CacheManager.instence.loginResponsBean != null && !StringUtils.isEmpty(CacheManager.instence.loginResponsBean?.userId) && !StringUtils.isEmpty(CacheManager.instence.loginResponsBean?.mobilePhone)) {
                            //保持极光推送的状态
                            if (JPushInterface.isPushStopped(XzxApplication.context)) {
                                JPushInterface.resumePush(XzxApplication.context)
                            }
                            JpushUtils.getInstance().setALiasAndTags(CacheManager.instence.loginResponsBean?.userId)
                            activity.startActivity(Intent(activity, MainActivity::class.java))
                            activity.finish()

                        } else {
                            // 清除登入信息
                            SPUtils.getInstance().put("responseLoginBean", "")
                            //未登陆跳物登陆界面
                            activity.startActivity(Intent(activity, LoginActivity::class.java))
                            activity.finish()
                        }
                    }
                }
            }

        }
    }



}
