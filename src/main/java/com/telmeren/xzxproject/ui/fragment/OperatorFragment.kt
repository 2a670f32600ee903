/*
 * Shows a map around the device, gets one location fix, then pages through nearby target records
 * from the presenter and draws a coloured marker for each record. Control runs from onViewCreated
 * to a GPS check, then to loadData's permission request, then to initLocation. initLocation either
 * makes this fragment the map's location source, so activate starts the AMap client and
 * onLocationChanged fires, or, once a fix is stored, restarts paging at page 1. Each
 * gUserTargetInfoMapResult appends a page and then either requests the next page or paints the
 * whole list. The list index stored in each marker's snippet is how a marker click finds its
 * record, so the list and the markers must stay in step.
 */
package com.telmeren.xzxproject.ui.fragment

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LocationUtils
import com.blankj.utilcode.util.LogUtils
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.OrderTraceCreateReqBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.bean.TargetInfoListBean
import com.telmeren.xzxproject.bean.UserMapRequestBean
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.MyCustomerListContract
import com.telmeren.xzxproject.presenter.impl.MyCustomerListPresenterImpl
import com.telmeren.xzxproject.ui.activity.CustomerAddActivity
import com.telmeren.xzxproject.ui.activity.CustomerShowActivity
import com.telmeren.xzxproject.ui.base.ActivityCollector
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.server.LocManagerServer
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragmen_operator.*

class OperatorFragment : BaseFragment(), LocationSource, AMapLocationListener, MyCustomerListContract.MyCustomerListView {


    // Set by activate and cleared by deactivate. onLocationChanged ignores fixes while it is null,
    // so it also gates all location handling.
    private var mListener: LocationSource.OnLocationChangedListener? = null
    // At most one client exists: activate creates it only when this is null, and deactivate stops
    // it, destroys it and clears the field.
    private var mlocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null
    // Obtained from the map view in onViewCreated and nulled in onDestroyView, so it belongs to
    // the current view only.
    private var aMap: AMap? = null

    // Null until the first fix with error code 0. initLocation and onLocationChanged both use it
    // as the "already located" flag that chooses between starting location and reloading the data.
    private var aMapLocation: AMapLocation? = null
    // Read from the "showVisiable" argument. 0 shows the top bar, and any other value shows the
    // bottom bar instead.
    private var mShowVisiable = 0

    // Holds the last result passed to userTargetInfoResult. Marker clicks do not read it.
    private var mTargetInfoListBean: TargetInfoListBean? = null
    // Records from every page received so far. It is replaced when page is 1 and appended to
    // otherwise, and its indices match the snippets that paintMarker writes.
    private var mTargetInfoListBeanList: ArrayList<TargetInfoBean>? = null
    // True between onStop and onStart. While it is set, the paging chain stops after the current
    // response and paints what it already has.
    private var stopFlag: Boolean = false

    // Page numbers start at 1. pageSize also ends paging, because any page shorter than 10 records
    // is taken as the last one.
    private var page = 1
    private var pageSize = 10

    override fun getLayoutResource(): Int {
        return R.layout.fragmen_operator
    }

    // The map view needs onCreate with the saved state before its map can be used. Its later
    // lifecycle calls are forwarded from onResume, onPause and onDestroyView.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        operator_map.onCreate(savedInstanceState)
        // onDestroyView nulls aMap, so a fragment instance that gets a new view fetches the map
        // again here.
        if (aMap == null) {
            aMap = operator_map.map
        }

