/*
 * Wraps one HttpClient request per subscription in an Observable that runs on the io scheduler and
 * emits the response data once, or fails with ApiException when the code is not zero.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderCompleteDetailBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.OrderCompleteContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class OrderCompleteModelImpl : OrderCompleteContract.OrderCompleteModel {


    override fun orderComleteDetail(storegId: String): Observable<OrderCompleteDetailBean> {
        return Observable
                .create { e ->
                    val bean = HttpClient.getInstance().orderComleteDetail(storegId)
                    // Zero is the only success code; throwing inside Observable.create reaches the
                    // subscriber as onError, with the code as text, e.g. "500".
                    if (bean.code != 0) {
                        throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
                    }
                    e.onNext(bean.data)
                    e.onComplete()
                }
                .subscribeOn(Schedulers.io())
    }
}
