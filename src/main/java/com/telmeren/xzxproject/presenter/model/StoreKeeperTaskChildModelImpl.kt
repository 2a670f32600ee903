/*
 * Supplies a list as a cold Observable that fetches once per subscription on the IO scheduler and
 * emits the data only when the response code is 0.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderStorageListBean
import com.telmeren.xzxproject.presenter.StoreKeeperTaskChildContract
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class StoreKeeperTaskChildModelImpl : StoreKeeperTaskChildContract.StoreKeeperTaskChildModel {
    override fun orderStorageRk(): Observable<OrderStorageListBean> {
        return Observable.create(ObservableOnSubscribe<OrderStorageListBean> {
            // This no-argument call is separate from the request-bean overload of orderStorageRk
            // used by the detail model. Results reach the observer on the IO thread unless the
            // caller adds observeOn.
            val response = HttpClient.getInstance().orderStorageRk()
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
