/*
 * Shows the signed-in user's system messages as a paged list with pull-to-refresh and load-more,
 * drawing each row through the inner adapter. initView wires the views, posts a first refresh and
 * separately sends the all-flag query. Paging state lives in pageIndex: onRefresh resets it to 1,
 * onLoadMoreRequested advances it, and showError steps it back after a failed later page. Every
 * page fetch goes through loadData to the presenter, whose callbacks hand results back; mDataList
 * is the list the adapter was built on and is passed along with each page result.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.MyMessageRequestBean
import com.telmeren.xzxproject.bean.MyMessageResponseBean
import com.telmeren.xzxproject.bean.SysMessageListBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.MyMessageContract
import com.telmeren.xzxproject.presenter.impl.MyMessagePresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.util.UIUtils
import kotlinx.android.synthetic.main.activity_message.*

/**
 * 消息中心页面
 */
class MessageActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, MyMessageContract.MyMessageView,
    View.OnClickListener {

    // Sent as pageSize in every page request and also passed to UIUtils.onRefreshOperation with
    // each result.
    private val pageSize = 10  //每页显示多少条
    private var pageIndex = 1  //页码,默认为1
    private var mAdapter: MessageAdapter? = null
    var mDataList = ArrayList<MyMessageResponseBean>()

    override fun showLoading(s: String) {

    }

    override fun hideLoading() {
    }

    // The toast and the spinner stop happen only when UIUtils.checkErrorLogin returns true; the
    // page rollback below runs either way.
    override fun showError(code: String?, errorMsg: String?) {
        if (UIUtils.checkErrorLogin(code,errorMsg,this)){
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
        // Undoes the increment from onLoadMoreRequested so the failed page is asked for again: a
        // failure while fetching page 2 sets pageIndex back to 1, and the next load-more requests
        // page 2 again.
        if (pageIndex > 1) {
            pageIndex--
            mAdapter?.loadMoreFail()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_message


    override fun initPresenter() {
        presenter = MyMessagePresenterImpl(this)
    }

    override fun initView() {
        //设置点击
        order_detail_back.setOnClickListener(this)
        //设置下拉刷新进度条的颜色
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        //下拉刷新
        swipeLayout.setOnRefreshListener(this)
        //设置RecyclerView样式
        recycler.layoutManager = LinearLayoutManager(this)
        //初始化适配器
        mAdapter = MessageAdapter(mDataList)
        recycler.adapter = mAdapter //设置适配器
//        openLoadAnimation 共有5种默认的动画效果，
//        可通过BaseQuickAdapter.SCALEIN等方式进行调用。
//        值为：1.ALPHAIN; 2.SCALEIN; 3.SLIDEIN_BOTTOM; 4.SLIDEIN_LEFT; 5.SLIDEIN_RIGHT;
        mAdapter?.openLoadAnimation(
            BaseQuickAdapter.SCALEIN
        )
        //启用加载刷新
        mAdapter?.setEnableLoadMore(true)
        //上拉加载
        mAdapter?.setOnLoadMoreListener(this)
        val inflater = LayoutInflater.from(this)
        // Inflated without a parent because the adapter attaches it itself as the view it shows
        // while the list has no items.
        val layout = inflater.inflate(R.layout.layout_empty_order_layout, null)
        layout.findViewById<ImageView>(R.id.head_top_image).setImageResource(R.mipmap.icon_nomessage)
        val mTextView = layout.findViewById<TextView>(R.id.head_top_text)
        mTextView.text = "您还没有消息哦"
        mAdapter?.emptyView = layout


        // Posted so it runs after swipeLayout is attached; the spinner is switched on first, then
        // onRefresh requests page 1.
        swipeLayout.post {
            swipeLayout.isRefreshing = true
            onRefresh()
        }

        // A separate request carrying only phone and user id, with no paging fields; its result
        // only leads to an RxBus post.
        var bean = MyMessageRequestBean()
        bean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
        bean.userId = CacheManager.instence.loginResponsBean?.userId
        (presenter as MyMessagePresenterImpl).querySysMessageAllflag(bean)
    }

    override fun onRefresh() {
        pageIndex = 1 //回到第一页重新加载
        loadData()
    }

    override fun onLoadMoreRequested() {
        pageIndex++ //当前页从1变为2，即加载更多
        loadData()
    }

    fun loadData(){
        var bean = MyMessageRequestBean()
        bean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
        bean.userId = CacheManager.instence.loginResponsBean?.userId
        // pageNo is read from the shared pageIndex, so onRefresh and onLoadMoreRequested must set
        // it before calling here.
        bean.pageNo = pageIndex
        bean.pageSize = pageSize
        (presenter as MyMessagePresenterImpl).querySysMessage(bean)
    }

    //点击事件
    override fun onClick(v: View?) {
        // v is force-unwrapped, so a null view would throw here.
        if(v!!.id==R.id.order_detail_back){
            this.finish()
        }
    }

    override fun querySysMessageAllflagResult(string: String) {
        // The returned string is not used; only an event with type 5000 is broadcast.
        var event  =SysEvent()
        event.type=5000
        RxBus.getInstance().post(event)
    }

    override fun querySysMessageResult(arrays: SysMessageListBean) {
        // The page number passed is the one echoed in the response, not the local pageIndex.
        UIUtils.onRefreshOperation(arrays.list,mDataList,arrays.pageNum,pageSize,1,mAdapter,swipeLayout)
    }

    //消息列表适配器
    inner class MessageAdapter( data:List<MyMessageResponseBean>) :
        BaseQuickAdapter<MyMessageResponseBean, BaseViewHolder>(R.layout.item_message_layout, data){

        override fun convert(helper: BaseViewHolder, item: MyMessageResponseBean) {

            var img = helper.getView<ImageView>(R.id.item_message_img)

            helper.setText(R.id.item_message_title,item.messageSubTypeName)
            helper.setText(R.id.item_message_content,item.message)
            helper.setText(R.id.item_message_time,item.createTime)

            // messageType arrives as a string; values other than "1", "2" and "3" set no icon and
            // leave the ImageView as it is.
            when (item.messageType) {
                "1" -> {
                    img.setImageResource(R.mipmap.icon_examine)
                }
                "2" -> {
                    img.setImageResource(R.mipmap.icon_order)
                }
                "3" -> {
                    img.setImageResource(R.mipmap.icon_wallet)
                }
                else -> {
                }
            }
        }
    }
}
