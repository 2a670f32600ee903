/*
 * Fetches a UserTargetStaticResponseBean for the given request and emits its data once. The
 * HttpClient call blocks, so it is deferred to subscription on the IO scheduler. A non-zero code
 * raises an ApiException that reaches subscribers through onError rather than being thrown to the
 * caller.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.UserTargetStaticRequestBean
import com.telmeren.xzxproject.bean.UserTargetStaticResponseBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.CustomerDataContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class CustomerDataModelImpl : CustomerDataContract.CustomerDataModel {
    override fun userTargetInfo(userTargetStaticRequestBean: UserTargetStaticRequestBean): Observable<UserTargetStaticResponseBean> {
        return Observable.create(ObservableOnSubscribe<UserTargetStaticResponseBean> {
            val bean = HttpClient.getInstance().userTargetInfo(userTargetStaticRequestBean)
            if (bean.code != 0)
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            // RxJava 2 rejects null in onNext, so a null data field surfaces as onError with a
            // NullPointerException.
            it.onNext(bean.data)
            it.onComplete()
        }).subscribeOn(Schedulers.io())
    }
}
