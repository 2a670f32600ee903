/*
 * Shows a paged list of service comments under a header that summarizes rating statistics.
 * initView builds the adapter and header, then calls onRefresh, which resets pageIndex to 1;
 * load-more raises it, and both paths go through loadData to the presenter. The presenter answers
 * in serviceCommentListResult, which refills the header and hands the new rows to
 * UIUtils.onRefreshOperation along with mDataList, the list the adapter shows, or in showError,
 * which undoes a failed load-more's page step.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.ServiceCommentBean
import com.telmeren.xzxproject.bean.ServiceCommentListBean
import com.telmeren.xzxproject.bean.ServiceCommentRequestBean
import com.telmeren.xzxproject.presenter.ServiceCommentContract
import com.telmeren.xzxproject.presenter.impl.ServiceCommentPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.util.ImageLoader
import com.telmeren.xzxproject.util.UIUtils

import kotlinx.android.synthetic.main.activity_service_comment.*

class ServiceCommentActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, ServiceCommentContract.ServiceCommentView {

    private lateinit var headView: View
    // One-based page number sent with each request; raised before a load-more and lowered again in
    // showError if that request fails, so a retry asks for the same page.
    private var pageIndex = 1
    private val pageSize = 10
    // The adapter is built on this same list instance, so rows written into it are what the
    // adapter displays.
    var mDataList: ArrayList<ServiceCommentBean> = ArrayList()
    private var mAdapter: ServiceCommentAdapter? = null

    override fun initPresenter() {
        presenter = ServiceCommentPresenterImpl(this)
    }

    override fun initView() {
        order_detail_back.setOnClickListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = ServiceCommentAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)
        // Kept in a field because serviceCommentListResult looks up the summary text views inside
        // this header on every result.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_service_comment_header, null)
        mAdapter!!.addHeaderView(headView)
        // Calling onRefresh directly does not start the spinner, so it is turned on here to show
        // the first load.
        swipeLayout.isRefreshing = true
        onRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_service_comment
    }

    override fun onClick(v: View?) {
        // Only the back button is handled; it closes the screen.
        when (v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
            else -> {

            }
        }
    }

    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    override fun onLoadMoreRequested() {
        pageIndex += 1
        loadData()
    }

    // A fresh request is built on every call from the current pageIndex and the fixed pageSize of
    // 10; after a refresh and three load-mores it asks for page 4.
    private fun loadData() {
        val serviceCommentRequestBean = ServiceCommentRequestBean()
        serviceCommentRequestBean.pageNo = pageIndex
        serviceCommentRequestBean.pageSize = pageSize
        (presenter as ServiceCommentPresenterImpl).serviceCommentList(serviceCommentRequestBean)
    }

    override fun serviceCommentListResult(serviceCommentListBean: ServiceCommentListBean) {
        // The average star value is parsed as a number; any value above zero shows the filled star
        // icon, otherwise the empty one.
        if (UIUtils.parseDouble(serviceCommentListBean.orderAppraiseStaticDto?.star) > 0) {
            findViewById<ImageView>(R.id.comment_px_star).setImageResource(R.mipmap.icon_star)
        } else {
            findViewById<ImageView>(R.id.comment_px_star).setImageResource(R.mipmap.icon_star_sky)
        }
        headView.findViewById<TextView>(R.id.comment_px_content).text = serviceCommentListBean.orderAppraiseStaticDto?.star
        headView.findViewById<TextView>(R.id.comment_hs_content).text = serviceCommentListBean.orderAppraiseStaticDto?.completeOrderNum
        headView.findViewById<TextView>(R.id.comment_pj_content).text = serviceCommentListBean.orderAppraiseStaticDto?.num
        // Uses the page number reported in the response, not pageIndex, when passing rows, page
        // size, adapter and swipe layout on.
        UIUtils.onRefreshOperation(serviceCommentListBean.pageInfo?.list, mDataList, serviceCommentListBean.pageInfo!!.pageNum, this.pageSize, 1, mAdapter, swipeLayout)
    }

    inner class ServiceCommentAdapter(data: MutableList<ServiceCommentBean>) : BaseQuickAdapter<ServiceCommentBean, MyViewHolder>(R.layout.item_service_comment_layout, data) {
        override fun convert(helper: MyViewHolder, item: ServiceCommentBean) {
            // An anonymousFlag of "0" hides the user: a fixed anonymous label and the default
            // portrait replace the avatar and decoded nickname.
            if (item.anonymousFlag == "0") {
                helper.setText(R.id.item_service_user_name, "匿名")
                helper.setImageResource(R.id.item_service_user_header, R.mipmap.icon_portrait)
            } else {
                ImageLoader.loaderRounded(mContext, item.userInfo?.avatar, R.mipmap.icon_portrait, R.mipmap.icon_portrait, helper.getView(R.id.item_service_user_header))
                helper.setText(R.id.item_service_user_name, UIUtils.base64ToNickName(item.userInfo?.nickName))
            }
            helper.setText(R.id.item_service_user_time, item.createTime)
            val linearLayout = helper.getView<LinearLayout>(R.id.item_service_user_start_linear)
            // Row views are recycled, so stars from the previously bound item are cleared first; a
            // star of "3" then adds exactly three icons.
            linearLayout.removeAllViews()
            for (i in 0 until  UIUtils.parseInt(item.star)) {
                val startImage = ImageView(mContext)
                startImage.setImageResource(R.mipmap.icon_small_star)
                linearLayout.addView(startImage)
            }
            // Only star strings "1" to "5" set a rating label; any other value sets none.
            when (item.star) {
                "1" -> helper.setText(R.id.item_service_user_start_statue, "（差）")
                "2" -> helper.setText(R.id.item_service_user_start_statue, "（一般）")
                "3" -> helper.setText(R.id.item_service_user_start_statue, "（还不错）")
                "4" -> helper.setText(R.id.item_service_user_start_statue, "（较好）")
                "5" -> helper.setText(R.id.item_service_user_start_statue, "（很满意）")
                else -> {
                }
            }
            if (item.tagValues != null) {
                if (item.tagValues!!.size > 0) {
                    helper.setVisible(R.id.item_service_tags, true)
                    // Each tag is wrapped in quotes and followed by a space, so tags a and b
                    // become “a” “b” .
                    val commentBuffer = StringBuffer()
                    item.tagValues!!.forEach {
                        commentBuffer.append("“" + it + "” ")
                    }
                    helper.setText(R.id.item_service_tags, commentBuffer)
                } else {
                    helper.setVisible(R.id.item_service_tags, false)
                }
            } else {
                helper.setVisible(R.id.item_service_tags, false)
            }
            helper.setText(R.id.item_service_comments, item.content)
            helper.bind(item.resourceList)
        }

    }

    // A pageIndex above 1 here means a load-more failed, because a refresh always resets it to 1;
    // the adapter is told so it can offer a retry, and the spinner is stopped in either case.
    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
        if (pageIndex > 1) {
            pageIndex -= 1
            mAdapter?.loadMoreFail()
        }
        swipeLayout.isRefreshing = false
    }

    // The loading hooks do nothing; the swipe spinner alone shows progress.
    override fun hideLoading() {
    }

    override fun showLoading(s: String) {
    }

}
