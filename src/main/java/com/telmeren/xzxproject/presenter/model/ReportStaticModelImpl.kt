/*
 * Loads the order report with no parameters, doing the blocking HttpClient call on an io thread
 * and emitting the data once when the code is 0.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.ReportStaticResponseBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.ReportStaticContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class ReportStaticModelImpl : ReportStaticContract.ReportStaticModel {


    override fun getOrderReport(): Observable<ReportStaticResponseBean> {
        return Observable.create(
                ObservableOnSubscribe<ReportStaticResponseBean> { e ->
                    val o = HttpClient.getInstance().gOrderReport()
                    // Nonzero codes throw ApiException, which Observable.create routes to onError
                    // instead of letting it escape on the io thread.
                    if (o.code != 0) {
                        throw ApiException(o.code.toString(), o.msg ?: "数据异常")
                    } else {
                        e.onNext(o.data)
                        e.onComplete()
                    }
                }
        )
                .subscribeOn(Schedulers.io())
    }


}
