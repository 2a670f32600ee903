/*
 * Shows a swipe-to-refresh list of platform report figures and opens a detail screen when one is
 * tapped. initView builds the list, shows the spinner and starts the first load through the
 * presenter. The presenter answers through orderPlatformReportFindResult or showError, and both
 * stop the spinner. The inner adapter maps each bean's type code to a title, unit suffix and icon.
 * gotoDetail picks one of two detail activities from that same code.
 */
package com.telmeren.xzxproject.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.PlatformReportBean
import com.telmeren.xzxproject.presenter.MainStaticContract
import com.telmeren.xzxproject.presenter.impl.MainStaticPresenterImpl
import com.telmeren.xzxproject.ui.activity.MainStaticDetailActivity
import com.telmeren.xzxproject.ui.activity.MainStaticSonDetailActivity
import com.telmeren.xzxproject.ui.base.BaseFragment

class MainStaticFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, MainStaticContract.MainStaticView {

    /**
     * View references stay null until initView looks them up in rootView, so they are only used
     * through safe calls.
     */
    private var main_static_top_title: TextView? = null
    private var main_static_recycle: RecyclerView? = null
    private var swipeLayout: SwipeRefreshLayout? = null
    private var mAdapter:MainStaticAdapter?=null

    /**
     * This same list object is handed to the adapter, so it is refilled in place rather than
     * reassigned.
     */
    var mDataList = ArrayList<PlatformReportBean>()

    override fun getLayoutResource(): Int {
        return R.layout.fragment_main_static
    }

    override fun initPresenter() {
        // onRefresh casts presenter to this class, so it depends on this having run first.
        presenter = MainStaticPresenterImpl(this)
    }

    override fun initView() {
        main_static_top_title = rootView.findViewById(R.id.main_static_top_title)
        main_static_recycle = rootView.findViewById(R.id.main_static_recycle)
        swipeLayout = rootView.findViewById(R.id.refresh_layout)
        swipeLayout?.setColorSchemeResources(R.color.colorAccent)
        swipeLayout?.setOnRefreshListener(this)

        main_static_recycle?.layoutManager = LinearLayoutManager(activity)
        mAdapter = MainStaticAdapter(mDataList)
        mAdapter!!.setEnableLoadMore(false)
        main_static_recycle?.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        // Calling onRefresh directly does not show the spinner, so it is turned on by hand for the
        // first load.
        swipeLayout?.isRefreshing = true
        onRefresh()
    }

    /**
     * The adapter is notified before mDataList is refilled.
     */
    override fun orderPlatformReportFindResult(arrayList: ArrayList<PlatformReportBean>) {
        mAdapter?.notifyDataSetChanged()
        // Clearing first means duplicate or stale rows from an earlier load never remain.
        mDataList.clear()
        mDataList.addAll(arrayList)
        swipeLayout?.isRefreshing = false
    }

