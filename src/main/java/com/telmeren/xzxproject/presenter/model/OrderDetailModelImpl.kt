/*
 * Fetches order detail rows for a QueryOrderRequestBean: each subscription sends the request
 * through HttpClient on the io scheduler, checks the response code, and emits the returned list as
 * a single item before completing.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.QueryOrderRequestBean
import com.telmeren.xzxproject.bean.QueryOrderResponseBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.OrderDetailContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class OrderDetailModelImpl : OrderDetailContract.OrderDetailModel{
    override fun queryOrderDetail(queryOrderRequestBean: QueryOrderRequestBean): Observable<ArrayList<QueryOrderResponseBean>> {
        return Observable
                .create { e ->
                    val bean = HttpClient.getInstance().queryOrderDetail(queryOrderRequestBean)
                    // Any non-zero code aborts before anything is emitted, so subscribers see only
                    // onError with an ApiException, never a partial list.
                    if (bean.code != 0) {
                        throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
                    }
                    e.onNext(bean.data)
                    e.onComplete()
                }
                .subscribeOn(Schedulers.io())
    }
}
