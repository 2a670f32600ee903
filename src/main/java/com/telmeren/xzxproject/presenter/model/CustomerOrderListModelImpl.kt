/*
 * Exposes merchant order lookup and deletion as RxJava observables that run blocking HttpClient
 * requests on the io scheduler once subscribed. Any response code other than 0 becomes an
 * ApiException delivered to onError, with 数据异常 used when the server sends no message.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderCustomerListBean
import com.telmeren.xzxproject.bean.OrderCustomerRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.CustomerOrderListContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

/**
 * 功能描述： 订单信息
 */
class CustomerOrderListModelImpl : CustomerOrderListContract.CustomerOrderListModel {

    override fun orderCustomerFind(orderCustomerRequestBean: OrderCustomerRequestBean): Observable<OrderCustomerListBean> {
        return Observable.create(ObservableOnSubscribe<OrderCustomerListBean> { e ->
            val orderListResponseBean = HttpClient.getInstance().orderCustomerFind(orderCustomerRequestBean)
            if (orderListResponseBean.code != 0) {
                throw ApiException("${orderListResponseBean.code}", orderListResponseBean.msg ?: "数据异常")
            } else {
                // Emits the whole list bean from data as a single item and then completes; a null
                // data field would become an error, because RxJava 2 rejects null items.
                e.onNext(orderListResponseBean.data)
                e.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun orderCustomerDelete(id: String): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> { e ->
            val resultBean = HttpClient.getInstance().orderCustomerDelete(id)
            if (resultBean.code != 0) {
                throw ApiException("${resultBean.code}", resultBean.msg ?: "数据异常")
            } else {
                // The id is passed to the server unchecked, and success yields the fixed 删除成功 text
                // rather than anything taken from the response.
                e.onNext("删除成功")
                e.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }
}