    /**
     * On failure the list keeps whatever it last showed; only a short toast and the stopped
     * spinner signal the error.
     */
    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
        swipeLayout?.isRefreshing = false
    }

    override fun showLoading(s: String) {

    }

    override fun hideLoading() {

    }

    /**
     * Runs both from a user swipe and once from initView.
     */
    override fun onRefresh() {
        (presenter as MainStaticPresenterImpl).orderPlatformReportFind()
    }

    /**
     * Declared inner so that convert can reach the fragment's resources and gotoDetail.
     */
    inner class MainStaticAdapter(data: List<PlatformReportBean>): BaseQuickAdapter<PlatformReportBean,BaseViewHolder>(R.layout.item_main_static_layout,data){
        override fun convert(helper: BaseViewHolder, item: PlatformReportBean) {

            // A type outside "1" to "7" sets no title, content or icon, so a recycled row keeps
            // what a previously bound item left there.
            when (item.type) {
                "1" -> {
                    helper.setText(R.id.item_main_static_title,"总用户量")
                    helper.setText(R.id.item_main_static_content,"${item.allNum}个")
                    helper.setImageResource(R.id.item_main_static_img,R.mipmap.icon_sumusers)
                }
                "2" -> {
                    helper.setText(R.id.item_main_static_title,"总下单量")
                    helper.setText(R.id.item_main_static_content,"${item.allNum}个")
                    helper.setImageResource(R.id.item_main_static_img,R.mipmap.icon_sumorders)
                }
                "3" -> {
                    helper.setText(R.id.item_main_static_title,"总交易金额")
                    helper.setText(R.id.item_main_static_content,"${item.allNum}元")
                    helper.setImageResource(R.id.item_main_static_img,R.mipmap.icon_sumtransaction)
                }
                "4" -> {
                    helper.setText(R.id.item_main_static_title,"打包站回收金额")
                    helper.setText(R.id.item_main_static_content,"${item.allNum}元")
                    helper.setImageResource(R.id.item_main_static_img,R.mipmap.icon_packing)
                }
                "5" -> {
                    helper.setText(R.id.item_main_static_title,"投诉总量")
                    helper.setText(R.id.item_main_static_content,"${item.allNum}条")
                    helper.setImageResource(R.id.item_main_static_img,R.mipmap.icon_sumcomplaint)
                }
                "6" -> {
                    helper.setText(R.id.item_main_static_title,"未提现总额")
                    helper.setText(R.id.item_main_static_content,"${item.allNum}元")
                    helper.setImageResource(R.id.item_main_static_img,R.mipmap.icon_sumnowithdrawal)
                }
                "7" -> {
                    helper.setText(R.id.item_main_static_title,"已提现总额")
                    helper.setText(R.id.item_main_static_content,"${item.allNum}元")
                    helper.setImageResource(R.id.item_main_static_img,R.mipmap.icon_withdrawn)
                }
            }

            // Ratios are signed strings: "+12%" shows "12%" in one colour with the up arrow, and
            // "-3%" shows "3%" in the other colour with the down arrow. Any first character other
            // than "+" takes the down branch, and that character is dropped.
            if (item.ratio != null) {
                val substring = item.ratio!!.substring(1)
                if (item.ratio!!.startsWith("+")) {
                    helper.setText(R.id.item_main_static_ratio, substring)
                    helper.setTextColor(R.id.item_main_static_ratio,resources.getColor(R.color._ffff6c5c))
                    helper.setImageResource(R.id.item_main_static_sj,R.mipmap.sj_up)
                } else {
                    helper.setText(R.id.item_main_static_ratio, substring)
                    helper.setTextColor(R.id.item_main_static_ratio,resources.getColor(R.color._ff26dc7a))
                    helper.setImageResource(R.id.item_main_static_sj,R.mipmap.sj_down)
                }

            } else {
                helper.setText(R.id.item_main_static_ratio, "")
                // Resource id 0 clears the arrow image, so a recycled row shows no stale trend.
                helper.setImageResource(R.id.item_main_static_sj, 0)
            }

            // The listener is set on the row container and captures this item, so each bind
            // replaces the target for the recycled view.
            helper.setOnClickListener(R.id.item_main_static_con, View.OnClickListener {
                gotoDetail(item)
            })
        }
    }

    fun gotoDetail(platformReportBean: PlatformReportBean) {
        val end = Bundle()
        end.putSerializable("platformReportBean", platformReportBean)
        // Types "6" and "7" go to the sub-detail screen and also get an empty "time" string. Every
        // other type, including unknown ones, opens the general detail screen with only the
        // serialized bean.
        if (platformReportBean.type != "6" && platformReportBean.type != "7") {
            ActivityUtils.startActivity(end, activity, MainStaticDetailActivity::class.java)
        } else {
            end.putString("time", "")
            ActivityUtils.startActivity(end, activity, MainStaticSonDetailActivity::class.java)
        }
    }
}
