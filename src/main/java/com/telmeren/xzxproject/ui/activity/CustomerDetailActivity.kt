/*
 * Shows one customer's details and location on an AMap map. The customer arrives as a serialized
 * TargetInfoBean under the "targetInfoBean" extra. initView fills the text views, takes a status
 * label and the button's visibility from regsterType, and puts a marker at the parsed coordinates.
 * Tapping the marker sends a geo: URI to an external map app, and the button passes the same bean
 * on to CustomerAddActivity. The map view's lifecycle is forwarded from this activity's own
 * lifecycle methods.
 */
package com.telmeren.xzxproject.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.bean.TargetInfoListBean
import com.telmeren.xzxproject.presenter.MyCustomerListContract
import com.telmeren.xzxproject.presenter.impl.MyCustomerListPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils
import kotlinx.android.synthetic.main.activity_customer_detail.*

import java.util.ArrayList

class CustomerDetailActivity : BaseActivity(), MyCustomerListContract.MyCustomerListView, View.OnClickListener {
    /**
     * Left empty, like the other list callbacks below, because this screen uses none of the
     * presenter's list results.
     */
    override fun gUserOtherUserSelectResult(arrayList: OtherUserListBean) {
    }

    override fun userTargetInfoResult(targetInfoListBean: TargetInfoListBean) {
    }

    override fun gUserTargetInfoMapResult(targetInfoListBean: ArrayList<TargetInfoBean>) {
    }

    override fun gOrderTraceCreateResult(string: String) {
    }

    override fun userTargetInfoRecommentResult(targetInfoListBean: ArrayList<TargetInfoBean>) {
    }


    /**
     * Taken from the map view the first time initView runs.
     */
    private var aMap: AMap? = null

    private var targetInfoBean: TargetInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view needs its own onCreate with the saved state before its map is used.
        customer_detail_map.onCreate(savedInstanceState)

    }

    override fun initPresenter() {
        presenter = MyCustomerListPresenterImpl(this)
    }

    override fun initView() {
        if (aMap == null) {
            aMap = customer_detail_map.map
        }
        // Property initializers run during construction, so markerClickListener is already set
        // here even though it is declared at the end.
        aMap!!.setOnMarkerClickListener(markerClickListener)
        order_detail_back.setOnClickListener(this)
        find_pwd_btn.setOnClickListener(this)
        // The non-null assertion throws if the intent has no extras, while a missing key only
        // yields null through the nullable cast.
        targetInfoBean =
                intent.extras!!.getSerializable("targetInfoBean") as TargetInfoBean?
        if (targetInfoBean == null) {
            ToastUtils.showShort("数据获取失败")
            finish()
            // Returning here skips the marker code, so no coordinates are parsed when the bean is
            // missing.
            return
        } else {
            // When userName is null or empty, the name falls back to nickName decoded from base64.
            customer_has_data.text = if (StringUtils.isEmpty(targetInfoBean?.userName)) UIUtils.base64ToString(targetInfoBean?.nickName) else targetInfoBean?.userName
            customer_good_data.text = targetInfoBean?.mobile
            customer_no_data.text = if (StringUtils.isEmpty(targetInfoBean?.disc)) "未填写" else targetInfoBean?.disc
            customer_detail_address.text = targetInfoBean?.detailAddress
            customer_detail_address_remark.text = targetInfoBean?.addressRemark
            // Only regsterType 1 shows the button; null or any other value hides it.
            if (targetInfoBean?.regsterType != null && targetInfoBean?.regsterType == 1) {
                find_pwd_btn.visibility = View.VISIBLE
            } else {
                find_pwd_btn.visibility = View.GONE
            }
            // Values outside 1 to 3 leave customer_all_data with whatever text the layout gives
            // it.
            when (targetInfoBean?.regsterType) {
                1 -> customer_all_data.text = "未注册"
                2 -> customer_all_data.text = "未成交"
                3 -> customer_all_data.text = "已成交"
            }
        }

        val latLng = LatLng(UIUtils.parseDouble1(targetInfoBean?.latitude), UIUtils.parseDouble1(targetInfoBean?.longitude))

        aMap!!.addMarker(MarkerOptions().position(latLng).title(targetInfoBean?.userName).snippet(targetInfoBean?.detailAddress))
        // changeLatLng only recentres the camera on the marker and keeps the current zoom.
        aMap!!.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
    }

    override fun getLayoutId(): Int = R.layout.activity_customer_detail

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back ->
                finish()
            R.id.find_pwd_btn -> {
                val bundle1 = Bundle()
                bundle1.putSerializable("targetInfoBean", targetInfoBean)
                ActivityUtils.startActivity(bundle1, this@CustomerDetailActivity, CustomerAddActivity::class.java)
                // Finishing after the start means pressing back from CustomerAddActivity skips
                // this screen.
                finish()
            }
        }
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
        }
    }

    override fun onResume() {
        super.onResume()
        customer_detail_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        customer_detail_map.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        customer_detail_map.onDestroy()
    }

    /**
     * Builds a URI such as geo:30.5,114.3?q= followed by the encoded address snippet. The package
     * check only gates the attempt: the intent is implicit, so any app that handles geo URIs may
     * open it. Returning false leaves AMap's default marker handling in place.
     */
    private val markerClickListener = AMap.OnMarkerClickListener { marker ->
        if (AppUtils.isAppInstalled("com.baidu.BaiduMap") || AppUtils.isAppInstalled("com.autonavi.minimap") || AppUtils.isAppInstalled("com.tencent.map")) {
            val uri = Uri.parse("geo:" + marker.options.position.latitude + "," + marker.options.position.longitude + "?q=" + Uri.encode(marker.options.snippet))
            val intent = Intent("android.intent.action.VIEW", uri)
            startActivity(intent)
        } else {
            ToastUtils.showShort("您的手机还没有安装地图应用,请先到市场下载!")
        }
        false
    }
}
