/*
 * Implements the store add, update, delete and user-selection calls of StoreAddModel as cold
 * Observables over blocking HttpClient requests. Each method defers its request until
 * subscription, runs it on an RxJava io thread, and maps a response code of 0 to one emission
 * followed by completion. The three write methods emit a fixed confirmation text instead of
 * response data, while gSysStoreSelectUser emits the returned user list. Any non-zero code is
 * thrown as an ApiException, which RxJava delivers to onError. The methods share no state, so they
 * may be called in any order.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.StoreUserResponseBean
import com.telmeren.xzxproject.bean.SysStoreAddBean
import com.telmeren.xzxproject.bean.SysStoreBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.StoreAddContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class StoreAddModelImpl : StoreAddContract.StoreAddModel{
    /**
     * The parameter is named sysStoreAddBean but has type SysStoreBean, unlike gSysStoreAdd, which
     * takes a SysStoreAddBean.
     */
    override fun gSysStoreUpdate(sysStoreAddBean: SysStoreBean): Observable<String> {
        return Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(e: ObservableEmitter<String>) {
                val baseEntity = HttpClient.getInstance().gSysStoreUpdate(sysStoreAddBean)
                if (baseEntity.code == 0) {
                    e.onNext("修改成功")
                    e.onComplete()
                } else {
                    throw ApiException(baseEntity.code.toString(), if (baseEntity.msg == null) "数据异常" else baseEntity.msg)
                }
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun gSysStoreDelete(id: String): Observable<String> {
        return Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(e: ObservableEmitter<String>) {
                // The id goes to HttpClient unchecked, so the code the server returns for it alone
                // decides between success and error.
                val baseEntity = HttpClient.getInstance().gSysStoreDelete(id)
                if (baseEntity.code == 0) {
                    e.onNext("删除成功")
                    e.onComplete()
                } else {
                    throw ApiException(baseEntity.code.toString(), if (baseEntity.msg == null) "数据异常" else baseEntity.msg)
                }
            }
        }).subscribeOn(Schedulers.io())
    }



    override fun gSysStoreAdd(sysStoreAddBean: SysStoreAddBean): Observable<String> {
        return Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(e: ObservableEmitter<String>) {
                // The success text is fixed, so the caller gets no data about the new store from
                // this emission.
                val baseEntity = HttpClient.getInstance().gSysStoreAdd(sysStoreAddBean)
                if (baseEntity.code == 0) {
                    e.onNext("添加成功")
                    e.onComplete()
                } else {
                    throw ApiException(baseEntity.code.toString(), if (baseEntity.msg == null) "数据异常" else baseEntity.msg)
                }
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun gSysStoreSelectUser(): Observable<ArrayList<StoreUserResponseBean>> {
        return Observable.create(object : ObservableOnSubscribe<ArrayList<StoreUserResponseBean>> {
            override fun subscribe(e: ObservableEmitter<ArrayList<StoreUserResponseBean>>) {
                // The call takes no arguments, so each subscription fetches the whole user list
                // anew, and the list is emitted as returned, whether empty or not.
                val baseEntity = HttpClient.getInstance().gSysStoreSelectUser()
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
