package com.telmeren.xzxproject.ui.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telmeren.xzxproject.util.PermissionUtils

/**
 * Base of the app's screens: sets the layout, then creates the presenter before initView runs,
 * so initView may call the presenter at once.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * The screen's presenter, set in initPresenter and read back with a cast to its impl class.
     */
    var presenter: BasePresenter<*, *>? = null

    /**
     * This screen as a Context, for code inside listeners where `this` is the listener.
     */
    lateinit var mContext: Context

    abstract fun getLayoutId(): Int

    abstract fun initPresenter()

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(getLayoutId())
        ActivityCollector.addActivity(this)
        initPresenter()
        initView()
    }

    /**
     * Hands every permission answer to PermissionUtils, which calls the listener of that request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityCollector.removeActivity(this)
        presenter?.onDetach()
    }
}
