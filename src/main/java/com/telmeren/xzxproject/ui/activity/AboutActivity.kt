/*
 * Shows an about screen with a title, the app version and a four-row list whose rows open other
 * screens. initView fills mDataList and hands it to AboutAdapter. A click listener on the
 * RecyclerView then turns the clicked row position into an Intent, so the order of the adds
 * decides which screen each row opens. The back arrow finishes the activity.
 */
package com.telmeren.xzxproject.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.ui.base.BaseActivity

class AboutActivity : BaseActivity() {

    /**
     * Row labels in display order, and that order has to stay in step with the position checks in
     * the click listener below.
     */
    private var mDataList = ArrayList<String>()
    private var mAdapter: AboutAdapter?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_about_layout
    }

    override fun initPresenter() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "关于小棕熊APP"

        mDataList.add("特别声明")
        mDataList.add("使用帮助")
        mDataList.add("给我评分")
        mDataList.add("隐私政策")

        // The version name from AppUtils is appended to a fixed prefix, so version name 1.2 shows
        // as "For Android V1.2".
        findViewById<TextView>(R.id.about_version).text = "For Android V" + AppUtils.getAppVersionName()

        findViewById<RecyclerView>(R.id.about_recycle).layoutManager = LinearLayoutManager(this)
        mAdapter = AboutAdapter(mDataList)
        findViewById<RecyclerView>(R.id.about_recycle).adapter= mAdapter
        // Clicks are caught by a touch listener on the RecyclerView, not by the adapter, and
        // position is the index into mDataList.
        findViewById<RecyclerView>(R.id.about_recycle).addOnItemTouchListener(object : OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                // Defaults to the web screen; rows 0, 2 and 3 only add the "title" and "url"
                // extras it is started with, and any other position starts it with no extras.
                var intent = Intent(this@AboutActivity, SingleWebActivity::class.java)
                if (position == 0){

                    intent.putExtra("title","特别声明")
                    intent.putExtra("url","https://app.vendor.example/fwxy.html")

                }else if (position == 1){

                    // Row 1 replaces the intent outright, so the help screen opens with no extras.
                    intent = Intent(this@AboutActivity, MyHelpActivity::class.java)

                }else if (position == 2){

                    intent.putExtra("title","给我评分")
                    intent.putExtra("url","https://app.vendor.example/fwxy.html")

                }else if (position == 3){

                    intent.putExtra("title","隐私政策")
                    intent.putExtra("url","https://app.vendor.example/fwxy.html")
                }

                startActivity(intent)
            }

        })

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    /**
     * Inner adapter that puts each label string into item_about_title of its row.
     */
    inner class AboutAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_about_layout, data) {

        override fun convert(helper: BaseViewHolder, item: String) {

            helper.setText(R.id.item_about_title, item.toString())
        }
    }


}
