/*
 * Wraps four blocking HttpClient calls for the goods-price contract in cold RxJava Observables.
 * Each method follows one pattern: when something subscribes, the request runs on an io() thread.
 * A response code of 0 emits a single value and completes. Any other code throws an ApiException,
 * which Observable.create delivers as onError. No observeOn is applied, so callers must switch
 * threads themselves before touching views.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.QueryInfoRequestBean
import com.telmeren.xzxproject.bean.SysEnvBatchUpdateRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.GoodsPriceContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class GoodsPriceModelImpl : GoodsPriceContract.GoodsPriceModel {
    /**
     * 地区列表
     */
    override fun gOrderPartnerArea(): Observable<ArrayList<OrderPartnerBean>> {
        // Observable.create delays the request until subscribe time, so calling this method alone
        // sends nothing, and each new subscription sends the request again.
        val observable =
            Observable.create(ObservableOnSubscribe<ArrayList<OrderPartnerBean>> { e ->
                val bean = HttpClient.getInstance().gOrderPartnerArea()
                if (bean.code == 0) {
                    e.onNext(bean.data)
                    e.onComplete()
                } else {
                    // The exception leaves the lambda and create passes it to onError. A null msg
                    // falls back to the generic 数据异常 text, and the numeric code becomes a string,
                    // so code 5 gives ApiException("5", msg).
                    throw ApiException(bean.code.toString(), bean.msg?: "数据异常")
                }
            }).subscribeOn(Schedulers.io())
        return observable
    }

    /**
     * 系统配置批量修改
     */
    override fun sysEnvBatchUpdate(sysEnvBatchUpdateRequestBean: SysEnvBatchUpdateRequestBean): Observable<String> {
        val observable =
            Observable.create(ObservableOnSubscribe<String> { e ->
                val bean = HttpClient.getInstance().sysEnvBatchUpdate(sysEnvBatchUpdateRequestBean)
                if (bean.code == 0) {
                    // Only success is signalled. The response's data is not passed on, so
                    // subscribers always get the constant "success" whatever the payload.
                    e.onNext("success")
                    e.onComplete()
                } else {
                    throw ApiException(bean.code.toString(), bean.msg?: "数据异常")
                }
            }).subscribeOn(Schedulers.io())
        return observable
    }

    /**
     * 信息查询
     */
    override fun queryInfo(queryInfoRequestBean: QueryInfoRequestBean): Observable<ArrayList<InfoListBean>> {
        val observable =
            Observable.create(ObservableOnSubscribe<ArrayList<InfoListBean>> { e ->
                val bean = HttpClient.getInstance().queryInfo(queryInfoRequestBean)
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
     * 套餐列表查询
     */
    override fun gOrderPackageList(): Observable<ArrayList<InfoListBean>> {
        val observable =
            Observable.create(ObservableOnSubscribe<ArrayList<InfoListBean>> { e ->
                val bean = HttpClient.getInstance().gOrderPackageList()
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
