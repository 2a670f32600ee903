/*
 * Groups four server calls behind one model: updating an order, and querying info, money records
 * and order details. Each method follows the same pattern: Observable.create runs the synchronous
 * HttpClient request when subscribed, subscribeOn moves that work to the io scheduler, a non-zero
 * code is thrown as ApiException and reaches the subscriber as onError, and a success emits one
 * value and then completes. The class holds no state, so the methods can be called in any order
 * and each subscription makes its own request.
 */
package com.telmeren.xzxproject.presenter.model

import com.blankj.utilcode.util.StringUtils
import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.QueryInfoRequestBean
import com.telmeren.xzxproject.bean.QueryOrderRequestBean
import com.telmeren.xzxproject.bean.QueryOrderResponseBean
import com.telmeren.xzxproject.bean.UpdateOrderRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.OrderServerContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class OrderServerModelImpl : OrderServerContract.OrderServerModel {



    override fun updateOrder(updateOrderRequestBean: UpdateOrderRequestBean): Observable<String> {
        return Observable
                .create<String> { e ->
                    val bean = HttpClient.getInstance().updateOrder(updateOrderRequestBean)
                    // The code is checked before data is touched, so an error response never emits
                    // a value; the code is passed as text, and a missing msg falls back to a fixed
                    // message.
                    if (bean.code != 0) {
                        throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
                    }
                    // An empty result is emitted as an empty string
                    if (StringUtils.isEmpty(bean.data)) {
                        e.onNext("")
                        e.onComplete()
                    } else {
                        e.onNext(bean.data)
                        e.onComplete()
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    override fun queryInfo(queryInfoRequestBean: QueryInfoRequestBean): Observable<ArrayList<InfoListBean>> {
        return Observable
                .create { e ->
                    val bean = HttpClient.getInstance().queryInfo(queryInfoRequestBean)
                    if (bean.code != 0) {
                        throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
                    }
                    e.onNext(bean.data)
                    e.onComplete()
                }
                .subscribeOn(Schedulers.io())
    }

    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>> {
        return Observable
                .create { e ->
                    val bean = HttpClient.getInstance().queryMyMoney(myMoneyRequestBean)
                    if (bean.code != 0) {
                        throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
                    }
                    e.onNext(bean.data)
                    e.onComplete()
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Same request and checks as OrderDetailModelImpl.queryOrderDetail; the list is emitted as one
     * item.
     */
    override fun queryOrderDetail(queryOrderRequestBean: QueryOrderRequestBean): Observable<ArrayList<QueryOrderResponseBean>> {
        return Observable
                .create { e ->
                    val bean = HttpClient.getInstance().queryOrderDetail(queryOrderRequestBean)
                    if (bean.code != 0) {
                        throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
                    }
                    e.onNext(bean.data)
                    e.onComplete()
                }
                .subscribeOn(Schedulers.io())
    }







}
