/*
 * Loads a PaySelectHistoryListBean for an OrderRkListRequestBean by running one blocking
 * HttpClient request inside Observable.create. subscribeOn(Schedulers.io()) runs that request on
 * an io thread, and each subscription repeats it.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.PaySelectHistoryListBean
import com.telmeren.xzxproject.presenter.MoneyDetailHistoryContract
import com.telmeren.xzxproject.bean.ResultBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

class MoneyDetailHistoryModelImpl : MoneyDetailHistoryContract.MoneyDetailHistoryModel {

    override fun gPaySelectHistory(orderRkListRequestBean: OrderRkListRequestBean): Observable<PaySelectHistoryListBean> {
        return Observable.create<PaySelectHistoryListBean> { e: ObservableEmitter<PaySelectHistoryListBean> ->
            var resultBean: ResultBean<PaySelectHistoryListBean> = HttpClient.getInstance().gPaySelectHistory(orderRkListRequestBean)
            // Only code 0 passes. Any other code, for example 500 with msg "x", becomes
            // ApiException("500", "x") and reaches the subscriber through onError.
            if (resultBean.code != 0) {
                throw ApiException(resultBean.code.toString() + "", resultBean.msg ?: "数据异常")
            }

            // The subscriber gets one value, then completion.
            e.onNext(resultBean.data)
            e.onComplete()
        }.subscribeOn(Schedulers.io())//请求在新的线程中执行
    }

}
