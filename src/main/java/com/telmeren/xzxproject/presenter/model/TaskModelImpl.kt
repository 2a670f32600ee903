/*
 * Wraps three blocking HttpClient calls as single-result Observables that run on the io scheduler.
 * A response code of 0 emits the data and completes; any other code throws an ApiException built
 * from the code and the server's msg, or a fallback text. There is no catch here, unlike the
 * sibling model, so whatever the HttpClient call throws reaches the subscriber's onError as it is,
 * with no "-1" conversion.
 */
package com.telmeren.xzxproject.presenter.model

import com.blankj.utilcode.util.StringUtils
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.CountRequestBean
import com.telmeren.xzxproject.bean.CountResponseBean
import com.telmeren.xzxproject.bean.OrderTraceCreateReqBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.TaskContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class TaskModelImpl : TaskContract.TaskModel {


    override fun gOrderTraceCreate(orderTraceCreateReqBean: OrderTraceCreateReqBean): Observable<String> {

        return Observable.create<String> {
            val bean = HttpClient.getInstance().gOrderTraceCreate(orderTraceCreateReqBean)
            if (bean.code == 0) {
                // Null and empty data both emit "", so the subscriber always gets a non-null
                // string on success.
                if (StringUtils.isEmpty(bean.data)) {
                    it.onNext("")
                    it.onComplete()
                } else {
                    it.onNext(bean.data)
                    it.onComplete()
                }
            } else {
                // The code is turned into a string for ApiException, and a null msg falls back to
                // the generic text.
                throw ApiException("${bean.code}", bean.msg ?: "数据异常")
            }
        }.subscribeOn(Schedulers.io())

    }

    override fun queryCount(countRequestBean: CountRequestBean): Observable<CountResponseBean> {

        return Observable.create<CountResponseBean> {
            val bean = HttpClient.getInstance().queryCount(countRequestBean)
            if (bean.code == 0) {
                // Data is passed on without a null check, unlike gOrderTraceCreate above.
                it.onNext(bean.data)
                it.onComplete()
            } else {
                throw ApiException("${bean.code}", bean.msg ?: "数据异常")
            }
        }.subscribeOn(Schedulers.io())

    }

    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean): Observable<ArrayList<ConfigInfoRequestBean>> {
        return Observable.create<ArrayList<ConfigInfoRequestBean>> {
            val bean = HttpClient.getInstance().configInfoQuery(configInfoRequestBean)
            if (bean.code == 0) {
                it.onNext(bean.data)
                it.onComplete()
            } else {
                throw ApiException("${bean.code}", bean.msg ?: "数据异常")
            }
        }.subscribeOn(Schedulers.io())
    }

}
