/*
 * Lets the user pick an amount from a grid of options and submit it through the presenter.
 * initView wires the clicks, binds a three-column grid adapter to mDataList, and then starts three
 * presenter requests. The results come back through the view callbacks. The config result fills
 * the grid and preselects its first value, and the money and config results both write the top
 * title. limitAddFindResult ("-4") and limitAddResult switch to the same finished layout.
 * selectIndex is the shared state: grid taps set it, the adapter reads it for highlighting, and
 * the submit button sends it.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.EduUpContract
import com.telmeren.xzxproject.presenter.impl.EduUpPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils

class EduUpActivity : BaseActivity(), EduUpContract.EduUpView, View.OnClickListener {

    /**
     * The adapter holds this same list object, so clearing and refilling it and then calling
     * notifyDataSetChanged is how the grid gets updated.
     */
    var mDataList: ArrayList<String> = ArrayList()

    var mAdapter: EduUpAdapter? = null

    /**
     * The chosen amount, kept exactly as listed. The adapter compares it with each item using
     * equals, and the submit button parses it. It stays "100" until the config result replaces it.
     */
    var selectIndex = "100"

    override fun initPresenter() {
        presenter = EduUpPresenterImpl(this)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.edu_up_btn).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.money_cz_recycle).layoutManager = GridLayoutManager(this, 3)
        mAdapter = EduUpAdapter(mDataList)
        findViewById<RecyclerView>(R.id.money_cz_recycle).adapter = mAdapter

        // User id, phone and type come from the cached login and are null when nothing is cached.
        var request = MyMoneyRequestBean()
        request.userId = CacheManager.getInstence().loginResponsBean?.userId
        request.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
        request.userType = UIUtils.parseInt(CacheManager.getInstence().loginResponsBean?.userType)

        (presenter as EduUpPresenterImpl).queryMyMoney(request)

        // Only LIMIT_PRICE is requested here. configInfoQueryResult still has a branch for
        // OVERDRAW_PRICE.
        var request2 = ConfigInfoRequestBean()
        request2.configTypeCode = "LIMIT_PRICE"
        request2.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
        (presenter as EduUpPresenterImpl).configInfoQuery(request2)

        (presenter as EduUpPresenterImpl).limitAddFind("7")
    }

    /**
     * Back closes the screen. The submit button sends selectIndex, parsed as a double and turned
     * back into a string, to limitAdd.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
            R.id.edu_up_btn -> {
                (presenter as EduUpPresenterImpl).limitAdd(UIUtils.parseDouble(selectIndex).toString())
            }
        }
    }

    override fun limitAddFindResult(string: String) {
        // "-4" hides the top block and the submit button and shows the bottom block, which is the
        // same layout limitAddResult sets. "-5" changes nothing.
        if (string.equals("-4")) {
            findViewById<RelativeLayout>(R.id.edu_up_top_rel).visibility = View.GONE
            findViewById<TextView>(R.id.edu_up_btn).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.edu_up_bottom_rel).visibility = View.VISIBLE
        } else if (string.equals("-5")) {
        }
    }

    override fun configInfoQueryResult(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
        if (countResponseBean.size > 0) {
            var bean = countResponseBean.get(0)
            // Only the first entry of the list is examined.
            when (bean.configTypeCode) {
                "LIMIT_PRICE" -> {
                    // Takes a comma-separated value. For example, "100,200,500" gives three cells,
                    // and "100" becomes the selection.
                    var dataList = bean.configValue?.split(",")
                    selectIndex = dataList!!.get(0)

                    mDataList.clear()
                    mDataList.addAll(dataList)
                    mAdapter!!.notifyDataSetChanged()
                }
                "OVERDRAW_PRICE" -> {

                    // Writes the same title view as queryMyMoneyResult, so whichever callback runs
                    // last sets the text.
                    findViewById<TextView>(R.id.edu_up_top_title).setText("当前可透支额度:" + bean.configValue)
                }
            }
        }
    }

    override fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
        if (myMoneyResponseBean.size > 0) {
            var bean = myMoneyResponseBean.get(0)
            findViewById<TextView>(R.id.edu_up_top_title).setText("当前可透支额度:" + UIUtils.parseDouble(bean.overdraftLimit))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edu_up
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // Shows the toast only when checkErrorLogin returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
        }
    }

    override fun limitAddResult(s: String) {
        ToastUtils.showShort("额度申请提交成功")
        findViewById<RelativeLayout>(R.id.edu_up_top_rel).visibility = View.GONE
        findViewById<TextView>(R.id.edu_up_btn).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.edu_up_bottom_rel).visibility = View.VISIBLE
    }

    /**
     * Declared inner so item clicks can read and change the activity's selectIndex.
     */
    inner class EduUpAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_money_edu_layout, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.item_money_cz_text, item + "元")
            if (selectIndex.equals(item)) {
                helper.setBackgroundRes(R.id.item_money_cz_text, R.drawable.layer_c9faf340_7)
            } else {
                helper.setBackgroundRes(R.id.item_money_cz_text, R.drawable.layer_ffebebeb_5)
            }
            // A tap stores this item and redraws every cell, so only cells equal to it get the
            // selected background. If the list has repeated values, all of them are highlighted.
            helper.setOnClickListener(R.id.item_money_cz_text, View.OnClickListener {
                selectIndex = item
                mAdapter!!.notifyDataSetChanged()
            })
        }

    }

}
