/*
 * Shows one user's movement track for a chosen day on an AMap map view, plus optional order
 * filtering. initView reads the user bean from the intent and sets the date to today. For userType
 * "6" the trace is loaded at once and the filter button is hidden. Other users first request the
 * day's orders through the presenter and pick one from a pop window. Date and order choices come
 * back as RxBus SelectEvents, which update shared state (selectTime, orderFindByTimeBean) and
 * reload the trace. Each trace result replaces the overlays held in polylines and endMarkers, and
 * every lifecycle callback is forwarded to the map view.
 */
package com.telmeren.xzxproject.ui.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderFindByTimeBean
import com.telmeren.xzxproject.bean.OrderFindByTimeRequestBean
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.TraceInfoListBean
import com.telmeren.xzxproject.bean.TraceInfoRequestBean
import com.telmeren.xzxproject.bean.event.SelectEvent
import com.telmeren.xzxproject.presenter.TraceDetailContract
import com.telmeren.xzxproject.presenter.impl.TraceDetailPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.ui.widget.MoneyPopWindow
import com.telmeren.xzxproject.ui.widget.TrackOnePopWindow
import com.telmeren.xzxproject.ui.widget.TrackTwoPopWindow
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_track_detail.*
import java.util.LinkedList

/**
 * Acts as the view for TraceDetailContract; all network work goes through the presenter, and
 * results arrive in the gOrder...Result callbacks.
 */
