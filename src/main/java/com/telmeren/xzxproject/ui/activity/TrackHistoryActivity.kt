/*
 * Shows one user's location track for a chosen day as a vertical timeline list. The user and the
 * date come from the intent extras, and TraceDetailPresenterImpl returns the trace points, which
 * are copied into the shared tracePoints list that the inner adapter draws. Points for a userType
 * "6" user load at once. For other users, tapping the time header fetches that day's orders and
 * shows them in a TrackTwoPopWindow. A SelectEvent of type 5054 on the RxBus then stores the
 * chosen order and reloads the points with its traceId. The bus subscription made in initView is
 * released in onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderFindByTimeBean
import com.telmeren.xzxproject.bean.OrderFindByTimeRequestBean
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.TraceInfoBean
import com.telmeren.xzxproject.bean.TraceInfoListBean
import com.telmeren.xzxproject.bean.TraceInfoRequestBean
import com.telmeren.xzxproject.bean.event.SelectEvent
import com.telmeren.xzxproject.presenter.TraceDetailContract
import com.telmeren.xzxproject.presenter.impl.TraceDetailPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.ui.widget.MoneyPopWindow
import com.telmeren.xzxproject.ui.widget.TrackTwoPopWindow
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_track_history.*

class TrackHistoryActivity : BaseActivity(), TraceDetailContract.TraceDetailView, View.OnClickListener {
    private var mAdapter: TrackHistoryAdapter? = null
    // The adapter is built on this same list instance, so results must be cleared and added in
    // place; assigning a new list here would leave the adapter showing the old one.
    var tracePoints = arrayListOf<TraceInfoBean>()//所有标点列表，在这里适配列表
    private var otherUserResponseBean: OtherUserResponseBean? = null
    var trackTwoPopWindow: TrackTwoPopWindow? = null
    private var selectTime: String? = null//日期字符串(yyyy-MM-dd)
    // Stays null until a SelectEvent arrives, so the first loadTrace call sends a null traceId.
    private var orderFindByTimeBean: OrderFindByTimeBean? = null

    /**
     * 初始化Presenter
     */
    override fun initPresenter() {
        presenter = TraceDetailPresenterImpl(this)
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        order_detail_back.setOnClickListener(this)
        order_detail_top_time.setOnClickListener(this)
        otherUserResponseBean = intent.extras?.getSerializable("otherUserResponseBean") as OtherUserResponseBean?
        selectTime = intent.extras?.getString("selectTime")//日期字符串(yyyy-MM-dd)
        // Midnight is appended to the bare date so that TimeUtils gets a full date-time string to
        // compute the weekday from. If an extra is missing, Kotlin's string template prints "null"
        // in its place.
        order_detail_title.text = "${otherUserResponseBean?.name}的轨迹(${selectTime} ${TimeUtils.getChineseWeek("$selectTime 00:00:00")})"
        recycle.layoutManager = LinearLayoutManager(this)
        mAdapter = TrackHistoryAdapter(tracePoints)
        recycle.adapter = mAdapter
        //设置空界面
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        mAdapter?.setEmptyView(emptyView)
        val emptyViewText = emptyView.findViewById<TextView>(R.id.head_top_text)
        emptyViewText.text = "空空如也\n您还没有数据哦"

        // The subscription is keyed on this activity and removed in onDestroy.
        RxBus.getInstance().subscribe(this, SelectEvent::class.java, consumer)

        //判断用户类型
        if (otherUserResponseBean?.userType.equals("6")) {
            loadTrace()
            order_detail_top_time.visibility = View.GONE
        } else {
            //首次进入时显示提示弹窗
            order_detail_top_time.post {
                showPop()
            }

        }
    }

    private fun showPop() {
        // The hint appears at most once, because the flag is set to "1" after the first call
        // whether or not the popup was shown.
        if (SPUtils.getInstance().getString("is_track_detail_history", "0") == "0") {
            val p = MoneyPopWindow(this)
            // The x offset is the header's width plus 60 px, negated, so the popup sits to the
            // left of its anchor.
            p.showAsDropDown(order_detail_top_time, -order_detail_top_time.measuredWidth - 60, 0)
        }
        SPUtils.getInstance().put("is_track_detail_history", "1")
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
            // Asks for this user's orders on the selected date; the list comes back in
            // gOrderFindbytimeResult.
            R.id.order_detail_top_time -> {
                val requestBean = OrderFindByTimeRequestBean()
                requestBean.receiverId = otherUserResponseBean?.userId
                requestBean.time = selectTime
                (presenter as TraceDetailPresenterImpl).gOrderFindbytime(requestBean)
            }
        }
    }

    /**
     * 请求轨迹标点
     */
    private fun loadTrace() {
        val requestBean = TraceInfoRequestBean()
        requestBean.time = selectTime
        requestBean.traceId = orderFindByTimeBean?.traceId
        requestBean.userId = otherUserResponseBean?.userId
        requestBean.userType = otherUserResponseBean?.userType
        (presenter as TraceDetailPresenterImpl).gOrderTraceInfo(requestBean)
    }

    /**
     * 标点查询结果
     */
    override fun gOrderTraceInfoResult(traceInfoListBean: TraceInfoListBean) {
        // When details are null, the header stays as it was and the previous points remain listed.
        if (traceInfoListBean.details != null) {
            order_detail_top_view.visibility = View.VISIBLE
            order_detail_top_group.visibility = View.VISIBLE
            order_detail_history_title.text = "里程共${traceInfoListBean.distance}km，总耗时${traceInfoListBean.time}分钟"
            order_detail_history_content.text = "共${traceInfoListBean.counts}条轨迹记录"
            tracePoints.clear()
            tracePoints.addAll(traceInfoListBean.details!!)
            mAdapter?.notifyDataSetChanged()
        } else {
            ToastUtils.showShort("没有对应的轨迹数据")
        }
    }

    /**
     * 按时间查询订单结果
     */
    override fun gOrderFindbytimeResult(arrays: ArrayList<OrderFindByTimeBean>) {
        if (arrays.size == 0) {
            ToastUtils.showShort("没有对应的订单数据")
            return
        }
        // Any previous popup is dismissed before a new one is built, so only one stays open.
        if (trackTwoPopWindow != null && trackTwoPopWindow != null) {
            trackTwoPopWindow!!.dismiss()
        }
        trackTwoPopWindow = TrackTwoPopWindow.build(this)
        // The current selection is passed in together with the fetched orders.
        trackTwoPopWindow?.showAsDropDown(order_detail_top_time, arrays, orderFindByTimeBean)
    }

    override fun showLoading(title: String) {
        LoadDialog.show(this, title)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_track_history
    }

    private val consumer = Consumer<SelectEvent> {
        // Only type 5054 is handled. A null status or any value other than 0 counts as a pick:
        // status 1 or null reloads the points, status 0 is ignored.
        if (it.type == 5054) {
            if (it.status == null || it.status != 0) {
                //点击对应的数据重新请求标点
                orderFindByTimeBean = it.orderFindByTimeBean
                order_detail_top_time.text = orderFindByTimeBean?.address
                loadTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)
    }

    // Declared inner so that convert can read tracePoints.size to find the last row.
    inner class TrackHistoryAdapter(data: List<TraceInfoBean>) : BaseQuickAdapter<TraceInfoBean, BaseViewHolder>(R.layout.item_track_history_layout, data) {
        override fun convert(helper: BaseViewHolder, item: TraceInfoBean) {
            // 根据不同位置切换上下时间线的显示隐藏
            if (helper.adapterPosition == 0) {
                helper.setVisible(R.id.item_track_history_top_line, false)
            } else {
                helper.setVisible(R.id.item_track_history_top_line, true)
            }
            if (helper.adapterPosition == tracePoints.size - 1) {
                helper.setVisible(R.id.item_track_history_bottom_line, false)
            } else {
                helper.setVisible(R.id.item_track_history_bottom_line, true)
            }
            // The stay label shows only above 10 minutes. For example, "12" shows "停留12分钟", while
            // "10" hides the label.
            if (UIUtils.parseDouble(item.lingerTime) > 10) {
                helper.setVisible(R.id.item_track_history_lingertime, true)
                helper.setText(R.id.item_track_history_lingertime, "停留" + item.lingerTime + "分钟")
            } else {
                helper.setVisible(R.id.item_track_history_lingertime, false)
            }
            helper.setText(R.id.item_track_history_time, item.locatetime)
            helper.setText(R.id.item_track_history_address, item.address)
        }
    }


}
