/*
 * Wraps the blocking orderComlete call on HttpClient as an Observable that runs on the io
 * scheduler when subscribed. A response code of 0 emits its data once and completes; any other
 * code throws an ApiException with the code and msg, which reaches the subscriber as onError.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderCompleteListBean
import com.telmeren.xzxproject.bean.TaskCompleteRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.TaskSuccessContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class TaskSuccessModelImpl : TaskSuccessContract.TaskSuccessModel {

    override fun orderComlete(taskCompleteRequestBean: TaskCompleteRequestBean): Observable<OrderCompleteListBean> {
        return Observable.create<OrderCompleteListBean> {
            val bean = HttpClient.getInstance().orderComlete(taskCompleteRequestBean)
            if (bean.code == 0) {
                it.onNext(bean.data)
                it.onComplete()
            } else {
                throw ApiException("${bean.code}", bean.msg ?: "数据异常")
            }
        }.subscribeOn(Schedulers.io())
    }

}
