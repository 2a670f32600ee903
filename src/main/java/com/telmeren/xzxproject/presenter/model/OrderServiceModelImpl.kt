/*
 * Wraps two blocking HttpClient calls for order complaints as cold RxJava Observables that run on
 * the io scheduler once subscribed. Each method checks the response envelope's code: zero gives
 * one item then completion, and anything else becomes an ApiException that Observable.create
 * passes to the subscriber's onError.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderComplaintListBean
import com.telmeren.xzxproject.bean.OrderComplaintquestBean
import com.telmeren.xzxproject.bean.UserRoleDeleteBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.OrderServiceContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class OrderServiceModelImpl : OrderServiceContract.OrderServiceModel {

    override fun gOrderComplaintUpdate(userRoleDeleteBean: UserRoleDeleteBean): Observable<String> {
        return Observable.create(
                ObservableOnSubscribe<String> { e ->
                    val o = HttpClient.getInstance().gOrderComplaintUpdate(userRoleDeleteBean)
                    // A code such as 5 with a null msg throws ApiException("5", fallback text);
                    // only code 0 counts as success.
                    if (o.code != 0) {
                        throw ApiException(o.code.toString(), o.msg ?: "数据异常")
                    } else {
                        // The response data is ignored, so subscribers get a fixed text rather
                        // than server content.
                        e.onNext("操作成功")
                        e.onComplete()
                    }
                }
        )
                .subscribeOn(Schedulers.io())
    }

    override fun gOrderComplaintFind(orderComplaintquestBean: OrderComplaintquestBean): Observable<OrderComplaintListBean> {
        return Observable.create(
                ObservableOnSubscribe<OrderComplaintListBean> { e ->
                    val o = HttpClient.getInstance().gOrderComplaintFind(orderComplaintquestBean)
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
