/*
 * Shows one platform report figure broken down per partner: the report bean and time come in
 * through intent extras, and the bean's type picks the header labels and unit. initView binds an
 * adapter to mDataList, then asks the presenter for partner rows. The presenter answers through
 * orderPlatformReportPartnerFindResult, which refills that same list. Each row's ratio and amount
 * are formatted using the unit text already set in the header, while loading and errors are shown
 * through a dialog and a toast.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.PlatformReportBean
import com.telmeren.xzxproject.bean.PlatformReportDetailBean
import com.telmeren.xzxproject.bean.PlatformReportPartnerBean
import com.telmeren.xzxproject.presenter.MainStaticDetailContract
import com.telmeren.xzxproject.presenter.impl.MainStaticDetailPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils
import kotlinx.android.synthetic.main.activity_main_static_son_detail.*
import java.math.BigDecimal

class MainStaticSonDetailActivity : BaseActivity(), MainStaticDetailContract.MainStaticDetailView {

    //绑定布局
    override fun getLayoutId(): Int {
        return R.layout.activity_main_static_son_detail
    }

    //创建Presenter
    override fun initPresenter() {
        presenter = MainStaticDetailPresenterImpl(this)
    }

    private var mPlatformReportBean: PlatformReportBean? = null //上个页面以传过来的数据
    private var time: String? = null //内容时间
    /**
     * The adapter holds this very list instance, so updates must change it in place rather than
     * assign a new list, or the adapter would keep showing the old one.
     */
    var mDataList: ArrayList<PlatformReportPartnerBean> = ArrayList()
    private var mAdapter: MainStaticSonDetailAdapter? = null

    override fun initView() {

        // The !! throws if the activity was started with no extras at all, while the nullable cast
        // lets a missing bean pass as null.
        mPlatformReportBean = intent.extras!!.getSerializable("platformReportBean") as PlatformReportBean?
        time = intent.extras!!.getString("time")

        // Only the codes "1" to "7" set the titles and unit; any other type leaves the layout's
        // own text in place.
        when (mPlatformReportBean?.type) {
            "1" -> {

                order_detail_title.text = "总用户量列表"
                order_detail_top_title.text = "总用户量"
                order_detail_center_title.text = "合伙人用户量"
                order_detail_top_unit.text = "个"

            }
            "2" -> {
                order_detail_title.text = "总下单量列表"
                order_detail_top_title.text = "总下单量"
                order_detail_center_title.text = "合伙人下单量"
                order_detail_top_unit.text = "个"
            }

            "3" -> {
                order_detail_title.text = "总交易金额列表"
                order_detail_top_title.text = "总交易金额"
                order_detail_center_title.text = "合伙人交易金额"
                order_detail_top_unit.text = "元"
            }

            "4" -> {
                order_detail_title.text = "打包站回收金额列表"
                order_detail_top_title.text = "打包站回收金额"
                order_detail_center_title.text = "合伙人打包站回收金额"
                order_detail_top_unit.text = "元"
            }

            "5" -> {
                order_detail_title.text = "投诉总量列表"
                order_detail_top_title.text = "投诉总量"
                order_detail_center_title.text = "合伙人投诉量"
                order_detail_top_unit.text = "条"
            }

            "6" -> {
                order_detail_title.text = "未提现总额列表"
                order_detail_top_title.text = "未提现总额"
                order_detail_center_title.text = "合伙人未提现总额"
                order_detail_top_unit.text = "元"
            }

            "7" -> {
                order_detail_title.text = "已提现总额列表"
                order_detail_top_title.text = "已提现总额"
                order_detail_center_title.text = "合伙人已提现总额"
                order_detail_top_unit.text = "元"
            }
        }

        order_detail_top_time.text = time
        // The header total is shown as received, unlike the row amounts, which the adapter
        // reformats.
        order_detail_top_money.text = mPlatformReportBean?.allNum

        order_detail_recycleview.layoutManager = LinearLayoutManager(this)
        mAdapter = MainStaticSonDetailAdapter(mDataList)
        order_detail_recycleview.adapter = mAdapter
        mAdapter!!.openLoadAnimation(2);
        // The adapter shows this view whenever mDataList is empty, both before the result arrives
        // and when the result has no rows.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        var headTopText = emptyView.findViewById<TextView>(R.id.head_top_text)
        headTopText.text = "没有更多数据"
        mAdapter!!.emptyView = emptyView

        (presenter as MainStaticDetailPresenterImpl).orderPlatformReportPartnerFind(mPlatformReportBean?.type!!)

        order_detail_back.setOnClickListener {
            finish()
        }
    }

    //获取合伙人分类的数据
    override fun orderPlatformReportPartnerFindResult(arrayList: ArrayList<PlatformReportPartnerBean>) {
        // Clearing and refilling keeps the list reference the adapter was built with, so one
        // notify redraws every row.
        mDataList.clear()
        mDataList.addAll(arrayList)
        mAdapter!!.notifyDataSetChanged()
    }

    //适配器
    inner class MainStaticSonDetailAdapter(data: List<PlatformReportPartnerBean>) :
        BaseQuickAdapter<PlatformReportPartnerBean, BaseViewHolder>(R.layout.item_main_static_son_detail_layout, data) {
        override fun convert(helper: BaseViewHolder, item: PlatformReportPartnerBean) {

            helper.setText(R.id.item_report_detail_title, item.name)

            // A ratio is expected to begin with a sign character, so substring(1) drops it,
            // turning "+12%" into "12%".
            if (item.ratio != null) {
                val substring = item.ratio!!.substring(1)
                helper.setVisible(R.id.report_static_one_ratio_img, true)
                helper.setVisible(R.id.report_static_one_ratio, true)
                // Only a leading "+" gets the up icon and its color; any other first character,
                // such as "-", gets the down icon and the other color.
                if (item.ratio!!.startsWith("+")) {
                    helper.setImageResource(R.id.report_static_one_ratio_img, R.mipmap.sj_up).setText(R.id.report_static_one_ratio, substring)
                        .setTextColor(R.id.report_static_one_ratio, resources.getColor(R.color._ffff6c5c))
                } else {
                    helper.setImageResource(R.id.report_static_one_ratio_img, R.mipmap.sj_down).setText(R.id.report_static_one_ratio, substring)
                        .setTextColor(R.id.report_static_one_ratio, resources.getColor(R.color._ff26dc7a))
                }
            } else {
                // Both ratio views are hidden explicitly, so a recycled row does not keep the
                // previous row's ratio.
                helper.setVisible(R.id.report_static_one_ratio_img, false)
                helper.setVisible(R.id.report_static_one_ratio, false)

            }

            // Types 1, 2 and 5 are counts, so the value is cut to a whole number: "12.7" becomes
            // 12, and "12" plus the unit is shown.
            if (mPlatformReportBean?.type.equals("1") || mPlatformReportBean?.type.equals("2") ||
                mPlatformReportBean?.type.equals("5")) {
                //总用户量，下单量，投诉量
                val paserInt = UIUtils.parseFloat(item.allNum).toInt()
                // The unit is read back from the header TextView that initView filled, so the rows
                // always match the header unit.
                helper.setText(R.id.item_report_static_money, paserInt.toString() + findViewById<TextView>(R.id.order_detail_top_unit).text.toString())
            } else {//其他
                // For amount types the double goes through BigDecimal.toPlainString to avoid
                // scientific notation, so 1.5E7 prints as "15000000".
                val paserInt = UIUtils.parseDouble(item.allNum)
                helper.setText(R.id.item_report_static_money, BigDecimal.valueOf(paserInt).toPlainString() + findViewById<TextView>(R.id.order_detail_top_unit).text.toString())
            }


        }
    }

    //不用于本页面
    override fun orderPlatformReportDetailResult(countResponseBean: PlatformReportDetailBean) {
        //不需要
    }

    //显示加载dialog
    override fun showLoading(msg: String) {
        // The dialog is tied to this activity, and hideLoading dismisses it through the same
        // activity.
        LoadDialog.show(this, msg)
    }

    //隐藏加载dialog
    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    //获取数据失败
    override fun showError(code: String?, errorMsg: String?) {
        // Only the message is shown; the error code is ignored.
        ToastUtils.showShort(errorMsg)
    }


}
