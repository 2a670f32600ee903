/*
 * Shows a paged, pull-to-refresh list of completed orders for the logged-in user and opens a
 * detail screen when a row is tapped. A refresh or load-more builds a TaskCompleteRequestBean and
 * sends it to TaskSuccessPresenterImpl. The presenter calls back orderComleteResult, which merges
 * the page into mDataList through UIUtils and posts a TaskEvent with the totals, or showError,
 * which rolls back a failed page. RxBus links the fragment to other screens: it posts events
 * before and after each load and reloads when event type 1008 arrives. It subscribes in initView
 * and unsubscribes in onDestroyView.
 */
package com.telmeren.xzxproject.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderBean
import com.telmeren.xzxproject.bean.OrderCompleteBean
import com.telmeren.xzxproject.bean.OrderCompleteListBean
import com.telmeren.xzxproject.bean.TaskCompleteRequestBean
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.TaskSuccessContract
import com.telmeren.xzxproject.presenter.impl.TaskSuccessPresenterImpl
import com.telmeren.xzxproject.ui.activity.OrderCompleteDetailActivity
import com.telmeren.xzxproject.ui.activity.OrderDetailActivity
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_task_child.*

class TaskSuccessFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
    TaskSuccessContract.TaskSuccessView {

    private var mAdapter: TaskCompleteAdapter? = null
    // Backing list for the adapter, which is built over this same instance, so results merged into
    // it appear in the list.
    var mDataList = ArrayList<OrderCompleteBean>()
    // Page last requested, starting at 1. onRefresh resets it, onLoadMoreRequested increments it
    // before asking, and showError steps it back when a later page fails.
    private var pageIndex = 1
    private val pageSize = 10

    override fun initPresenter() {
        this.presenter = TaskSuccessPresenterImpl(this)
    }

    override fun initView() {

        val swipeLayout: SwipeRefreshLayout = rootView.findViewById(R.id.swipeLayout)
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)
        // activity!! throws if the fragment is not attached, so initView must only run while it
        // has an activity.
        recycler.layoutManager = LinearLayoutManager(activity!!)
        mAdapter = TaskCompleteAdapter(mDataList)
        recycler.adapter = mAdapter

        mAdapter?.openLoadAnimation(2)
        mAdapter?.setEnableLoadMore(true)
        mAdapter?.setOnLoadMoreListener(this)
        val inflate = LayoutInflater.from(activity!!).inflate(R.layout.layout_empty_order_layout, null)
        mAdapter?.emptyView = inflate
        // The spinner is turned on by hand because calling onRefresh directly does not show it,
        // unlike a user pull.
        swipeLayout.isRefreshing = true
        onRefresh()

        // Paired with unSubcribe in onDestroyView; the consumer touches swipeLayout, so it must
        // not outlive the view.
        RxBus.getInstance().subscribe(this, TaskEvent::class.java, consumer)
    }

    // Initialised when the fragment is constructed, so it already exists when initView subscribes
    // it. Only event type 1008 is handled; any other type is ignored.
    private val consumer = Consumer { event: TaskEvent ->
        when (event.type) {
            1008 -> {
                swipeLayout.isRefreshing = true
                onRefresh()
            }
        }
    }

    override fun getLayoutResource() = R.layout.fragment_task_child

    override fun hideLoading() {}

    override fun showLoading(s: String) {}

    override fun orderComleteResult(countResponseBean: OrderCompleteListBean) {
        val list = countResponseBean.list
        // The page number comes from the response (pageNum), not from pageIndex, so the merge
        // follows what the server says it returned.
        UIUtils.onRefreshOperation(list, mDataList, countResponseBean.pageNum, pageSize, 1, mAdapter!!, swipeLayout)

        // After each successful page, the response's total and navigatePages are broadcast as
        // event type 1007 for other subscribers.
        val taskEvent = TaskEvent()
        taskEvent.type = 1007
        taskEvent.total = countResponseBean.total
        taskEvent.navigatePages = countResponseBean.navigatePages
        RxBus.getInstance().post(taskEvent)
    }

    override fun showError(code: String?, errorMsg: String?) {

        // The toast and spinner reset happen only when UIUtils.checkErrorLogin returns true; the
        // page rollback below runs in either case.
        if (UIUtils.checkErrorLogin(code, errorMsg, activity!!)) {
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
        // Load-more increments pageIndex before the request, so a failure must undo it. For
        // example, if page 3 fails, pageIndex goes back to 2, and the next scroll asks for page 3
        // again. A failed first page is not changed.
        if (pageIndex > 1) {
            pageIndex--
            mAdapter?.loadMoreFail()
        }
    }

    override fun onRefresh() {

        // Event type 1003 is posted before every reload, including the first one from initView and
        // those triggered by event 1008.
        val taskEvent = TaskEvent()
        taskEvent.type = 1003
        RxBus.getInstance().post(taskEvent)

        pageIndex = 1
        val bean = TaskCompleteRequestBean()
        bean.pageNo = pageIndex.toString() + ""
        bean.pageSize = pageSize.toString() + ""
        // The userType values 4, 7 and 8 all set extra to "rk". A missing login or any other type
        // leaves extra unset, because the null-safe equals returns false for a null userType.
        if (CacheManager.getInstence().loginResponsBean?.userType.equals("4") ||
            CacheManager.getInstence().loginResponsBean?.userType.equals("7")) {
            bean.extra = "rk"
        } else if(CacheManager.getInstence().loginResponsBean?.userType.equals("8")){
            bean.extra = "rk"
        }


        (presenter as TaskSuccessPresenterImpl).orderComlete(bean)
    }

    // Builds the same request as onRefresh, but for the next page and without posting an event.
    override fun onLoadMoreRequested() {
        pageIndex++
        val bean = TaskCompleteRequestBean()
        bean.pageNo = pageIndex.toString() + ""
        bean.pageSize = pageSize.toString() + ""
        if (CacheManager.getInstence().loginResponsBean?.userType.equals("4") ||
            CacheManager.getInstence().loginResponsBean?.userType.equals("7")) {
            bean.extra = "rk"
        } else if(CacheManager.getInstence().loginResponsBean?.userType.equals("8")){
            bean.extra = "rk"
        }
        (presenter as TaskSuccessPresenterImpl).orderComlete(bean)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.getInstance().unSubcribe(this)
    }


    // Inner class so that convert can reach the fragment's resources and activity when it opens
    // detail screens.
    inner class TaskCompleteAdapter(data: List<OrderCompleteBean>) :
        BaseQuickAdapter<OrderCompleteBean, BaseViewHolder>(R.layout.item_child_task_wait_complete, data) {

        /**
         * Rows are recycled, so both branches set the visibility of every toggled view and both
         * row containers. Otherwise a row bound earlier for the other order type would keep stale
         * fields.
         */
        override fun convert(helper: BaseViewHolder, item: OrderCompleteBean) {

            val view = helper.getView<View>(R.id.item_child_task_view)
            // orderType "2" gets a reduced layout: only the completion time and the payment amount
            // from recycleMoney. The weight, loss and recycle fields are hidden.
            if (item.orderType != null && item.orderType.equals("2")) {

                helper.setImageResource(R.id.item_child_task_img, R.mipmap.task_service_dj)

                helper.setVisible(R.id.item_child_task_top_time_title, false);
                helper.setVisible(R.id.item_child_task_top_time, false);
                helper.setVisible(R.id.item_child_task_ru_money_title, false);
                helper.setVisible(R.id.item_child_task_ru_money, false);
                helper.setVisible(R.id.item_child_task_new_sun_text, false);
                helper.setVisible(R.id.item_child_task_new_bottom_line, false);
                helper.setVisible(R.id.item_child_task_hui_money_title, false);
                helper.setVisible(R.id.item_child_task_hui_money, false);
                view.visibility = View.INVISIBLE

                var layoutParams = view.layoutParams

                // Changes the height on the existing LayoutParams object for item_child_task_view,
                // taking the size from the dp_140 dimension.
                layoutParams.height = resources.getDimension(R.dimen.dp_140).toInt()
                helper.setVisible(R.id.item_child_task_view, false);
                helper.setVisible(R.id.item_child_task_view2, true);

                // In this branch the username slot is reused to show the completion time
                // (storageTime).
                helper.setText(R.id.item_child_task_usernmae_title, "完成时间")

                helper.setText(R.id.item_child_task_usernmae, item.storageTime)

                helper.setText(R.id.item_child_task_goods_title, "付款金额:")
                helper.setText(
                    R.id.item_child_task_goods,
                    UIUtils.parseDouble(item.recycleMoney).toString() + "元"
                )

            } else {

                // Any other orderType shows the full layout, with storage weight and money, the
                // loss line, and either recycle values or staff and vehicle details.
                helper.setVisible(R.id.item_child_task_view, true);
                helper.setVisible(R.id.item_child_task_view2, false);
                helper.setVisible(R.id.item_child_task_top_time_title, true);
                helper.setVisible(R.id.item_child_task_top_time, true);
                helper.setVisible(R.id.item_child_task_ru_money_title, true);
                helper.setVisible(R.id.item_child_task_ru_money, true);
                helper.setVisible(R.id.item_child_task_new_sun_text, true);
                helper.setVisible(R.id.item_child_task_new_bottom_line, true);
                helper.setVisible(R.id.item_child_task_hui_money_title, true);
                helper.setVisible(R.id.item_child_task_hui_money, true);

                helper.setText(R.id.item_child_task_top_time, item.storageTime);

                helper.setText(
                    R.id.item_child_task_usernmae,
                    UIUtils.parseDouble(item.storageWeight).toString() + "kg"
                )
                helper.setText(
                    R.id.item_child_task_ru_money,
                    UIUtils.parseDouble(item.storageMoney).toString() + "元"
                )

                // 根据是否有门店选择图标
                if(StringUtils.isEmpty(item.storeId)){
                    // An empty or null storeId selects icon_door; any storeId selects
                    // icon_fixedpoint.
                    helper.setImageResource(R.id.item_child_task_img, R.mipmap.icon_door)
                } else{
                    helper.setImageResource(R.id.item_child_task_img, R.mipmap.icon_fixedpoint)
                }
                // Loss is storage minus recycle. For example, 12.5 kg/30 元 stored and 10 kg/25 元
                // recycled gives hao 2.5 and hao2 5.0. Both are formatted by
                // UIUtils.doubleTwoFormat.
                var hao=UIUtils.parseDouble(item.storageWeight).minus(UIUtils.parseDouble(item.recycleWeight));
                var hao2=UIUtils.parseDouble(item.storageMoney).minus(UIUtils.parseDouble(item.recycleMoney));

                helper.setText(
                    R.id.item_child_task_new_sun_text, "损耗：" +UIUtils.doubleTwoFormat(hao)+"kg / "+  UIUtils.doubleTwoFormat(hao2)+ "元"
                )

                // userType 7 and 8 see the receiver name and vehicle number, each shown as "无"
                // when empty. All other types, including a missing login, see the recycle weight
                // and money.
                if (CacheManager.getInstence().loginResponsBean?.userType != "7"&& CacheManager.getInstence().loginResponsBean?.userType != "8"){

                    helper.setText(R.id.item_child_task_goods_title, "回收重量:")
                    helper.setText(R.id.item_child_task_hui_money_title, "回收金额:")
                    helper.setText(
                        R.id.item_child_task_goods,
                        UIUtils.parseDouble(item.recycleWeight).toString() + "kg"
                    )
                    helper.setText(
                        R.id.item_child_task_hui_money,
                        UIUtils.parseDouble(item.recycleMoney).toString() + "元"
                    )

                } else{
                    helper.setText(R.id.item_child_task_goods_title, "回收人员:")
                    helper.setText(R.id.item_child_task_goods, if (StringUtils.isEmpty(item.receiverName)) "无" else item.receiverName.toString())
                    helper.setText(R.id.item_child_task_hui_money_title, "车辆编号:")
                    helper.setText(
                        R.id.item_child_task_hui_money,
                        if (StringUtils.isEmpty(item.vehicleNo)) "无" else item.vehicleNo.toString()
                    )
                }

            }




            // Both row containers get the same click handling, so a tap works whichever container
            // the branch above made visible.
            helper.setOnClickListener(R.id.item_child_task_view, object : View.OnClickListener {

                override fun onClick(v: View) {

                    // For orderType "2", a new OrderBean with fixed orderStatus "5" is built from
                    // the item and opens OrderDetailActivity under the key "OrderBean". Any other
                    // type passes the whole item to OrderCompleteDetailActivity.
                    if (item.orderType != null && item.orderType.equals("2")) {
                        val bundle = Bundle();
                        val bean = OrderBean()
                        bean.orderId = item.orderId
                        bean.orderType = item.orderType
                        bean.orderStatus = "5"
                        bean.relaPhone = item.relaPhone
                        bean.createUserId = item.createUserId
                        bundle.putSerializable("OrderBean", bean);
                        ActivityUtils.startActivity(bundle, activity, OrderDetailActivity::class.java);
                    } else {

                        val bundle = Bundle();
                        bundle.putSerializable("OrderCompleteBean", item);
                        ActivityUtils.startActivity(
                            bundle,
                            activity,
                            OrderCompleteDetailActivity::class.java
                        );
                    }
                }
            })

            // Same routing as the item_child_task_view listener; item_child_task_view2 is the
            // container made visible for orderType "2".
            helper.setOnClickListener(R.id.item_child_task_view2, object : View.OnClickListener {

                override fun onClick(v: View) {
                    if (item.orderType != null && item.orderType.equals("2")) {

                        val bundle = Bundle();
                        val bean = OrderBean()
                        bean.orderType=item.orderType
                        bean.orderStatus = "5"
                        bean.relaPhone = item.relaPhone
                        bean.createUserId = item.createUserId
                        bean.orderId = item.orderId
                        bundle.putSerializable("OrderBean", bean);
                        ActivityUtils.startActivity(bundle, activity, OrderDetailActivity::class.java);

                    } else {

                        val bundle = Bundle();
                        bundle.putSerializable("OrderCompleteBean", item);
                        ActivityUtils.startActivity(
                            bundle,
                            activity,
                            OrderCompleteDetailActivity::class.java
                        );
                    }

                }
            })


        }
    }
}
