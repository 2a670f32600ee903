/*
 * Shows the user's scannable code: a QR image built from the device id, the logged-in user id and
 * a timestamp aligned to the server clock, encrypted with AES and redrawn every 30 seconds.
 * initView asks the presenter for server time, and its getSysTime callback stores both clocks,
 * starts the timer and draws the first image. Timer ticks run off the main thread and only post a
 * message, so mHandler does the drawing. Scan events from RxBus open ScanResultActivity, and
 * onDestroy unsubscribes and cancels the timer.
 */
package com.telmeren.xzxproject.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.ApkVersionResponseBean
import com.telmeren.xzxproject.bean.CodeContentBean
import com.telmeren.xzxproject.bean.event.StorageScanEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.data.network.JsonUtils
import com.telmeren.xzxproject.presenter.MainContract
import com.telmeren.xzxproject.presenter.impl.MainPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.AESUtil
import com.telmeren.xzxproject.util.MacUtils
import com.telmeren.xzxproject.util.UIUtils
import com.telmeren.xzxproject.util.ZxingUtil
import io.reactivex.functions.Consumer
import java.util.Timer
import java.util.TimerTask

class MyCodeActivity : BaseActivity(), MainContract.MainView {


    override fun initPresenter() {
        presenter = MainPresenterImpl(this)
    }

    override fun initView() {
        (presenter as MainPresenterImpl).getSysTime()
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener { finish() }
        // Scan results arrive as StorageScanEvent on the bus; the subscription is keyed on this
        // activity and removed in onDestroy.
        RxBus.getInstance().subscribe(this, StorageScanEvent::class.java, consumer)
    }

    /**
     * Refresh period in milliseconds; 30000 means a new code every 30 seconds.
     */
    private var time = 30000L
    private var timer: Timer? = null
    private var task: TimerTask? = null

    private val TIMER = 999
    /**
     * A zero initial delay makes the first tick fire at once, then every time ms; TimerTask.run
     * executes on the Timer's own thread, not the UI thread.
     */
    private fun initTimer() {
        timer = Timer()
        task = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(TIMER)
            }
        }
        timer!!.schedule(task, 0, time)
    }

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == TIMER) {
                createCodeImage()
            }
        }
    }

    private fun createCodeImage() {
        // Server time now = server time at sync + phone time elapsed since sync. For example,
        // serverTime 1,000,000 and mobileTime 400,000 with the phone now at 430,000 gives
        // 1,030,000, so a wrong phone clock does not skew the stamp.
        val realySystemTime: Long = CacheManager.instence.serverTime + (System.currentTimeMillis() - CacheManager.instence.mobileTime)
        val codeContent = CodeContentBean()
        codeContent.devCode = (MacUtils.getUniqueId(this))
        codeContent.userId = (CacheManager.instence.loginResponsBean?.userId)
        codeContent.timestamp = (realySystemTime)
        //json字符串传号
        val contentString = JsonUtils.toString(codeContent)
        /**
         * AES 加密
         */
        LogUtils.d("createCodeImage == > $contentString")
        // The JSON text is encrypted with AESUtil under a fixed key string, and the result gets a
        // leading comma before it is drawn as a 300x300 QR bitmap.
        var encryContent = AESUtil.encrypt("CODE_KEY_16CHARS", contentString)
        encryContent = ("," + encryContent)
        val bitmap = ZxingUtil.createImage(encryContent, 300, 300)
        findViewById<ImageView>(R.id.dialog_code_imageview).setImageBitmap(bitmap)
    }

    /**
     * Types 6000 to 6003 each open ScanResultActivity with the same type and the event's
     * scanPushSonBean, and 6001 first reports a clock-in through the presenter; any other type is
     * ignored.
     */
    private val consumer: Consumer<StorageScanEvent> = Consumer { event ->
        when (event.type) {
            6000 -> {
                val bundle = Bundle()
                bundle.putInt("type", 6000)
                bundle.putSerializable("scanPushSonBean", event.scanPushSonBean)
                ActivityUtils.startActivity(bundle, this, ScanResultActivity::class.java)
            }
            6001 -> {
                (presenter as MainPresenterImpl).orderClockIn(CacheManager.instence.loginResponsBean?.userId!!)
                val bundle = Bundle()
                bundle.putInt("type", 6001)
                bundle.putSerializable("scanPushSonBean", event.scanPushSonBean)
                ActivityUtils.startActivity(bundle, this, ScanResultActivity::class.java)
            }
            6002 -> {
                val bundle = Bundle()
                bundle.putInt("type", 6002)
                bundle.putSerializable("scanPushSonBean", event.scanPushSonBean)
                ActivityUtils.startActivity(bundle, this, ScanResultActivity::class.java)
            }
            6003 -> {
                val bundle = Bundle()
                bundle.putInt("type", 6003)
                bundle.putSerializable("scanPushSonBean", event.scanPushSonBean)
                ActivityUtils.startActivity(bundle, this, ScanResultActivity::class.java)
            }
        }
    }

    /**
     * Both stamps are taken together so that createCodeImage can measure elapsed phone time from
     * this moment.
     */
    override fun getSysTime(string: String) {
        CacheManager.instence.serverTime = (UIUtils.parseLong(string))//获取服务器时间戳
        CacheManager.instence.mobileTime = (System.currentTimeMillis())//获取手机时间戳
        initTimer()
        createCodeImage()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)
        if (null != timer) {
            timer!!.cancel()
            timer = null
        }
        if (null != task) {
            task!!.cancel()
            task = null
        }
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_code
    }

    override fun orderClockInResult(string: String) {
    }

    override fun sysVersionListResult(apkVerison: ApkVersionResponseBean) {
    }
}
