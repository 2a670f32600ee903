/*
 * Gives the detail presenter four network operations, each built as a cold Observable. On
 * subscription, each one makes one blocking HttpClient request on the IO scheduler. Response code
 * 0 turns into a single emission followed by completion, and any other code becomes an
 * ApiException error. Nothing is cached, so every subscription repeats the request.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.OrderStorageRkRequestBean
import com.telmeren.xzxproject.bean.StorageRkDetailResponseBean
import com.telmeren.xzxproject.presenter.StoreKeeperNewDetailContract
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class StoreKeeperNewDetailModelImpl : StoreKeeperNewDetailContract.StoreKeeperNewDetailModel {
    /**
     * The request bean type is also the element type of the returned list, so results come back as
     * ArrayList<ConfigInfoRequestBean>.
     */
    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean): Observable<ArrayList<ConfigInfoRequestBean>> {
        return Observable.create (ObservableOnSubscribe<ArrayList<ConfigInfoRequestBean>> {
            val response = HttpClient.getInstance().configInfoQuery(configInfoRequestBean)
            when {
                response.code == 0 -> {
                    // RxJava 2 rejects null items, so if the response's data is null the
                    // subscriber gets a NullPointerException through onError instead of an item.
                    it.onNext(response.data)
                    it.onComplete()
                }
                else -> {
                    throw ApiException(response.code.toString(), response.msg ?: "数据异常")
                }
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>> {
        return Observable.create (ObservableOnSubscribe<ArrayList<MyMoneyResponseBean>> {
            val response = HttpClient.getInstance().queryMyMoney(myMoneyRequestBean)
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

    override fun storageRkDetail(storageId: String): Observable<StorageRkDetailResponseBean> {
        return Observable.create (ObservableOnSubscribe<StorageRkDetailResponseBean> {
            // storageId is forwarded unchanged, with no empty or null check before the request.
            val response = HttpClient.getInstance().storageRkDetail(storageId)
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

    override fun orderStorageRk(orderStorageRkRequestBean: OrderStorageRkRequestBean): Observable<String> {
        return Observable.create (ObservableOnSubscribe<String> {
            val response = HttpClient.getInstance().orderStorageRk(orderStorageRkRequestBean)
            when {
                response.code == 0 -> {
                    // The response data is ignored and success is reported as a fixed literal
                    // string. Callers can show it directly but learn nothing else from the server.
                    it.onNext("入库成功")
                    it.onComplete()
                }
                else -> {
                    // A non-zero code keeps the server's msg when one is present, and a null msg
                    // falls back to the fixed text. The numeric code is carried as a string.
                    throw ApiException(response.code.toString(), response.msg ?: "数据异常")
                }
            }
        }).subscribeOn(Schedulers.io())
    }

}
