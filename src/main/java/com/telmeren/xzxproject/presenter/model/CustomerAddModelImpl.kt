/*
 * Sends customer target info through two HttpClient calls, updateUserTargetInfo and
 * addUserTargetInfo, each wrapped in a cold Observable that runs on the IO scheduler once
 * subscribed. A non-zero response code becomes an ApiException carrying the server message, or a
 * fixed fallback when that message is null.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.AddUserTargetInfoRequestBean
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.CustomerAddContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class CustomerAddModelImpl : CustomerAddContract.CustomerAddModel {
    override fun updateUserTargetInfo(targetInfoBean: TargetInfoBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> {
            val bean = HttpClient.getInstance().updateUserTargetInfo(targetInfoBean)
            if (bean.code != 0)
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            // On success the update passes the server's own message on, and uses a fixed text only
            // when msg is null.
            it.onNext(bean.msg ?: "请求成功")
            it.onComplete()
        }).subscribeOn(Schedulers.io())
    }

    override fun addUserTargetInfo(addUserTargetInfoRequestBean: AddUserTargetInfoRequestBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> {
            val bean = HttpClient.getInstance().addUserTargetInfo(addUserTargetInfoRequestBean)
            if (bean.code != 0)
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            // The add call ignores the server message on success and always emits a fixed text.
            it.onNext("录入成功")
            it.onComplete()
        }).subscribeOn(Schedulers.io())
    }
}
