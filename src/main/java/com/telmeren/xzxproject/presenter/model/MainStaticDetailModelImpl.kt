/*
 * Wraps two blocking HttpClient report calls as cold RxJava Observables for the detail screen.
 * Each call runs on the IO scheduler only when subscribed. A nonzero response code becomes an
 * ApiException error; otherwise the response's data is emitted once, then the stream completes.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.PlatformReportDetailBean
import com.telmeren.xzxproject.bean.PlatformReportDetailRequestBean
import com.telmeren.xzxproject.bean.PlatformReportPartnerBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.MainStaticDetailContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class MainStaticDetailModelImpl : MainStaticDetailContract.MainStaticDetailModel{

    /**
     * Emits the partner list for the given type. A code other than 0 arrives as onError, carrying
     * that code and the server message, or a fixed fallback text when msg is null.
     */
    override fun orderPlatformReportPartnerFind(type: String): Observable<ArrayList<PlatformReportPartnerBean>> {
        return Observable.create(ObservableOnSubscribe<ArrayList<PlatformReportPartnerBean>> { e ->
            val bean = HttpClient.getInstance().orderPlatformReportPartnerFind(type)
            if (bean.code != 0) {
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            }
            e.onNext(bean.data)
            e.onComplete()
        }).subscribeOn(Schedulers.io())
    }

    override fun orderPlatformReportDetail(platformReportDetailRequestBean: PlatformReportDetailRequestBean): Observable<PlatformReportDetailBean> {
        return Observable.create(ObservableOnSubscribe<PlatformReportDetailBean> { e ->
            val bean = HttpClient.getInstance().orderPlatformReportDetail(platformReportDetailRequestBean)
            if (bean.code != 0) {
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            }
            e.onNext(bean.data)
            e.onComplete()
        }).subscribeOn(Schedulers.io())
    }

}
