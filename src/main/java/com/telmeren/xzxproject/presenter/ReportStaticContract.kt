/*
 * Declares the order report contract. getOrderReport takes no argument in either presenter or
 * model, so the request carries nothing from the view. The single ReportStaticResponseBean the
 * model emits matches getOrderReportResult.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.ReportStaticResponseBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface ReportStaticContract {
    interface ReportStaticModel : BaseModel {
        fun getOrderReport(): Observable<ReportStaticResponseBean>
    }

    interface ReportStaticView : BaseView {

        fun showLoading(msg: String)
        fun hideLoading()

        fun getOrderReportResult(reportStaticBean: ReportStaticResponseBean)

    }

    abstract class ReportStaticPresenter : BasePresenter<ReportStaticModel, ReportStaticView>() {
        abstract fun getOrderReport()
    }
}
