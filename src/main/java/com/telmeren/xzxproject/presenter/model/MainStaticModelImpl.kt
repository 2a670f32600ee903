/*
 * Exposes the report list fetch as a single-item Observable that makes the blocking HttpClient
 * call on the IO scheduler at subscription time.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.PlatformReportBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.MainStaticContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class MainStaticModelImpl : MainStaticContract.MainStaticModel {

    override fun orderPlatformReportFind(): Observable<ArrayList<PlatformReportBean>> {
        return Observable.create(ObservableOnSubscribe<ArrayList<PlatformReportBean>> { e ->
            val bean = HttpClient.getInstance().orderPlatformReportFind()
            // Observable.create catches this throw and passes it to the subscriber as onError, so
            // nothing is emitted when the code is nonzero.
            if (bean.code != 0) {
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            }
            e.onNext(bean.data)
            e.onComplete()
        }).subscribeOn(Schedulers.io())
    }
}
