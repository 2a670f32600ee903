/*
 * Wraps four blocking HttpClient calls as cold RxJava Observables for the
 * ScanStoreKeeperNewDetailModel contract: stock-in submission, stock-in detail lookup, personal
 * fee query and configuration query. Every method takes the same path. On subscription the request
 * runs on an RxJava io thread. A response code of 0 emits one value and completes, and any other
 * code becomes an ApiException that reaches the subscriber's onError. The class holds no state, so
 * the methods may be called in any order, and each new subscription sends its request again.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.OrderStorageRkRequestBean
import com.telmeren.xzxproject.bean.StorageRkDetailResponseBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.ScanStoreKeeperNewDetailContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class ScanStoreKeeperNewDetailModelImpl : ScanStoreKeeperNewDetailContract.ScanStoreKeeperNewDetailModel {
    /**
     * 入库操作
     */
    override fun orderStorageRk(orderStorageRkRequestBean: OrderStorageRkRequestBean): Observable<String> {
        // Observable.create defers the work, so the HttpClient request is sent only when someone
        // subscribes, not when this method returns.
        return Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(e: ObservableEmitter<String>) {
                // This call blocks; subscribeOn(Schedulers.io()) below keeps it off the
                // subscribing thread, and results arrive on that io thread unless the caller adds
                // observeOn.
                val baseEntity = HttpClient.getInstance().orderStorageRk(orderStorageRkRequestBean)
                // Only code 0 counts as success; the response data is ignored here and a fixed
                // confirmation text is emitted instead.
                if (baseEntity.code == 0) {
                    e.onNext("入库成功")
                    e.onComplete()
                } else {
                    // RxJava catches an exception thrown inside subscribe and passes it to
                    // onError; the code travels as a string, and a null msg falls back to a
                    // generic text so the ApiException always carries a message.
                    throw ApiException(baseEntity.code.toString(), if (baseEntity.msg == null) "数据异常" else baseEntity.msg)
                }
            }
        }).subscribeOn(Schedulers.io())
    }

    /**
     * 订单入库详情
     */
    override fun storageRkDetail(storageId: String): Observable<StorageRkDetailResponseBean> {
        return Observable.create(object : ObservableOnSubscribe<StorageRkDetailResponseBean> {
            override fun subscribe(e: ObservableEmitter<StorageRkDetailResponseBean>) {
                val baseEntity = HttpClient.getInstance().rkCodeDetail(storageId)
                if (baseEntity.code == 0) {
                    // The data payload is emitted as is; if it were null, RxJava 2 would refuse
                    // the onNext and signal an error instead of a value.
                    val storageRkDetailResponseBean=baseEntity.data
                    e.onNext(storageRkDetailResponseBean)
                    e.onComplete()
                } else {
                    throw ApiException(baseEntity.code.toString(), if (baseEntity.msg == null) "数据异常" else baseEntity.msg)
                }
            }
        }).subscribeOn(Schedulers.io())
    }

    /**
     * 查询个人对应的费用
     */
    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>> {
        return Observable.create(object : ObservableOnSubscribe<ArrayList<MyMoneyResponseBean>> {
            override fun subscribe(e: ObservableEmitter<ArrayList<MyMoneyResponseBean>>) {
                val baseEntity = HttpClient.getInstance().queryMyMoney(myMoneyRequestBean)
                if (baseEntity.code == 0) {
                    // An empty list still counts as success: it is emitted and followed by
                    // onComplete.
                    e.onNext(baseEntity.data)
                    e.onComplete()
                } else {
                    throw ApiException(baseEntity.code.toString(), if (baseEntity.msg == null) "数据异常" else baseEntity.msg)
                }
            }
        }).subscribeOn(Schedulers.io())
    }

    /**
     * 配置信息查询
     */
    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean): Observable<ArrayList<ConfigInfoRequestBean>> {
        return Observable.create(object : ObservableOnSubscribe<ArrayList<ConfigInfoRequestBean>> {
            override fun subscribe(e: ObservableEmitter<ArrayList<ConfigInfoRequestBean>>) {
                // The returned list reuses ConfigInfoRequestBean as its element type, the same
                // type that is passed in as the query.
                val baseEntity = HttpClient.getInstance().configInfoQuery(configInfoRequestBean)
                if (baseEntity.code == 0) {
                    e.onNext(baseEntity.data)
                    e.onComplete()
                } else {
                    throw ApiException(baseEntity.code.toString(), if (baseEntity.msg == null) "数据异常" else baseEntity.msg)
                }
            }
        }).subscribeOn(Schedulers.io())
    }


}
