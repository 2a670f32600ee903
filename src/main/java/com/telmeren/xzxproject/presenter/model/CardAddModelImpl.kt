/*
 * Binds an account through HttpClient and emits one fixed success string. The request runs on the
 * IO scheduler when subscribed. Any response code other than 0 ends the stream with an
 * ApiException that carries that code and the server message.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.CardAddContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class CardAddModelImpl : CardAddContract.CardAddModel {
    override fun accountBind(accountBindBean: AccountBindBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> {
            val bean = HttpClient.getInstance().accountBind(accountBindBean)
            if (bean.code != 0)
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            it.onNext("添加成功")
            it.onComplete()
        }).subscribeOn(Schedulers.io())
    }
}
