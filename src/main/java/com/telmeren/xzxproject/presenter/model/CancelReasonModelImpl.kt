/*
 * Submits an order cancellation reason and reports success as a fixed string. The blocking
 * HttpClient call runs only when subscribed, on the IO scheduler, so each subscription sends the
 * request again.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderCancelRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.CancelReasonContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class CancelReasonModelImpl : CancelReasonContract.CancelReasonModel {
    override fun orderCancelReason(orderCancelRequestBean: OrderCancelRequestBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> {
            val bean = HttpClient.getInstance().orderCancelReason(orderCancelRequestBean)
            if (bean.code != 0)
                // An exception thrown inside create reaches the subscriber as onError, and a null
                // msg falls back to a fixed message.
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            it.onNext("提交成功")
            it.onComplete()
        }).subscribeOn(Schedulers.io())
    }
}
