/*
 * Loads the recycle-order list for one storegId as a cold Observable; nothing is sent until
 * subscription, and each subscription repeats the HttpClient call on an io thread.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderRecycleBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.OrderRecycleListContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class OrderRecycleListModelImpl : OrderRecycleListContract.OrderRecycleListModel {
    override fun orderRecycleDetail(storegId: String): Observable<ArrayList<OrderRecycleBean>> {
        return Observable
                .create { e ->
                    val bean = HttpClient.getInstance().orderRecycleDetail(storegId)
                    if (bean.code != 0) {
                        throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
                    }
                    // The whole list arrives as one onNext; in RxJava 2 a null value here would
                    // surface as a NullPointerException error instead.
                    e.onNext(bean.data)
                    e.onComplete()
                }
                .subscribeOn(Schedulers.io())
    }
}
