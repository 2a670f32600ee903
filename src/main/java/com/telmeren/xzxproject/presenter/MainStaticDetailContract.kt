/*
 * Contract for one platform report's detail screen, which makes two separate requests: the detail,
 * fetched from a PlatformReportDetailRequestBean, and the partner list, fetched by a report id
 * string. Each request has its own model Observable, presenter trigger and view callback, so the
 * two results arrive independently and the contract fixes no order between them.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.PlatformReportDetailBean
import com.telmeren.xzxproject.bean.PlatformReportDetailRequestBean
import com.telmeren.xzxproject.bean.PlatformReportPartnerBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface MainStaticDetailContract {

    interface MainStaticDetailModel : BaseModel {
        fun orderPlatformReportDetail(requestBean: PlatformReportDetailRequestBean): Observable<PlatformReportDetailBean>
        /**
         * Keyed by a plain id string rather than a request bean.
         */
        fun orderPlatformReportPartnerFind(platformReportId: String): Observable<ArrayList<PlatformReportPartnerBean>>
    }

    interface MainStaticDetailView : BaseView {
        fun orderPlatformReportDetailResult(result: PlatformReportDetailBean)
        fun orderPlatformReportPartnerFindResult(result: ArrayList<PlatformReportPartnerBean>)
        fun showLoading(content: String)
        fun hideLoading()
    }

    abstract class MainStaticDetailPresenter : BasePresenter<MainStaticDetailModel, MainStaticDetailView>() {
        abstract fun orderPlatformReportDetail(requestBean: PlatformReportDetailRequestBean)
        abstract fun orderPlatformReportPartnerFind(platformReportId: String)
    }
}
