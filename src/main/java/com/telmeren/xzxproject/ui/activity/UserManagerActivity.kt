/*
 * Shows a paged, searchable list of user roles fetched through UserManagerPresenterImpl, with
 * pull-to-refresh and load-more. Every way of starting a search (hiding the keyboard, the editor
 * action, the search button, the clear button and an RxBus event of type 5010) ends in onRefresh,
 * which resets pageIndex to 1 before calling loadData, while onLoadMoreRequested advances
 * pageIndex first. loadData builds the request from pageIndex, pageSize and the committed keyword
 * in extra, and the answer comes back in gUserRoleSelectResult or showError. Tapping a row or the
 * add button opens one of two editor activities, chosen by the cached login user type.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderFenceUserBean
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.PackageFindBean
import com.telmeren.xzxproject.bean.UserAddressLevelBean
import com.telmeren.xzxproject.bean.UserRoleBean
import com.telmeren.xzxproject.bean.UserRoleListBean
import com.telmeren.xzxproject.bean.UserRoleRequestBean
import com.telmeren.xzxproject.bean.UserRoleSelectTypeBean
import com.telmeren.xzxproject.bean.UserStorageListBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.UserManagerContract
import com.telmeren.xzxproject.presenter.impl.UserManagerPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.ToastPopWindow
import com.telmeren.xzxproject.util.SoftKeyBoardListener
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_user_manager_list.*

class UserManagerActivity: BaseActivity(), UserManagerContract.UserManagerView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    // Built in initView over mDataList; the same list is handed to UIUtils.onRefreshOperation with
    // each page of results.
    private var mAdapter: UserManagerAdapter? = null
    var mDataList: ArrayList<UserRoleBean> = ArrayList()
    // Page to request next: onRefresh sets it to 1, onLoadMoreRequested increments it, and
    // showError steps it back after a failed load-more, so a failed page 3 leaves it at 2 and the
    // next load-more asks for 3 again.
    private var pageIndex = 1
    private val pageSize = 10
    // Keyword of the last search actually sent; comparing the edit text against it means hiding
    // the keyboard twice with "abc" triggers only one refresh.
    private var extra = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_user_manager_list
    }

    override fun initPresenter() {
        presenter = UserManagerPresenterImpl(this)
    }

    override fun initView() {
        order_detail_back.setOnClickListener(this)
        right_add.setOnClickListener(this)
        customer_list_center_close.setOnClickListener(this)
        customer_serach.setOnClickListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = UserManagerAdapter(mDataList)
        recycler.adapter = mAdapter

        // Load-more calls back into onLoadMoreRequested on this activity.
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.isEnableLoadMore = true
        mAdapter!!.setOnLoadMoreListener(this)

        // Inflated without a parent and set as the adapter's placeholder for an empty list.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        val headTopText = view.findViewById<TextView>(R.id.head_top_text)
        headTopText.text = "没有更多数据"
        mAdapter!!.emptyView = view

        // Closing the keyboard commits the typed text as a search, the same way the search button
        // does.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardHide(height: Int) {
                val text = customer_list_center_edit.text.toString()
                if (text != extra){
                    extra = text
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            }

            override fun keyBoardShow(height: Int) {

            }

        })

        // 监听软键盘的输入完成动作
        customer_list_center_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
                // Only action id 0 commits the search; the keyboard is hidden in that case even
                // when the text is unchanged, and returning false leaves the event unconsumed.
                if (actionId == 0){
                    val text = customer_list_center_edit.text.toString()
                    if (text != extra){
                        extra = text
                        swipeLayout.isRefreshing = true
                        onRefresh()
                    }
                    KeyboardUtils.hideSoftInput(customer_list_center_edit)
                }

                return false
            }

        })

        // Subscribed under this activity as the key, which onDestroy uses to unsubscribe.
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)
        // Shows the spinner and loads page 1 as soon as the screen opens.
        swipeLayout.isRefreshing = true
        onRefresh()
        // Posted so the title has been measured before showPop reads its size; the hint appears
        // only while the stored WORKROLE flag is "0", which is also the default when unset.
        order_detail_title.post {
            if (SPUtils.getInstance().getString("WORKROLE", "0") == "0"){
                showPop()
            }
        }
    }

    private fun showPop() {
        var toastPopWindow = ToastPopWindow(this)
        // Centres the popup under the title and shifts it 15 px right: a 400 px title and a 200 px
        // popup give 400/2 - 200/2 + 15 = 115; the y offset puts it 30 px below the title's
        // height.
        val offsetX = order_detail_title.measuredWidth / 2 - toastPopWindow.width /2 +15
        val offsetY = order_detail_title.measuredHeight + 30
        toastPopWindow.showAtLocation(order_detail_title, Gravity.NO_GRAVITY, offsetX, offsetY, "可以管理用户权限")
        // Storing "1" stops the hint from showing again, and event 5015 is broadcast to other
        // RxBus subscribers.
        SPUtils.getInstance().put("WORKROLE", "1")
        val event = SysEvent()
        event.type = 5015
        RxBus.getInstance().post(event)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.order_detail_back -> this.finish()
            R.id.right_add -> {
                val loginBean = CacheManager.getInstence().loginResponsBean
                // Login user type "7" opens UserPackageAddActivity; every other type opens
                // UserAddActivity.
                if (loginBean?.userType.equals("7")){
                    ActivityUtils.startActivity(this, UserPackageAddActivity::class.java)
                }else{
                    ActivityUtils.startActivity(this, UserAddActivity::class.java)
                }
            }
            // Clearing resets extra unconditionally, so it always refreshes, even if the field was
            // already empty.
            R.id.customer_list_center_close -> {
                customer_list_center_edit.setText("")
                extra = ""
                swipeLayout.isRefreshing = true
                onRefresh()
            }
            R.id.customer_serach -> {
                val text = customer_list_center_edit.text.toString()
                if (text != extra){
                    extra = text
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
                KeyboardUtils.hideSoftInput(customer_list_center_edit)
            }
        }
    }

    // Incremented before the request; showError undoes this if the page fails.
    override fun onLoadMoreRequested() {
        pageIndex ++
        loadData()
    }

    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    fun loadData() {
        val requestBean = UserRoleRequestBean()
        requestBean.setPageSize(pageSize.toString())
        requestBean.setPageNo(pageIndex.toString())
        requestBean.setKeyword(extra)
        val loginBean = CacheManager.getInstence().loginResponsBean
        // For user type "7" the query is narrowed to user type "8"; otherwise no user type is set
        // on the request.
        if (loginBean?.userType.equals("7")) {
            requestBean.setUserType("8")
        }
        (presenter as UserManagerPresenterImpl).gUserRoleSelect(requestBean)
    }

    override fun gUserRoleSelectResult(userRoleListBean: UserRoleListBean) {
        // Passes the page number reported by the server rather than pageIndex, and leaves merging
        // into mDataList and the refresh and load-more states to UIUtils.onRefreshOperation.
        UIUtils.onRefreshOperation(userRoleListBean.list, mDataList, userRoleListBean.pageNum, pageSize, 1, mAdapter, swipeLayout)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // The page rollback happens whatever checkErrorLogin returns; only when it returns true is
        // the message toasted and the spinner stopped.
        val flag = UIUtils.checkErrorLogin(code, errorMsg, this)
        if (pageIndex > 1) {
            pageIndex--
            mAdapter?.loadMoreFail()
        }
        if (flag){
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
    }

    // Held as a field so the same consumer is registered in initView; event 5010 reloads the list
    // from page 1 with the spinner shown.
    private val consumer = object : Consumer<SysEvent> {
        override fun accept(t: SysEvent) {
            when(t.type){
                5010 -> {
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            }
        }

    }

    // Sends the tapped role under the key "userRoleBean" to the same editor the add button would
    // open for this login user type.
    fun gotoDetail(userRoleBean: UserRoleBean) {
        val bundle = Bundle()
        bundle.putSerializable("userRoleBean", userRoleBean)
        val loginBean = CacheManager.getInstence().loginResponsBean
        if (loginBean?.userType.equals("7")){
            ActivityUtils.startActivity(bundle, this, UserPackageAddActivity::class.java)
        }else{
            ActivityUtils.startActivity(bundle, this, UserAddActivity::class.java)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)
    }

    // This screen only issues the role-select request, so the remaining contract callbacks have
    // empty bodies.
    override fun gOrderPartnerAreaResult(arrayList: ArrayList<OrderPartnerBean>) {
    }

    override fun gOrderFenceByUserResult(arrayList: ArrayList<OrderFenceUserBean>) {
    }

    override fun gUserRoleUpdateResult(string: String) {
    }

    override fun gUserRoleAddResult(string: String) {
    }


    override fun gUserVStorageSelectResult(userStorageListBean: UserStorageListBean) {

    }


    override fun gUserRoleDeleteResult(string: String) {

    }


    override fun gUserAddressLevelQueryResult(arrayList: ArrayList<UserAddressLevelBean>) {

    }

    override fun showLoading(s: String) {
    }


    override fun hideLoading() {
    }


    override fun gUserRoleSelectTypeResult(arrayList: ArrayList<UserRoleSelectTypeBean>) {
    }

    override fun gOrderPackageFindResult(string: PackageFindBean) {
    }

    // Inner so each row's click handler can reach gotoDetail on the activity.
    inner class UserManagerAdapter(data: List<UserRoleBean>): BaseQuickAdapter<UserRoleBean, BaseViewHolder>(R.layout.item_user_manager_layout, data){
        override fun convert(helper: BaseViewHolder, item: UserRoleBean) {
            helper.setText(R.id.item_store_manager_name, item.name)
            // The phone number is wrapped in full-width brackets after the name.
            helper.setText(R.id.item_store_manager_phone, "（" + item.mobilePhone + "） ")
            helper.setText(R.id.item_store_manager_role, "角色：" + item.userTypeName)

            helper.setOnClickListener(R.id.item_customer_layout, object : View.OnClickListener{
                override fun onClick(v: View?) {
                    gotoDetail(item)
                }

            })

        }

    }
}
