/*
 * Scrolling list of help screenshots. initView sets up the RecyclerView with HelpImgAdapter over
 * mDataList, a scale-in load animation and an empty-state view, and then loadData fills mDataList
 * with image URLs and notifies the adapter. ImageLoader.glideLoader loads each row's ImageView
 * from its URL.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.util.ImageLoader

class MyHelpImgListActivity : BaseActivity(), View.OnClickListener {

    override fun initPresenter() {
    }

    var mDataList = ArrayList<String>()
    private var mAdapter: HelpImgAdapter? = null
    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        // The adapter is built over mDataList itself, which loadData later fills in place.
        mAdapter = HelpImgAdapter(mDataList)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        inflate.findViewById<ImageView>(R.id.head_top_image).setImageResource(R.mipmap.icon_nomessage)
        inflate.findViewById<TextView>(R.id.head_top_text).text = "您还没有消息哦"
        // The adapter shows this view whenever the list has no items.
        mAdapter!!.setEmptyView(inflate)
        loadData()
    }

    /**
     * Must run after initView has created mAdapter. Clearing first keeps repeat calls from
     * duplicating rows. The inclusive range 5..45 yields 41 URLs, android-help-5 through
     * android-help-45.
     */
    fun loadData() {
        mDataList.clear()
        for (index in 5..45) {
            mDataList.add("https://res.vendor.example/resource/static/img/android-help-$index.Jpeg")
        }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_help_img
    }

    /**
     * convert runs for each bound row and loads that row's URL string into item_help_img.
     */
    inner class HelpImgAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_help_img_layout, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            val itemView = helper.getView<ImageView>(R.id.item_help_img)
            ImageLoader.glideLoader(mContext, item, itemView)
        }
    }
}
