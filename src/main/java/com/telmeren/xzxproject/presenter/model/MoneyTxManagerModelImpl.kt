/*
 * Wraps three blocking HttpClient calls as cold RxJava 2 Observables that run only when
 * subscribed, on the io scheduler. Each one emits a single value and completes when the response
 * code is 0. Any other code is thrown as an ApiException built from the code and message, and
 * Observable.create passes it to onError. The methods share no state, so they can be called in any
 * order.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.bean.AccountBindListBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.MoneyTxManagerContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class MoneyTxManagerModelImpl() : MoneyTxManagerContract.MoneyTxManagerModel {

    override fun loginOpenId(code: String): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> { e ->
            val resultBean = HttpClient.getInstance().loginOpenId(code)
            // A null response fails the !! check with a NullPointerException, which also reaches
            // the subscriber through onError.
            if (resultBean!!.code == 0) {
                e?.onNext(resultBean!!.data)
                e?.onComplete()
            } else {
                // A null msg falls back to fixed text, so the exception always carries a message.
                // For example, code 5 with no msg becomes ApiException("5", fallback).
                throw ApiException(resultBean!!.code.toString(), resultBean!!.msg ?: "数据异常")
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun accountBind(accountBindBean: AccountBindBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> { e ->
            val resultBean = HttpClient.getInstance().accountBind(accountBindBean)
            if (resultBean!!.code == 0) {
                // The response data is ignored, and callers receive only a fixed success text.
                e?.onNext("添加成功")
                e?.onComplete()
            } else {
                throw ApiException(resultBean!!.code.toString(), resultBean!!.msg ?: "数据异常")
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun accountBindList(): Observable<ArrayList<AccountBindListBean>> {
        return Observable.create(ObservableOnSubscribe<ArrayList<AccountBindListBean>> { e ->
            val resultBean = HttpClient.getInstance().accountBindList()
            if (resultBean!!.code == 0) {
                // an empty list stands in for missing data
                e?.onNext(if (resultBean!!.data == null) ArrayList<AccountBindListBean>() else resultBean!!.data)
                e?.onComplete()
            } else {
                throw ApiException(resultBean!!.code.toString(), resultBean!!.msg ?: "数据异常")
            }
        }).subscribeOn(Schedulers.io())
    }

}