        // With GPS off, loading waits for the user. Confirm only opens the GPS settings and does
        // not call loadData, so data then loads only through a refresh button.
        if (!LocationUtils.isGpsEnabled()) {
            ComfirmDialogHelper.build(activity)
                    .setTitle("定位服务未开启")
                    .setContent("开启定位服务以提高定位精确度")
                    .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                        override fun comfirm() {
                            if (!LocationUtils.isGpsEnabled()) {
                                LocationUtils.openGpsSettings()
                            }
                        }
                    })
                    .setCancelListenner(object : ComfirmDialogHelper.CancelListenner {
                        // Cancelling closes every activity through ActivityCollector.
                        override fun cancel() {
                            ActivityCollector.removeAllActivity(true)
                        }

                    })
                    .show()
        } else {
            loadData()
        }
        // The zoom and the click listener are set in both branches, so they are in place before
        // any marker is drawn.
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))
        aMap!!.setOnMarkerClickListener(markerClickListener)

        // Paired with unSubcribe in onDestroyView. Events reach consumer only while a view exists.
        RxBus.getInstance().subscribe(this, TaskEvent::class.java, consumer)
    }

    // Each marker's snippet holds the index of its record in mTargetInfoListBeanList, as written
    // by paintMarker.
    private val markerClickListener = AMap.OnMarkerClickListener {
        val bundle = Bundle()
        // For example, snippet "3" parses to 3 and opens the fourth record in CustomerShowActivity
        // under the key "targetInfoBean".
        bundle.putSerializable("targetInfoBean", mTargetInfoListBeanList!!.get(UIUtils.parseInt(it.snippet)))
        ActivityUtils.startActivity(bundle, this.activity, CustomerShowActivity::class.java)
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        false
    }

    // Every start or refresh of loading goes through this permission request. Only the granted
    // path continues to initLocation.
    private fun loadData() {
        PermissionUtils.requestPermissions(activity!!, 1002, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE),
                object : PermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        initLocation()
                    }

                    override fun onPermissionDenied(deniedPermissions: Array<String>) {
                        val sb = StringBuilder()
                        for (p in deniedPermissions) {
                            sb.append(p).append("、")
                        }
                        ComfirmDialogHelper.build(activity)
                                .setTitle("请求提示")
                                .setContent("缺乏必要的权限:定位权限")
                                .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                                    // Opens this app's details page in system settings, then ends
                                    // the process.
                                    override fun comfirm() {
                                        val intent = Intent()
                                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        intent.data = Uri.fromParts("package", activity!!.packageName, null)
                                        startActivity(intent)
                                        System.exit(0)
                                    }
                                })
                                .setCancelListenner(object : ComfirmDialogHelper.CancelListenner {
                                    override fun cancel() {
                                        ActivityCollector.removeAllActivity(true)
                                    }

                                })
                                .show()

                    }
                })

    }


    // The first call only starts location, and the data request follows from the first fix in
    // onLocationChanged. Later calls, such as refreshes, reuse the stored fix and reload from page
    // 1.
    internal fun initLocation() {
        if (aMapLocation == null) {
            aMap?.setLocationSource(this)//设置定位监听
            aMap?.isMyLocationEnabled = true// 设置为true表示显示定位层并可触发定位
            aMap?.setMyLocationType(1)//定位一次，且将视角移动到地图中心点。
        } else {

            page = 1
            loadMapData()
        }

        val loginResponsBean = CacheManager.getInstence().loginResponsBean
        // A null login bean or user type fails this check. When it passes, the reply arrives in
        // gOrderTraceCreateResult.
        if (loginResponsBean?.userType.equals("6")) {
            var requestBean = OrderTraceCreateReqBean()
            (presenter as MyCustomerListPresenterImpl).gOrderTraceCreate(requestBean)
        }

    }

    override fun initPresenter() {
        presenter = MyCustomerListPresenterImpl(this)
    }

    // The map view's own lifecycle is forwarded in onResume and onPause. These two methods only
    // toggle stopFlag.
    override fun onStop() {
        super.onStop()
        stopFlag = true
    }

    override fun onStart() {
        super.onStart()
        stopFlag = false
    }

    // The top back button finishes the host activity. Both refresh buttons show fragment_operator
    // again, and it stays visible until paging ends or showError hides it.
    override fun initView() {

        task_scan.visibility = View.VISIBLE

        operator_refresh.visibility = View.VISIBLE

        task_scan.setImageResource(R.mipmap.operator_add)

        task_scan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityUtils.startActivity(activity, CustomerAddActivity::class.java)


            }
        })

        order_detail_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                activity!!.finish()
            }
        })

        operator_refresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fragment_operator.visibility = View.VISIBLE
                loadData()


            }
        })

        operator_refresh_bottom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fragment_operator.visibility = View.VISIBLE
                loadData()
            }
        })

        // With no arguments, the top bar is shown and the bottom bar's visibility is left
        // unchanged.
        if (arguments == null) {
            operator_top_rel.visibility = View.VISIBLE
        } else {

            mShowVisiable = arguments!!.getInt("showVisiable", 0)
            if (mShowVisiable == 0) {
                operator_top_rel.visibility = View.VISIBLE
                operator_bottom_rel.visibility = View.GONE
            } else {
                operator_top_rel.visibility = View.GONE
                operator_bottom_rel.visibility = View.VISIBLE

            }
        }


    }

    override fun showLoading(title: String) {
    }

    override fun hideLoading() {
    }

    override fun gUserOtherUserSelectResult(arrayList: OtherUserListBean) {
    }

    // Adds markers on top of the existing ones without clearing the map. Each snippet is the
    // record's position in this result's list.
    override fun userTargetInfoResult(targetInfoListBean: TargetInfoListBean) {
        mTargetInfoListBean = targetInfoListBean

        if (targetInfoListBean.list != null && targetInfoListBean.list!!.size > 0) {
            var i = 0
            targetInfoListBean.list!!.forEach {
                val markerOption = MarkerOptions()
                var latLng = LatLng(UIUtils.parseDouble1(it.latitude), UIUtils.parseDouble1(it.longitude), true)
                markerOption.position(latLng)
                markerOption.title(it.detailAddress).snippet(i++.toString())
                markerOption.draggable(true)
                // Types 1, 2 and 3 get blue, yellow and red icons. Any other type gets no icon set
                // here.
                when (it.regsterType) {
                    1 -> {
                        markerOption.icon(
                                BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                        resources, R.mipmap.logo_blue)))
                    }
                    2 -> {
                        markerOption.icon(
                                BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                        resources, R.mipmap.logo_yellow)))
                    }
                    3 -> {
                        markerOption.icon(
                                BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                        resources, R.mipmap.logo_red)))
                    }

                }
                markerOption.isFlat = true
                aMap!!.addMarker(markerOption)
            }
        }


    }

    override fun userTargetInfoRecommentResult(targetInfoListBean: java.util.ArrayList<TargetInfoBean>) {
    }

    // Every page clears the map first, but markers are only painted again when paging stops, so
    // the map stays empty while later pages load.
    override fun gUserTargetInfoMapResult(targetInfoListBean: java.util.ArrayList<TargetInfoBean>) {
        LogUtils.d("gUserTargetInfoMapResult")
        aMap!!.clear()


        // Page 1 replaces the list, so a refresh or a 1009 event drops the records from earlier
        // loads.
        if (page == 1) {
            mTargetInfoListBeanList = targetInfoListBean
        } else {
            mTargetInfoListBeanList?.addAll(targetInfoListBean)
        }

        // Example with pageSize 10: pages of 10, 10 and 4 records move page from 1 to 3 and
        // accumulate 24 records. The short page then hides the overlay and paints markers with
        // snippets "0" to "23".
        if (targetInfoListBean.size < pageSize || stopFlag) {
            LogUtils.d("gUserTargetInfoMapResult  停止")
            fragment_operator.visibility = View.GONE

            paintMarker()

        } else {
            page++
            LogUtils.d("gUserTargetInfoMapResult ==> " + page)
            loadMapData()

        }

    }

    // Rebuilds every marker from the accumulated list, so snippet i always indexes
    // mTargetInfoListBeanList[i] for the click listener.
    private fun paintMarker() {
        aMap!!.clear()

        var i = 0
        mTargetInfoListBeanList!!.forEach {
            val markerOption = MarkerOptions()
            var latLng = LatLng(UIUtils.parseDouble1(it.latitude), UIUtils.parseDouble1(it.longitude), true)
            markerOption.position(latLng)
            markerOption.title(it.detailAddress).snippet(i++.toString())
            markerOption.draggable(true)
            when (it.regsterType) {
                1 -> {
                    markerOption.icon(
                            BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                    resources, R.mipmap.logo_blue)))
                }
                2 -> {
                    markerOption.icon(
                            BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                    resources, R.mipmap.logo_yellow)))
                }
                3 -> {
                    markerOption.icon(
                            BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                    resources, R.mipmap.logo_red)))
                }

            }
            markerOption.isFlat = true
            aMap!!.addMarker(markerOption)
        }
    }


    // The returned string is stored in XzxApplication.trids before LocManagerServer starts.
    override fun gOrderTraceCreateResult(string: String) {
        XzxApplication.trids = string
        this.activity!!.startService(Intent(this.activity, LocManagerServer::class.java))
    }

    // An error ends the paging chain, because no further page is requested. Markers loaded before
    // the error are not painted.
    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
        fragment_operator.visibility = View.GONE

    }


    override fun onResume() {
        super.onResume()
        operator_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        operator_map.onPause()
    }

    // Unsubscribing here stops 1009 events from calling loadMapData after the view is gone.
    override fun onDestroyView() {
        super.onDestroyView()
        operator_map.onDestroy()
        aMap = null
        RxBus.getInstance().unSubcribe(this)
    }

    // Failed fixes, those with a non-zero error code, are only logged and leave the stored fix and
    // the global coordinates unchanged.
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation?.getErrorCode() == 0) {


                // Only the first successful fix sends a data request. That request sets no page
                // number or size, while page is still 1, so its reply replaces the list.
                if (aMapLocation == null) {
                    aMapLocation = amapLocation

                    var requestBean = UserMapRequestBean()
                    requestBean.setLatitude(aMapLocation?.latitude.toString())
                    requestBean.setLongitude(aMapLocation?.longitude.toString())
                    (presenter as MyCustomerListPresenterImpl).gUserTargetInfoMap(requestBean)

                } else {

                    aMapLocation = amapLocation
                }


                // The latest coordinates are copied as strings to XzxApplication.lat and
                // XzxApplication.lng on every successful fix, not only the first.
                XzxApplication.lat = amapLocation.latitude.toString()
                XzxApplication.lng = amapLocation.longitude.toString()

                mListener!!.onLocationChanged(amapLocation)// 显示系统小蓝点

            } else {
                val errText = "定位失败," + amapLocation.errorCode + ": " + amapLocation.errorInfo
                Log.e("AmapErr", errText)
            }
        }
    }

    // The map calls this when it stops using this fragment as its location source. Dropping the
    // client means the next activate builds a new one.
    override fun deactivate() {
        mListener = null
        if (mlocationClient != null) {
            mlocationClient!!.stopLocation()
            mlocationClient!!.onDestroy()
        }
        mlocationClient = null
    }

    // Runs after initLocation enables the location layer. Fixes are delivered to onLocationChanged
    // through setLocationListener.
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(activity)
            //初始化定位参数
            mLocationOption = AMapLocationClientOption()
            //设置定位监听
            mlocationClient?.setLocationListener(this)
            //设置为高精度定位模式
            mLocationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            //设置定位参数
            mlocationClient?.setLocationOption(mLocationOption)
            mlocationClient?.startLocation()
        }
    }


    // Uses the stored fix, which is null-safe through ?., together with the current page number,
    // so page must be set before this is called.
    private fun loadMapData() {
        LogUtils.d("loadMapData ==> " + page + "   ====>" + pageSize)
        var requestBean = UserMapRequestBean()
        requestBean.setLatitude(aMapLocation?.latitude.toString())
        requestBean.setLongitude(aMapLocation?.longitude.toString())
        requestBean.setPageNo(page.toString())
        requestBean.setPageSize(pageSize.toString())
        (presenter as MyCustomerListPresenterImpl).gUserTargetInfoMap(requestBean)
    }


    // A TaskEvent of type 1009 restarts paging at page 1 using the stored fix. All other event
    // types are ignored.
    private val consumer: Consumer<TaskEvent> = Consumer {

        when (it.type) {

            1009 -> {
                page =1
                loadMapData()
            }

            else -> {

            }
        }
    }
}
