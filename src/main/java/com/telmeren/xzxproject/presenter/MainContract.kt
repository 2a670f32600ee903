/*
 * Ties one screen's data layer to its display: model calls for clock-in, server time and versions
 * return RxJava Observables, presenter calls return nothing, and results reach the view through
 * its callbacks.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.ApkVersionResponseBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface MainContract {

    interface MainModel : BaseModel {
        fun orderClockIn(userId: String): Observable<String>
        fun getSysTime(): Observable<String>
        fun sysVersionList(systemType: String):Observable<ApkVersionResponseBean>
    }

    interface MainView : BaseView {
        fun orderClockInResult(result: String)
        /**
         * Unlike the other callbacks, the server-time result arrives under the same name as the
         * request, with the time as a string.
         */
        fun getSysTime(result: String)
        fun sysVersionListResult(result:ApkVersionResponseBean)
        fun showLoading(content: String)
        fun hideLoading()
    }

    abstract class MainPresenter : BasePresenter<MainModel, MainView>() {
        abstract fun orderClockIn(userId: String)
        abstract fun getSysTime()
        abstract fun sysVersionList(systemType: String)
    }
}
