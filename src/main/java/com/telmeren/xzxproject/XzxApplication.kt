/*
 * Sets up process-wide state when the app process starts. It stores the Application context and
 * the companion values that other code reads, then starts the utility, screen-adaptation, WeChat
 * and JPush SDKs. It also installs the RxJava and uncaught-exception handlers and picks the API
 * base URL by build type. Release builds also query for a hot patch, at most 20 times per calendar
 * day, with the date and count kept in shared preferences.
 */
package com.telmeren.xzxproject

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.taobao.sophix.SophixManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.telmeren.xzxproject.data.network.Const
import com.telmeren.xzxproject.util.MyExceptionHanlder
import com.telmeren.xzxproject.util.UIUtils
import com.yatoooon.screenadaptation.ScreenAdapterTools
import io.reactivex.plugins.RxJavaPlugins
import java.text.SimpleDateFormat
import java.util.Locale

class XzxApplication : Application() {

    /**
     * The lateinit fields below can only be read after onCreate assigns them; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    companion object {
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
        private const val SERVER_URL = "https://app.service.example/"
        /**
         * These are preference keys for the date of the last patch query and for today's query
         * count, which is stored as a string.
         */
        private const val SP_QUERY_PATCH_DATE = "queryPatchDate"
        private const val SP_QUERY_TODAYPATCH_NUMVER = "queryTodayPatchNumver"

        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
        /**
         * Assigned by registToWX during onCreate.
         */
        lateinit var mWxapi: IWXAPI

        //经纬度
        lateinit var lat: String
        lateinit var lng: String
        //region 第三方平台需传递的参数==================================================================
        //派单业务ID
        lateinit var trids:String
        //第三方平台派单业务ID
        lateinit var awyTrids:String
        //endregion 第三方平台需传递的参数结束==========================================================
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first because ScreenAdapterTools.init, initJPush's stopPush and the exception
        // handler below all read this context.
        context = this@XzxApplication
        //初始化Utils
        Utils.init(this)
        //初始化ScreenAdapter
        ScreenAdapterTools.init(context)
        registToWX()
        //记录经纬度
        lat = "0.0"
        lng = "0.0"
        //初始化业务ID
        trids=""
        awyTrids=""
        initJPush()
        //捕获RxJava中未处理的异常
        RxJavaPlugins.setErrorHandler { error -> LogUtils.d("onRxJavaErrorHandler ---->: $error") }
        Thread.setDefaultUncaughtExceptionHandler(MyExceptionHanlder.getInstance(context))
        //全局化接口地址
        if (BuildConfig.BUILD_TYPE == "release") {
            if (SERVER_URL != "--") {
                Const.BASE_URL = SERVER_URL
                checkNewPatch()
            }
        } else {
            if (SERVER_URL != "--") {
                Const.BASE_URL = BuildConfig.DEBUG_SERVER_URL
            }
        }
    }

    /**
     * 检查是否需要打补丁
     */
    private fun checkNewPatch() {
        val pkgName = context.packageName
        val currentProgressName = UIUtils.getProcessName(context)
        //只在主进程中查询补丁
        if (currentProgressName != null && currentProgressName != pkgName) {
            return
        }
        //按天统计查询次数
        val formatter = SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault())
        //去sp获取记录的查询时间日期
        val preDate = SPUtils.getInstance().getString(SP_QUERY_PATCH_DATE, "1900-09-09")
        //当前日期
        val currentDate = TimeUtils.getNowString(formatter)
        // A new day resets the count to "0", so the limit applies per day rather than in total.
        if (preDate != currentDate) {
            //更新查询打补丁的日期，把查询的次数置零
            SPUtils.getInstance().put(SP_QUERY_PATCH_DATE, currentDate)
            SPUtils.getInstance().put(SP_QUERY_TODAYPATCH_NUMVER, "0")
        }
        //去sp获取今天查询的次数,防止频繁去查询
        var todayQueryPatchNumver = UIUtils.parseInt(SPUtils.getInstance().getString(SP_QUERY_TODAYPATCH_NUMVER, "0"))
        LogUtils.d("queryTodayPatchNumver1==>$todayQueryPatchNumver")
        //今天查询的次数小于20才进行查询
        if (todayQueryPatchNumver < 20) {
            //开始查询
            SophixManager.getInstance().queryAndLoadNewPatch()
            //更新查询的次数
            todayQueryPatchNumver += 1
            SPUtils.getInstance().put(SP_QUERY_TODAYPATCH_NUMVER, todayQueryPatchNumver.toString())
            LogUtils.d("queryTodayPatchNumver==>$todayQueryPatchNumver")
        }
    }

    private fun initJPush() {
        //极光推送
        JPushInterface.init(this)
        JPushInterface.setDebugMode(true)
        // Push is stopped right after init, on every start of the app.
        JPushInterface.stopPush(XzxApplication.context)
    }

    private fun registToWX() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)

        // 将该app注册到微信
        mWxapi.registerApp(WX_APP_ID)

    }

}
