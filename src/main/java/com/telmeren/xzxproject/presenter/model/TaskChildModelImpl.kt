/*
 * Wraps four blocking HttpClient calls as RxJava Observables that each emit one result and then
 * complete. Every method follows the same path: the request runs when something subscribes, on the
 * io scheduler set by subscribeOn, and a response code of 0 counts as success. Any other code
 * becomes an ApiException that carries the code as a string and the server's msg, and RxJava
 * passes it to the subscriber as onError. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.telmeren.xzxproject.presenter.model

import com.blankj.utilcode.util.StringUtils
import com.telmeren.xzxproject.bean.ConfigGroupBean
import com.telmeren.xzxproject.bean.OrderListBean
import com.telmeren.xzxproject.bean.OrderReversReqBean
import com.telmeren.xzxproject.bean.TaskRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.TaskChildContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class TaskChildModelImpl : TaskChildContract.TaskChildModel {

    override fun sysConfigOrderMark(): Observable<ArrayList<ConfigGroupBean>> {
        return Observable.create<ArrayList<ConfigGroupBean>> {
            // The request is sent only on subscription and runs on an io thread because of
            // subscribeOn below. It sits outside the try, so an exception from the call itself is
            // not wrapped by the catch.
            val bean = HttpClient.getInstance().sysConfigOrderMark()
            try {
                if (bean.code == 0) {
                    it.onNext(bean.data)
                    it.onComplete()
                } else {
                    throw ApiException("${bean.code}", bean.msg ?: "数据异常")
                }
            } catch (e: Exception) {
                // This also catches the ApiException thrown just above. It is passed on as is,
                // so the server's code and msg reach the subscriber; other failures become
                // "-1" with the generic message.
                throw e as? ApiException ?: ApiException("-1", "后台返回数据异常")
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun orderRevers(orderReversReqBean: OrderReversReqBean): Observable<String> {
        return Observable.create<String> {
            val bean = HttpClient.getInstance().orderRevers(orderReversReqBean)
            try {
                if (bean.code == 0) {
                    // The response data is not read here; a code of 0 alone yields this fixed
                    // success text.
                    it.onNext("操作成功")
                    it.onComplete()
                } else {
                    throw ApiException("${bean.code}", bean.msg ?: "数据异常")
                }
            } catch (e: Exception) {
                throw e as? ApiException ?: ApiException("-1", "后台返回数据异常")
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun gOrderFindByReciver(): Observable<String> {
        return Observable.create<String> {
            val bean = HttpClient.getInstance().gOrderFindByReciver()
            try {
                if (bean.code == 0) {
                    // StringUtils.isEmpty is true for null as well as for "", so a missing data
                    // field still emits "", since RxJava 2 does not accept null items.
                    if (StringUtils.isEmpty(bean.data)) {
                        it.onNext("")
                    } else {
                        it.onNext(bean.data)
                    }
                    it.onComplete()
                } else {
                    throw ApiException("${bean.code}", bean.msg ?: "数据异常")
                }
            } catch (e: Exception) {
                throw e as? ApiException ?: ApiException("-1", "后台返回数据异常")
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun queryOrder(taskRequestBean: TaskRequestBean): Observable<OrderListBean> {
        return Observable.create<OrderListBean> {
            val bean = HttpClient.getInstance().queryOrder(taskRequestBean)
            try {
                if (bean.code == 0) {
                    it.onNext(bean.data)
                    it.onComplete()
                } else {
                    throw ApiException("${bean.code}", bean.msg ?: "数据异常")
                }
            } catch (e: Exception) {
                throw e as? ApiException ?: ApiException("-1", "后台返回数据异常")
            }
        }.subscribeOn(Schedulers.io())
    }

}
