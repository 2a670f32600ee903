/*
 * Fetches one PayOfflineListBean through a blocking HttpClient call wrapped in a cold Observable,
 * which runs on the io scheduler each time it is subscribed.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.PayOfflineListBean
import com.telmeren.xzxproject.bean.PayOfflineRequestBean
import com.telmeren.xzxproject.presenter.MoneyCzOfflineContract
import com.telmeren.xzxproject.bean.ResultBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

class MoneyCzOfflineModelImpl : MoneyCzOfflineContract.MoneyCzOfflineModel {

    override fun gPayOfflineList(payOfflineRequestBean: PayOfflineRequestBean): Observable<PayOfflineListBean> {
        return Observable.create<PayOfflineListBean> { e: ObservableEmitter<PayOfflineListBean> ->
            var resultBean: ResultBean<PayOfflineListBean> = HttpClient.getInstance().gPayOfflineList(payOfflineRequestBean)
            // A non-zero code is thrown as ApiException, with "数据异常" as the message when msg is
            // null. RxJava passes it to onError, so no value is emitted.
            if (resultBean.code != 0) {
                throw ApiException(resultBean.code.toString() + "", resultBean.msg ?: "数据异常")
            }

            // On code 0, exactly one payload is emitted and then the stream completes.
            e.onNext(resultBean.data)
            e.onComplete()
        }.subscribeOn(Schedulers.io())//请求在新的线程中执行
    }

}
