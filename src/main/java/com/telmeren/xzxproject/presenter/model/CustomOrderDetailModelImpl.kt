/*
 * Wraps two HttpClient requests in cold Observables, one taking an OrderPointReqBean and one
 * returning an OtherUserListBean. Each runs its blocking call on the IO scheduler at subscription
 * time. Both treat code 0 as success and turn any other code into an ApiException delivered
 * through onError.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderPointReqBean
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.CustomOrderDetailContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class CustomOrderDetailModelImpl : CustomOrderDetailContract.CustomOrderDetailModel {
    override fun gOrderPoint(orderPointReqBean: OrderPointReqBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> {
            // Only the response code is checked here, and the response data is not passed on, so
            // success is a fixed string.
            val bean = HttpClient.getInstance().gOrderPoint(orderPointReqBean)
            if (bean.code != 0)
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            it.onNext("操作成功")
            it.onComplete()
        }).subscribeOn(Schedulers.io())
    }

    override fun gOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<OtherUserListBean> {
        return Observable.create(ObservableOnSubscribe<OtherUserListBean> {
            val bean = HttpClient.getInstance().gOtherUserSelect(orderRkListRequestBean)
            if (bean.code != 0)
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            // Unlike gOrderPoint, this emits the response data; in RxJava 2 a null data value
            // makes the emitter signal a NullPointerException through onError instead of emitting.
            it.onNext(bean.data)
            it.onComplete()
        }).subscribeOn(Schedulers.io())
    }
}