class TrackDetailActivity : BaseActivity(), TraceDetailContract.TraceDetailView, View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        activity_track_search_map.onCreate(savedInstanceState)
    }

    override fun initPresenter() {
  // loadTrace and onClick cast presenter to TraceDetailPresenterImpl, so this assignment must stay
  // of that type.
  presenter = TraceDetailPresenterImpl(this)
    }

    /**
     * Holds only a date part; the code appends " 00:00:00" to it before TimeUtils.getChineseWeek
     * parses it.
     */
    private var selectTime: String? = null
    private var nowTimeStr: String? = null
    /**
     * The order picked through the filter; null means no order is chosen, and its traceId then
     * goes into the trace request as null.
     */
    private var orderFindByTimeBean: OrderFindByTimeBean? = null
    private var otherUserResponseBean: OtherUserResponseBean? = null

    override fun initView() {
        order_detail_back.setOnClickListener(this)
        order_detail_top_time.setOnClickListener(this)
        order_detail_top_sx.setOnClickListener(this)
        order_detail_history.setOnClickListener(this)
        // If the extra is missing this stays null, every userType check fails, and requests carry
        // a null userId.
        otherUserResponseBean = intent.extras?.getSerializable("otherUserResponseBean") as OtherUserResponseBean?
        selectTime = UIUtils.getDateTimeString1(System.currentTimeMillis())
        // Both values start as today; nowTimeStr is passed with selectTime to the date pop window.
        nowTimeStr = UIUtils.getDateTimeString1(System.currentTimeMillis())
        order_detail_top_time.text = selectTime + " " + TimeUtils.getChineseWeek("$selectTime 00:00:00")
        // For userType "6" there is no order step: the trace for the date is requested directly
        // and the filter button is hidden.
        if (otherUserResponseBean?.userType == "6") {
            loadTrace()
            order_detail_top_sx.visibility = View.GONE
        }
        // The subscription is keyed on this activity and released in onDestroy; consumer handles
        // every SelectEvent.
        RxBus.getInstance().subscribe(this, SelectEvent::class.java, consumer)
        //获取地图对象
        activity_track_search_map.getMap().setOnMarkerClickListener(markerClickListener)


        // Posting delays showPop until the button has been laid out, so measuredWidth is no longer
        // zero.
        order_detail_top_sx.post{
            showPop()
        }
    }

    private fun showPop(){
        // The hint shows only while the stored flag is the default "0"; the flag is then set to
        // "1" whatever happened, so it appears once.
        val isTrackDetail = SPUtils.getInstance().getString("is_track_detail", "0")
        if (isTrackDetail=="0") {
            val moneyPopWindow = MoneyPopWindow(this)
            // Centres the pop window under the button, shifted 15 px right; e.g. button 100, pop
            // 200 gives 50 - 100 + 15 = -35.
            val x = order_detail_top_sx.measuredWidth / 2-moneyPopWindow.width / 2+15
            moneyPopWindow.showAsDropDown(order_detail_top_sx,x,0)
        }

        SPUtils.getInstance().put("is_track_detail","1")
    }

    override fun onClick(v: View?) {
        // A null view throws here.
        when (v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
            R.id.order_detail_history -> {
                var bundle = Bundle()
                bundle.putString("selectTime", selectTime)
                bundle.putSerializable("otherUserResponseBean", otherUserResponseBean)
                ActivityUtils.startActivity(bundle, this@TrackDetailActivity,TrackHistoryActivity::class.java)
            }
            R.id.order_detail_top_time -> {
                // Any open date pop window is closed before a new one is built, so two never
                // stack.
                trackOnePopWindow?.dismiss()
                trackOnePopWindow = TrackOnePopWindow.build(this)
                trackOnePopWindow?.showAsDropDown(v, selectTime, nowTimeStr)
            }
            R.id.order_detail_top_sx -> {
                if (otherUserResponseBean?.userType == "6") {
                    ToastUtils.showShort("推广员不需要筛选订单选项!!")
                } else {
                    // Asks for the orders this user received on the selected date; the answer
                    // returns through gOrderFindbytimeResult.
                    val orderFindByTimeRequestBean = OrderFindByTimeRequestBean()
                    orderFindByTimeRequestBean.receiverId = otherUserResponseBean?.userId
                    orderFindByTimeRequestBean.time = selectTime
                    (presenter as TraceDetailPresenterImpl).gOrderFindbytime(orderFindByTimeRequestBean)
                }
            }
        }
    }

    //点击回调
    private var markerClickListener = AMap.OnMarkerClickListener { marker ->
        ToastUtils.showShort(marker.snippet)
        // Returning false leaves the event unconsumed, so the map's own marker handling still runs
        // after the toast.
        false
    }

    var trackOnePopWindow: TrackOnePopWindow? = null

    private fun loadTrace() {
        var traceInfoRequestBean = TraceInfoRequestBean()
        traceInfoRequestBean.time = selectTime
        // Stays null for userType "6", and for others until an order has been selected.
        traceInfoRequestBean.traceId = orderFindByTimeBean?.traceId
        traceInfoRequestBean.userId = otherUserResponseBean?.userId
        traceInfoRequestBean.userType = otherUserResponseBean?.userType
        (presenter as TraceDetailPresenterImpl).gOrderTraceInfo(traceInfoRequestBean)
    }

    override fun gOrderTraceInfoResult(traceInfoListBean: TraceInfoListBean) {
        // Both branches clear the map first, so a day with no data never keeps the previous track.
        if (traceInfoListBean.details != null && traceInfoListBean.details!!.size > 0) {
            clearTracksOnMap()
            drawTrackOnMap(traceInfoListBean)
        } else {
            ToastUtils.showShort("没有对应的轨迹数据")
            clearTracksOnMap()
        }
    }

    var trackTwoPopWindow: TrackTwoPopWindow? = null

    override fun gOrderFindbytimeResult(arrays: ArrayList<OrderFindByTimeBean>) {
        if (arrays.size == 0) {
            ToastUtils.showShort("没有对应的订单数据")
        } else {
            trackTwoPopWindow?.dismiss()
            trackTwoPopWindow = TrackTwoPopWindow.build(this)
            // The current selection is handed to the pop window along with the list.
            trackTwoPopWindow?.showAsDropDown(order_detail_top_sx, arrays, orderFindByTimeBean)
        }
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(errorCode: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

    private val consumer = Consumer<SelectEvent> { selectEvent ->
        if (selectEvent.type == 5053) {
            if (selectEvent.status != 0) {
                selectTime = selectEvent.timeSelect
                order_detail_top_time.text = selectTime + " " + TimeUtils.getChineseWeek("$selectTime 00:00:00")
                orderFindByTimeBean = null
                order_detail_top_sx.text = "筛选"
                if (otherUserResponseBean?.userType == "6") {
                    loadTrace()
                }
            }
        } else if (selectEvent.type == 5054) {
            // Event status 0 is ignored here, as with the date event; otherwise the chosen order's
            // address labels the button and its trace is loaded.
            if (selectEvent.status != 0) {
                orderFindByTimeBean = selectEvent.orderFindByTimeBean
                order_detail_top_sx.text = orderFindByTimeBean?.address
                loadTrace()
            }
        }
    }

    /**
     * Every overlay added to the map is kept here so clearTracksOnMap can remove it later.
     */
    private var polylines = LinkedList<Polyline>()
    private var endMarkers = LinkedList<Marker>()

    private fun drawTrackOnMap(trackLastracksBean: TraceInfoListBean) {
        var bounds = LatLngBounds.Builder()
        val polylineOptions = PolylineOptions()
        polylineOptions.color(resources.getColor(R.color._91d66d)).width(20f)

        // Safe to unwrap only because gOrderTraceInfoResult calls this only when details is
        // non-empty.
        var trackLastPoint =  trackLastracksBean.details!!
        //添加头部尾部点位图
        if (trackLastPoint.size > 0) {
            val pointData = trackLastPoint[0]
            val drawable = UIUtils.getLatLngForString(pointData.location)
            // Element 1 of the parsed location is used as latitude and element 0 as longitude, the
            // order LatLng expects.
            val dSpeed = drawable[1]
            val dLow = drawable[0]
            val latLng = LatLng(dSpeed, dLow)
            var marker0 = MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_startpoint)))
                    .snippet(pointData?.address)
            endMarkers.add(activity_track_search_map.getMap().addMarker(marker0))
        }
        // The end marker needs at least two points; a one-point track gets only the start marker.
        if (trackLastPoint.size > 1) {
            val pointData =  trackLastPoint[trackLastPoint.size-1]
            val drawable = UIUtils.getLatLngForString(pointData.location)
            val dSpeed = drawable[1]
            val dLow = drawable[0]
            val latLng = LatLng(dSpeed, dLow)
            var marker1 = MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_endpoint)))
                    .snippet(pointData?.address)
            endMarkers.add(activity_track_search_map.getMap().addMarker(marker1))
        }

        //绘制轨迹数据
        for (index in trackLastPoint.indices) {
            val pointData = trackLastPoint[index]
            val drawable = UIUtils.getLatLngForString(pointData.location)
            val dSpeed = drawable[1]
            val dLow = drawable[0]
            val latLng = LatLng(dSpeed, dLow)
            polylineOptions.add(latLng)
            bounds.include(latLng)
        }
        val traceOverlay = activity_track_search_map.getMap().addPolyline(polylineOptions)
        polylines.add(traceOverlay)


// 移动地图中心点到轨迹范围内
//轨迹范围在地图中居中显示，其中padding为外包矩形框边界到地图边界的距离。
//单位：像素，类型：int
        val padding = 30
        // With one point the bounds shrink to that point, and the camera centres on it with 30 px
        // padding.
        activity_track_search_map.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), padding))
    }


    /**
     * Overlays are removed from the map first, then the lists are emptied, so nothing is removed
     * twice.
     */
    private fun clearTracksOnMap() {
        for (traceOverlay in polylines) {
            traceOverlay.remove()
        }
        for (marker in endMarkers) {
            marker.remove()
        }
        endMarkers.clear()
        polylines.clear()
    }

    override fun onPause() {
        super.onPause()
//在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        activity_track_search_map.onPause()
    }

    override fun onResume() {
        super.onResume()
//在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        activity_track_search_map.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        activity_track_search_map.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        activity_track_search_map.onDestroy()
        // Without this the bus would keep a reference to the destroyed activity and still call
        // consumer.
        RxBus.getInstance().unSubcribe(this)
    }

    override  fun getLayoutId(): Int {
        // Supplies the layout whose views the synthetic properties above refer to.
        return R.layout.activity_track_detail
    }
}
