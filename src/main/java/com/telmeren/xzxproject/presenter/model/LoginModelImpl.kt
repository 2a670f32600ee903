/*
 * Supplies the login screen's model: exchanging a code for an openid, submitting login details and
 * fetching APK version data. Each is an Observable that makes its HttpClient call on an io()
 * thread when subscribed. Code 0 yields the payload and completion. Any other code becomes an
 * ApiException through onError, with 数据异常 used when the message is missing.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.ApkVersionResponseBean
import com.telmeren.xzxproject.bean.LoginRequestBean
import com.telmeren.xzxproject.bean.LoginResponsBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.LoginContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class LoginModelImpl : LoginContract.LoginModel {
    /**
     * openid获取
     */
    override fun loginOpenId(code: String): Observable<String> {
        val observable =
            Observable.create(ObservableOnSubscribe<String> { e ->
                val bean = HttpClient.getInstance().loginOpenId(code)
                if (bean.code == 0) {
                    e.onNext(bean.data)
                    e.onComplete()
                } else {
                    throw ApiException(bean.code.toString(), bean.msg?: "数据异常")
                }
            }).subscribeOn(Schedulers.io())
        return observable
    }

    /**
     * 登陆
     */
    override fun login(loginRequestBean: LoginRequestBean): Observable<LoginResponsBean> {
        val observable =
            Observable.create(ObservableOnSubscribe<LoginResponsBean> { e ->
           val bean = HttpClient.getInstance().login(loginRequestBean)
                if (bean.code == 0) {
                    e.onNext(bean.data)
                    e.onComplete()
                } else {
                    throw ApiException(bean.code.toString(), bean.msg?: "数据异常")
                }
            }).subscribeOn(Schedulers.io())
        return observable
    }

    /**
     * 版本
     */
    override fun sysVersionList(extra: String): Observable<ApkVersionResponseBean> {
        val observable =
            Observable.create(ObservableOnSubscribe<ApkVersionResponseBean> { e ->
           val bean = HttpClient.getInstance().sysVersionList(extra)
                if (bean.code == 0) {
                    e.onNext(bean.data)
                    e.onComplete()
                } else {
                    throw ApiException(bean.code.toString(), bean.msg?: "数据异常")
                }
            }).subscribeOn(Schedulers.io())
        return observable
    }
}
