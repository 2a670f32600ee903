/*
 * Defines the view, presenter and model roles for login, the version list lookup and loginOpenId,
 * with each presenter method mirroring the model method of the same name.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.ApkVersionResponseBean
import com.telmeren.xzxproject.bean.LoginRequestBean
import com.telmeren.xzxproject.bean.LoginResponsBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface LoginContract {
    interface LoginView : BaseView {
        fun loginResult(responseLoginBean: LoginResponsBean)
        fun sysVersionListResult(apkVerison: ApkVersionResponseBean)
        fun loginOpenIdResult(apkVerison: String)
        fun hideLoading()
        fun showLoading(login: String)
    }

    abstract class LoginPresenter : BasePresenter<LoginModel, LoginView>() {
        /**
         * The model's login emits a LoginResponsBean, the same type CacheManager restores from the
         * "responseLoginBean" entry.
         */
        abstract fun login(loginRequestBean: LoginRequestBean)
        /**
         * sysVersionList takes a plain extra string and emits an ApkVersionResponseBean.
         * loginOpenId takes a code string and emits only a String.
         */
        abstract fun sysVersionList(extra: String)
        abstract fun loginOpenId(code: String)
    }

    interface LoginModel : BaseModel {
        fun login(loginRequestBean: LoginRequestBean): Observable<LoginResponsBean>
        fun sysVersionList(extra: String): Observable<ApkVersionResponseBean>
        fun loginOpenId(code: String): Observable<String>
    }
}
