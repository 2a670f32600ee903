/*
 * Loads the system store list. Subscribing runs one blocking HttpClient request on the IO
 * scheduler, then emits its data and completes on code 0, and errors otherwise.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.SysStoreListBean
import com.telmeren.xzxproject.presenter.StoreManagerContract
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class StoreManagerModelImpl : StoreManagerContract.StoreManagerModel {
    override fun gSysStoreList(orderRkListRequestBean: OrderRkListRequestBean): Observable<SysStoreListBean> {
        return Observable.create(ObservableOnSubscribe<SysStoreListBean> {
            val response = HttpClient.getInstance().gSysStoreList(orderRkListRequestBean)
            when {
                response.code == 0 -> {
                    it.onNext(response.data)
                    it.onComplete()
                }
                else -> {
                    // Any non-zero code, negative ones included, ends the stream with an
                    // ApiException. For example, code 3 with msg "x" reaches the subscriber as
                    // ApiException("3", "x") via onError.
                    throw ApiException(response.code.toString(), response.msg ?: "数据异常")
                }
            }
        }).subscribeOn(Schedulers.io())
    }
}
