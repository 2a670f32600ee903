/*
 * Declares the report detail contract. A ReportStaticDetailRequestBean passes from the presenter's
 * gOrderReportDetail to the model method of the same name, and the model emits an ArrayList of
 * ReportStaticDetailResponseBean.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.ReportStaticDetailRequestBean
import com.telmeren.xzxproject.bean.ReportStaticDetailResponseBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface ReportStaticDetailContract {
    interface ReportStaticDetailModel : BaseModel {

        fun gOrderReportDetail(reportStaticDetailRequestBean: ReportStaticDetailRequestBean): Observable<ArrayList<ReportStaticDetailResponseBean>>

    }

    interface ReportStaticDetailView : BaseView {

        fun showLoading(msg: String)
        fun hideLoading()
        /**
         * The parameter is named countResponseBean but holds the whole list, the same type the
         * model emits.
         */
        fun gOrderReportDetailResult(countResponseBean: ArrayList<ReportStaticDetailResponseBean>)
    }

    abstract class ReportStaticDetailPresenter : BasePresenter<ReportStaticDetailModel, ReportStaticDetailView>() {
        abstract fun gOrderReportDetail(reportStaticDetailRequestBean: ReportStaticDetailRequestBean)

    }
}
