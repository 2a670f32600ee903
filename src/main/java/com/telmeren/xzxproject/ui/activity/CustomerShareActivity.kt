/*
 * Shows an image fetched for the user's current location and shares it to WeChat. Each resume asks
 * for coarse location permission and restarts locating; the location callback stores the position
 * and, throttled by refreshTime, sends it with the user's id and phone to queryAccCode.
 * queryAccCodeResult passes the returned string to ImageLoader.downloadImage, and the bitmap it
 * delivers becomes bmp, which the two share buttons send. onDestroy stops locating and recycles
 * bmp.
 */
package com.telmeren.xzxproject.ui.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amap.api.location.AMapLocation
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.AccCodeRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.SysMessageListBean
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.MeContract
import com.telmeren.xzxproject.presenter.impl.MePresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.ImageLoader
import com.telmeren.xzxproject.util.LocationUtils
import com.telmeren.xzxproject.util.ShareUtils
import com.telmeren.xzxproject.util.UIUtils

@SuppressLint("Registered")
class CustomerShareActivity : BaseActivity(), MeContract.MeView, View.OnClickListener {

    /**
     * Null until the first download finishes, so a share before then only shows a toast.
     */
    private var bmp: Bitmap? = null

    private var locationUtil: LocationUtils? = null
    /**
     * Null only before the first fix, which is how the callback tells the first fix from later
     * ones.
     */
    private var aMapLocation: AMapLocation? = null
    /**
     * Counts fixes since the last request; see the throttle in setLocationCallBack.
     */
    private var refreshTime=0

    override fun getLayoutId(): Int {
        return R.layout.activity_customer_share
    }

    override fun initPresenter() {
        presenter = MePresenterImpl(this);
    }

    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.wechat_chat_image).setOnClickListener(this)
        findViewById<ImageView>(R.id.wechat_pyq_image).setOnClickListener(this)
        // Creates locationUtil; the permission callback in onResume dereferences it with !!.
        setLocationCallBack()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the client from the last resume is stopped before a new one starts.
        PermissionUtils.requestPermissions(this, 100, arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION),
                object : PermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        locationUtil!!.stopLocate()
                        locationUtil!!.startLocate(applicationContext)
                    }

                    override fun onPermissionDenied(deniedPermissions: Array<out String>) {
                        ToastUtils.showShort("获取权限失败")
                        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                    }
                })
    }

    private fun setLocationCallBack() {
        //定位对象的初始化
        locationUtil = LocationUtils()
        locationUtil!!.setLocationCallBack { s, latitude, longitude, aMapLocation ->
            XzxApplication.lat = aMapLocation?.latitude.toString()
            XzxApplication.lng = aMapLocation?.longitude.toString()
            var serverTime = CacheManager.getInstence().serverTime
            var localTime =  System.currentTimeMillis()
            var mobileTime =  CacheManager.getInstence().mobileTime
            // The first fix always sends a request at once.
            if (this.aMapLocation==null){
                refreshTime+=1
                this.aMapLocation=aMapLocation
                val bean = AccCodeRequestBean()

                bean.latitude = XzxApplication.lat
                bean.longitude =  XzxApplication.lng
                bean.userId = CacheManager.getInstence().getUserId("6")
                bean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone

                (presenter as MePresenterImpl).queryAccCode(bean)
            }else{
                this.aMapLocation =aMapLocation
                // Throttle trace: after the first request the counter is 1, fixes two to four
                // raise it to 4, the fifth finds 4 > 3 and sends again, and from then on every
                // fifth fix sends.
                if (refreshTime>3){
                    refreshTime=0
                    this.aMapLocation =aMapLocation
                    val bean = AccCodeRequestBean()

                    bean.latitude = XzxApplication.lat
                    bean.longitude =  XzxApplication.lng
                    bean.userId = CacheManager.getInstence().getUserId("6")
                    bean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone

                    (presenter as MePresenterImpl).queryAccCode(bean)
                }else{
                    refreshTime+=1
                }
            }
        }
    }



    /**
     * Forwarding the result to PermissionUtils is what fires the listener set up in onResume with
     * request code 100.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            R.id.wechat_chat_image -> {
                if (bmp != null) {
                    // The chat button passes 0 as the second argument and the other button passes
                    // 1; both send the same bmp.
                    ShareUtils.shareWinxinImage(bmp!!, 0, "1234")
                } else {
                    ToastUtils.showShort("图片加载失败")
                }
            }
            R.id.wechat_pyq_image -> {
                if (bmp != null) {
                    ShareUtils.shareWinxinImage(bmp!!, 1, "1234")
                } else {
                    ToastUtils.showShort("图片加载失败")
                }
            }
        }
    }

    /**
     * The returned string is used as the image source; each new result replaces bmp with the newly
     * downloaded bitmap.
     */
    override fun queryAccCodeResult(string: String) {
        //图形加载。镶嵌
        ImageLoader.downloadImage(this, string, object : LoadImageListener {
            override fun loadImage(bitmap: Bitmap) {
                bmp = bitmap
                findViewById<ImageView>(R.id.customer_share_img).setImageBitmap(bmp)
            }
        })
    }


    override fun showLoading(title: String) {
        LoadDialog.show(this, title)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    /**
     * Callback through which ImageLoader.downloadImage hands back the decoded bitmap.
     */
    interface LoadImageListener {
        fun loadImage(bitmap: Bitmap)
    }


    override fun showError(code: String?, errorMsg: String?) {
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
        }
    }



    /**
     * Clearing bmp after recycle keeps the share buttons from sending a recycled bitmap.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationUtil?.stopLocate()
        if (bmp != null) {
            bmp?.recycle()
            bmp = null
        }
    }

    /**
     * Required by MeContract.MeView; this screen ignores money results.
     */
    override fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
    }


    /**
     * Required by MeContract.MeView; this screen ignores message results.
     */
    override fun querySysMessageResult(sysMessageListBean: SysMessageListBean) {
    }


}
