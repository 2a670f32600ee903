/*
 * Exposes the service comment list request as a cold Observable that runs the blocking HttpClient
 * call on an RxJava io thread once subscribed. A response code of 0 emits the list bean once and
 * completes. Any other code becomes an ApiException carrying the code and the server message, or a
 * generic text when that message is null.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.ServiceCommentListBean
import com.telmeren.xzxproject.bean.ServiceCommentRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.ServiceCommentContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class ServiceCommentModelImpl :ServiceCommentContract.ServiceCommentModel{
    override fun serviceCommentList(serviceCommentRequestBean: ServiceCommentRequestBean): Observable<ServiceCommentListBean> {

        return Observable.create(object : ObservableOnSubscribe<ServiceCommentListBean> {
            override fun subscribe(e: ObservableEmitter<ServiceCommentListBean>) {
                val baseEntity = HttpClient.getInstance().serviceCommentList(serviceCommentRequestBean)
                if (baseEntity.code == 0) {
                    // There is one emission per subscription, and subscribing again sends the
                    // request again.
                    e.onNext(baseEntity.data)
                    e.onComplete()
                } else {
                    throw ApiException(baseEntity.code.toString(), if (baseEntity.msg == null) "数据异常" else baseEntity.msg)
                }
            }
        }).subscribeOn(Schedulers.io())
    }
}
