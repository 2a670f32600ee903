/*
 * Fetches a PaySelectDetailListBean as a cold Observable run on the io scheduler, sending the
 * blocking request once per subscription. Code 0 emits the data and completes. Any other code, for
 * example 500, throws ApiException("500", msg), or a fixed fallback text when msg is null, and
 * Observable.create routes that to onError.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.PaySelectDetailListBean
import com.telmeren.xzxproject.presenter.WithdrawDetailContract
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class WithdrawDetailModelImpl() : WithdrawDetailContract.WithdrawDetailModel {
    override fun gPaySelectDetail(orderRkListRequestBean: OrderRkListRequestBean): Observable<PaySelectDetailListBean> {
        return Observable.create(ObservableOnSubscribe<PaySelectDetailListBean> {
            val bean = HttpClient.getInstance().gPaySelectDetail(orderRkListRequestBean)
            if (0 != bean.code) {
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            } else {
                it.onNext(bean.data)
                it.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }
}
