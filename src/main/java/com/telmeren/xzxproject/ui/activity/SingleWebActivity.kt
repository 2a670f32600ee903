/*
 * Shows one web page whose URL and optional title come from the launching intent's extras. The
 * back key and the back icon both step through WebView history and finish the activity only when
 * no history is left. A long press on an image asks for confirmation, then downloads the image on
 * a single-use background thread. The result returns through a Handler that dismisses the loading
 * dialog, shows a toast and, on success, broadcasts a media scan for the saved file.
 */
package com.telmeren.xzxproject.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.data.network.Const
import com.telmeren.xzxproject.data.network.OkHttpUtils
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.ui.widget.webview.MyWebView
import com.telmeren.xzxproject.ui.widget.webview.MyWebViewClient

import java.io.File
import java.util.concurrent.Executors

class SingleWebActivity : BaseActivity() {

    private var mUrl: String? = ""
    private var mTitle: String? = ""

    /**
     * Created with the looper of the thread that builds the activity, so UI work from the download
     * result runs there. A what of 1 means success, and obj holds the file name under
     * Const.getExtraDataDir().
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            LoadDialog.dismiss(this@SingleWebActivity)
            if (msg.what == 1) {
                ToastUtils.showShort("保存成功")
                val result_image_path = msg.obj as String
                val file = File(Const.getExtraDataDir() + "/" + result_image_path)
                val intent = Intent()
                // The media-scan broadcast lets the saved file appear in gallery apps.
                intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                intent.data = Uri.fromFile(file)
                sendBroadcast(intent)

            } else {
                ToastUtils.showShort("保存失败")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_single_web
    }

    override fun initPresenter() {

    }

    override fun initView() {
        // extras!! throws if the activity is started without extras. A null or empty title hides
        // the top bar.
        mUrl = intent.extras!!.getString("url")
        mTitle = intent.extras!!.getString("title")
        if (mTitle != null && mTitle != "") {
            findViewById<RelativeLayout>(R.id.top_rel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.order_detail_title).text = mTitle
        } else {
            findViewById<RelativeLayout>(R.id.top_rel).visibility = View.GONE
        }
        Log.d("LC", "initView==>" + mUrl)
        findViewById<MyWebView>(R.id.webView).webViewClient = MyWebViewClient(this, findViewById<MyWebView>(R.id.webView), true)
        findViewById<MyWebView>(R.id.webView).loadUrl(mUrl)
        // Consumes BACK only while the page has history: both DOWN and UP are consumed, but
        // navigation happens once, on UP. Without history it returns false, so the activity's
        // normal back handling applies.
        findViewById<MyWebView>(R.id.webView).setOnKeyListener { v, keyCode, event ->
            var back = false
            if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<MyWebView>(R.id.webView).canGoBack()) {
                if (event.action == KeyEvent.ACTION_UP) {
                    back()
                }
                back = true
            }
            back
        }

        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener {
            back()
        }
        // Returns false even for images, so the long press is not consumed.
        findViewById<MyWebView>(R.id.webView).setOnLongClickListener { v ->
            val hitTestResult = (v as WebView).hitTestResult
            if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE) {
                LogUtils.d("图片内容.....")
                val imageUrl = hitTestResult.extra
                LogUtils.d("图片内容....." + imageUrl)

                savaImage(imageUrl)
            }
            false
        }
    }

    private fun savaImage(imageUrl: String?) {
        ComfirmDialogHelper.build(this).setTitle("友情提示").setContent("保存当前图片吗？")
                .setComfirmListenner {
                    downLoadImage(imageUrl)
                }
                .show()
    }

    /**
     * 下载图片到相册
     */
    private fun downLoadImage(imageUrl: String?) {
        if (StringUtils.isEmpty(imageUrl)) {
            ToastUtils.showShort("图片地址有错误")
            return
        }
        // The file name is the text after the last '/', e.g. ".../a/b.png" gives "b.png". With no
        // '/' the index is -1, and the whole URL is used.
        val index = imageUrl!!.lastIndexOf("/")
        val subSequence = imageUrl.subSequence(index + 1, imageUrl.length)

        // 创建单线程化的线程池
        val threadPool = Executors.newSingleThreadExecutor()
        LoadDialog.show(this, "正在保存")
        // 匿名线程局部内部类，启动线程,发起网络请求
        threadPool.execute(
                Runnable {
                    // The download result becomes the message's what and the file name its obj,
                    // which is the pair the handler reads.
                    val result_image_path = OkHttpUtils.getInstance().
                            downloadImage(imageUrl, subSequence.toString())
                    // 创建消息对象
                    val message = Message.obtain(handler, result_image_path, subSequence.toString())
                    // 立即将消息发送到消息队列
                    message.sendToTarget()
                })
        // shutdown lets the queued download finish and then ends the thread, so each save uses a
        // fresh executor.
        threadPool.shutdown()
    }

    /**
     * 回退操作
     */
    private fun back() {
        // Shared by the key listener and the back icon.
        if (findViewById<MyWebView>(R.id.webView).canGoBack()) {
            findViewById<MyWebView>(R.id.webView).goBack()
        } else {
            finish()
        }
    }
}
