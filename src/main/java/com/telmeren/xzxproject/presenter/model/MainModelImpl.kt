/*
 * Supplies the main screen's model: server time, APK version data and clock-in, each an HttpClient
 * request run lazily on an io() thread. getSysTime and sysVersionList turn a non-zero response
 * code into an ApiException error. orderClockIn instead reports the outcome as an emitted status
 * string.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.ApkVersionResponseBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.MainContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class MainModelImpl : MainContract.MainModel {
    /**
     * 获取系统服务器时间
     */
    override fun getSysTime(): Observable<String> {
        val observable =
            Observable.create(ObservableOnSubscribe<String> { e ->
                val sysTime =  HttpClient.getInstance().getSysTime()
                // Code 0 emits the server's time string exactly as received, with no parsing or
                // formatting here.
                if (sysTime.code == 0) {
                    e.onNext(sysTime.data)
                    e.onComplete()
                } else {
                    throw ApiException(sysTime.code.toString(), sysTime.msg?: "数据异常")
                }
            }).subscribeOn(Schedulers.io())
        return observable
    }

    /**
     * 获取apk版本信息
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

    /**
     * 上下班打卡
     */
    override fun orderClockIn(userId: String): Observable<String> {
        val observable =
            Observable.create(ObservableOnSubscribe<String> { e ->
           val bean = HttpClient.getInstance().orderClockIn(userId)
                // Unlike the other methods, a non-zero code is not an error here. Subscribers
                // receive "0" for success and "-1" otherwise, and must compare the string to tell
                // the two apart.
                if (bean.code == 0) {
                    e.onNext("0")
                    e.onComplete()
                } else {
                    // The response's msg is dropped on this path, so callers cannot show the
                    // server's reason for a failed clock-in.
                    e.onNext("-1")
                    e.onComplete()
                }
            }).subscribeOn(Schedulers.io())
        return observable
    }
}
