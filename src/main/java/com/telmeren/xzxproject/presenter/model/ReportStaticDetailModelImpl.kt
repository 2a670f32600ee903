/*
 * Fetches a report's detail rows as an ArrayList through HttpClient, run on the io scheduler when
 * subscribed. A nonzero code turns into an ApiException, and zero emits the list once and
 * completes.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.ReportStaticDetailRequestBean
import com.telmeren.xzxproject.bean.ReportStaticDetailResponseBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.ReportStaticDetailContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class ReportStaticDetailModelImpl : ReportStaticDetailContract.ReportStaticDetailModel {

    override fun gOrderReportDetail(reportStaticDetailRequestBean: ReportStaticDetailRequestBean): Observable<ArrayList<ReportStaticDetailResponseBean>> {
        return Observable.create(
                ObservableOnSubscribe<ArrayList<ReportStaticDetailResponseBean>> { e ->
                    val o = HttpClient.getInstance().gOrderReportDetail(reportStaticDetailRequestBean)
                    if (o.code != 0) {
                        throw ApiException(o.code.toString(), o.msg ?: "数据异常")
                    } else {
                        // The whole list is one item, not one emission per row. An empty list
                        // still arrives as a single onNext, while null data would be rejected by
                        // the RxJava 2 emitter and reach onError.
                        e.onNext(o.data)
                        e.onComplete()
                    }
                }
        )
                .subscribeOn(Schedulers.io())
    }
}
