/*
 * Shows a report statistics screen with six panels. On start, on pull-to-refresh and on the
 * refresh tap, it turns the spinner on and asks the presenter for the order report.
 * getOrderReportResult fills the panels and stops the spinner, and keeps the bean so any later
 * panel tap can pass it to a detail screen along with a type number from 1 to 6. initView,
 * onRefresh and the refresh tap cast presenter to ReportStaticPresenterImpl, so they rely on
 * initPresenter having set it to that class.
 */
package com.telmeren.xzxproject.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.ReportStaticResponseBean
import com.telmeren.xzxproject.presenter.ReportStaticContract
import com.telmeren.xzxproject.presenter.impl.ReportStaticPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.util.UIUtils

import kotlinx.android.synthetic.main.activity_report_static.*

@Suppress("DEPRECATION")
class ReportStatisticActivity : BaseActivity(), ReportStaticContract.ReportStaticView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    // Stays null until the first result arrives, so a panel tapped before then puts null into the
    // bundle.
    private var reportStaticBean: ReportStaticResponseBean? = null

    override fun initPresenter() {
        presenter = ReportStaticPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_report_static
    }

    override fun initView() {
        order_detail_back.setOnClickListener(this)
        report_static_one_view.setOnClickListener(this)
        report_static_two_view.setOnClickListener(this)
        report_static_three_view.setOnClickListener(this)
        report_static_four_view.setOnClickListener(this)
        report_static_five_view.setOnClickListener(this)
        report_static_six_view.setOnClickListener(this)
        order_detail_refresh.setOnClickListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)
        // The spinner is switched on before the request, and only getOrderReportResult or
        // showError switches it off again.
        swipeLayout.isRefreshing = true
        (presenter as ReportStaticPresenterImpl).getOrderReport()

    }

    override fun onRefresh() {
        swipeLayout.isRefreshing = true
        (presenter as ReportStaticPresenterImpl).getOrderReport()
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun getOrderReportResult(reportStaticBean: ReportStaticResponseBean) {
        swipeLayout.isRefreshing = false
        this.reportStaticBean = reportStaticBean
        report_static_one_content.text = reportStaticBean.date
        report_static_one_money.text = UIUtils.addCommaDots(reportStaticBean.recyleMoneyToday).toString()
        report_static_two_content.text = reportStaticBean.date
        report_static_two_number.text = UIUtils.parseInt(reportStaticBean.orderUserNumToday).toString()
        report_static_three_content.text = "日均金额：" + UIUtils.addCommaDots(reportStaticBean.recyleMoneyTodayAvg) + "元"
        // The !! throws if the ratio is null. For example, "+12.5%" shows "12.5%" with the up
        // arrow in the _ffff6c5c colour. Any other first character, such as in "-3.1%", gets the
        // down arrow and the _ff26dc7a colour, and the text loses its first character.
        var type = reportStaticBean.recyleRatio!!
        var mValue = type
        // The ratio starts with a sign character, which is shown as an arrow instead
        mValue = mValue.substring(1)
        if (type.startsWith("+")) {
            report_static_three_sj.setImageResource(R.mipmap.sj_up)
            report_static_three_huanbi_uu.text = mValue
            report_static_three_huanbi_uu.setTextColor(resources.getColor(R.color._ffff6c5c))
        } else {
            report_static_three_sj.setImageResource(R.mipmap.sj_down)
            report_static_three_huanbi_uu.text = mValue
            report_static_three_huanbi_uu.setTextColor(resources.getColor(R.color._ff26dc7a))
        }
        report_static_four_content.text = "日均下单用户量：" + reportStaticBean.orderUserNumTodayAvg + "个"
        // Panel three's main figure is recyleMoney, while its subtitle uses the daily average
        // recyleMoneyTodayAvg.
        report_static_three_money.text = UIUtils.addCommaDots(reportStaticBean.recyleMoney).toString()
        // The order user ratio goes through the same sign-to-arrow handling as recyleRatio above,
        // with the same !! on null.
        type = reportStaticBean.orderUserRatio!!
        mValue = type
        mValue = mValue.substring(1)
        if (type.startsWith("+")) {
            report_static_four_sj.setImageResource(R.mipmap.sj_up)
            report_static_four_huanbi_uu.text = mValue
            report_static_four_huanbi_uu.setTextColor(resources.getColor(R.color._ffff6c5c))
        } else {
            report_static_four_sj.setImageResource(R.mipmap.sj_down)
            report_static_four_huanbi_uu.text = mValue
            report_static_four_huanbi_uu.setTextColor(resources.getColor(R.color._ff26dc7a))
        }
        // The user count is shown as it arrives, with no comma formatting, unlike the money
        // fields.
        report_static_four_money.text = reportStaticBean.orderUserNum.toString()
        report_static_five_money.text = UIUtils.addCommaDots(reportStaticBean.notWithdrawalMoney).toString()
        report_static_six_money.text = UIUtils.addCommaDots(reportStaticBean.withDrawalMoney).toString()
        // isPlat is compared to true, so both null and false hide group five.
        if (reportStaticBean.isPlat == true) {
            report_static_five_group.visibility = View.VISIBLE
        } else {
            report_static_five_group.visibility = View.GONE
        }
    }

    override fun showLoading(s: String) {
    }

    override fun hideLoading() {
    }

    // Every panel sends the same keys: the last bean, an empty areaId, level 1 and a type from 1
    // to 6. Types 3 and 4 open ReportStaticRatioDetailActivity, and the others open
    // ReportStaticDetailActivity.
    override fun onClick(v: View?) {
        val bundle = Bundle()
        // A null view throws here before any branch runs.
        when (v!!.id) {
            R.id.report_static_one_view -> {
                bundle.putSerializable("reportStaticBean", reportStaticBean)
                bundle.putString("areaId", "")
                bundle.putInt("level", 1)
                bundle.putInt("type", 1)
                ActivityUtils.startActivity(bundle, this, ReportStaticDetailActivity::class.java)
            }
            R.id.report_static_two_view -> {
                bundle.putSerializable("reportStaticBean", reportStaticBean)
                bundle.putString("areaId", "")
                bundle.putInt("level", 1)
                bundle.putInt("type", 2)
                ActivityUtils.startActivity(bundle, this, ReportStaticDetailActivity::class.java)
            }
            R.id.report_static_three_view -> {
                bundle.putSerializable("reportStaticBean", reportStaticBean)
                bundle.putString("areaId", "")
                bundle.putInt("level", 1)
                bundle.putInt("type", 3)
                ActivityUtils.startActivity(bundle, this, ReportStaticRatioDetailActivity::class.java)
            }
            R.id.report_static_four_view -> {
                bundle.putSerializable("reportStaticBean", reportStaticBean)
                bundle.putString("areaId", "")
                bundle.putInt("level", 1)
                bundle.putInt("type", 4)
                ActivityUtils.startActivity(bundle, this, ReportStaticRatioDetailActivity::class.java)
            }
            R.id.report_static_five_view -> {
                bundle.putSerializable("reportStaticBean", reportStaticBean)
                bundle.putString("areaId", "")
                bundle.putInt("level", 1)
                bundle.putInt("type", 5)
                ActivityUtils.startActivity(bundle, this, ReportStaticDetailActivity::class.java)
            }
            R.id.report_static_six_view -> {
                bundle.putSerializable("reportStaticBean", reportStaticBean)
                bundle.putString("areaId", "")
                bundle.putInt("level", 1)
                bundle.putInt("type", 6)
                ActivityUtils.startActivity(bundle, this, ReportStaticDetailActivity::class.java)
            }
            R.id.order_detail_back -> {
                finish()
            }
            R.id.order_detail_refresh -> {
                // Posting to the layout's queue sets the spinner and starts the request after the
                // work already waiting on the UI thread.
                swipeLayout.post {
                    swipeLayout.isRefreshing = true
                    (presenter as ReportStaticPresenterImpl).getOrderReport()
                }
            }
        }
    }


    // The spinner stops and the message is toasted only when checkErrorLogin returns true.
    // Otherwise the spinner keeps running.
    override fun showError(code: String?, errorMsg: String?) {
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            swipeLayout.isRefreshing = false
            ToastUtils.showShort(errorMsg)
        }
    }
}
