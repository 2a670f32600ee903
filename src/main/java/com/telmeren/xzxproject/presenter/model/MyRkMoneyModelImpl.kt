/*
 * Implements the MyRkMoney model with five cold Observables over blocking HttpClient calls: a
 * wallet fetch, a storage list, two recovery requests, and the same money query as
 * MyMoneyModelImpl. Every method follows one pattern. The call runs on the IO scheduler at
 * subscription time. A non-zero code throws ApiException with the server message or a fixed
 * fallback. Code 0 emits one item and then completes.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OrderStorageRkListBean
import com.telmeren.xzxproject.bean.RkWalletBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.MyRkMoneyContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class MyRkMoneyModelImpl : MyRkMoneyContract.MyRkMoneyModel {

    override fun orderRkWallet(): Observable<RkWalletBean> {
        return Observable.create<RkWalletBean> { e ->
            val baseResponseBean = HttpClient.getInstance().orderRkWallet()
            if (baseResponseBean.code != 0) {
                throw ApiException(baseResponseBean.code.toString(), baseResponseBean.msg ?: "数据异常")
            }
            // RxJava 2 does not allow null items, so a success response whose data is null reaches
            // the subscriber as an error rather than as an empty result.
            e.onNext(baseResponseBean.data)
            e.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * The request bean is forwarded unchanged with no checks here, so an unusable request only
     * surfaces as a non-zero code from the server.
     */
    override fun orderStorageRkList(orderRkListRequestBean: OrderRkListRequestBean): Observable<OrderStorageRkListBean> {
        return Observable.create<OrderStorageRkListBean> { e ->
            val baseResponseBean = HttpClient.getInstance().orderStorageRkList(orderRkListRequestBean)
            if (baseResponseBean.code != 0) {
                throw ApiException(baseResponseBean.code.toString(), baseResponseBean.msg ?: "数据异常")
            }
            e.onNext(baseResponseBean.data)
            e.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    override fun orderStorageRkRecovery(): Observable<String> {
        // Both recovery calls take no arguments and differ only in the HttpClient endpoint they
        // use. Both ignore the response body and emit the same fixed confirmation string.
        return Observable.create<String> { e ->
            val baseResponseBean = HttpClient.getInstance().orderStorageRkRecovery()
            if (baseResponseBean.code != 0) {
                throw ApiException(baseResponseBean.code.toString(), baseResponseBean.msg ?: "数据异常")
            }
            e.onNext("申请成功")
            e.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    override fun orderPacksiteStorageRkRecovery(): Observable<String> {
        return Observable.create<String> { e ->
            val baseResponseBean = HttpClient.getInstance().orderPacksiteStorageRkRecovery()
            if (baseResponseBean.code != 0) {
                throw ApiException(baseResponseBean.code.toString(), baseResponseBean.msg ?: "数据异常")
            }
            e.onNext("申请成功")
            e.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Request and error handling match MyMoneyModelImpl.queryMyMoney exactly, so any change to the
     * money query contract has to be made in both places.
     */
    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>> {
        return Observable.create<ArrayList<MyMoneyResponseBean>> { e ->
            val baseResponseBean = HttpClient.getInstance().queryMyMoney(myMoneyRequestBean)
            if (baseResponseBean.code != 0) {
                throw ApiException(baseResponseBean.code.toString(), baseResponseBean.msg ?: "数据异常")
            }
            e.onNext(baseResponseBean.data)
            e.onComplete()
        }.subscribeOn(Schedulers.io())
    }

}
