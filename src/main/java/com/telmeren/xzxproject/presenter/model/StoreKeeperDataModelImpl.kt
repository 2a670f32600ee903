/*
 * Wraps two blocking HttpClient calls in cold RxJava Observables that share no state, so they can
 * run in any order or concurrently. Each subscription sends one request on the IO scheduler. It
 * emits the response data once and completes when the code is 0, and otherwise fails with an
 * ApiException.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OrderStorageStatisticsBean
import com.telmeren.xzxproject.bean.OrderStorageStatisticsReqBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.presenter.StoreKeeperDataContract
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class StoreKeeperDataModelImpl : StoreKeeperDataContract.StoreKeeperDataModel {
    override fun gOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<OtherUserListBean> {
        return Observable.create(ObservableOnSubscribe<OtherUserListBean> {
            val response = HttpClient.getInstance().gOtherUserSelect(orderRkListRequestBean)
            when {
                // Code 0 is the only success value. On it exactly one item is emitted and the
                // stream ends, so a subscriber sees onNext and then onComplete.
                response.code == 0 -> {
                    it.onNext(response.data)
                    it.onComplete()
                }
                else -> {
                    // Throwing here is enough, because Observable.create catches the exception and
                    // delivers it through onError. For example, code 500 with a null msg becomes
                    // ApiException("500", fallback text).
                    throw ApiException(response.code.toString(), response.msg ?: "数据异常")
                }
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun orderStorageStatistics(userType: OrderStorageStatisticsReqBean): Observable<OrderStorageStatisticsBean> {
        return  Observable.create(ObservableOnSubscribe<OrderStorageStatisticsBean> {
            val response = HttpClient.getInstance().orderStorageStatistics(userType)
            when {
                response.code == 0 -> {
                    it.onNext(response.data)
                    it.onComplete()
                }
                else -> {
                    throw ApiException(response.code.toString(), response.msg ?: "数据异常")
                }
            }
        }).subscribeOn(Schedulers.io())
    }
}
