/*
 * Declares the order service screen's contract, which combines four separate requests: order
 * detail, info list, money query and order update. Each presenter method shares its name and
 * argument type with a model method returning an Observable, and each view callback takes the type
 * that Observable emits. Nothing in the contract sets an order for these calls. The update is the
 * only one whose result is a plain String.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.QueryInfoRequestBean
import com.telmeren.xzxproject.bean.QueryOrderRequestBean
import com.telmeren.xzxproject.bean.QueryOrderResponseBean
import com.telmeren.xzxproject.bean.UpdateOrderRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface OrderServerContract {
    interface OrderServerModel : BaseModel {
        //订单信息
        fun queryOrderDetail(queryOrderRequestBean: QueryOrderRequestBean): Observable<ArrayList<QueryOrderResponseBean>>
        /**
         * queryInfo sends a QueryInfoRequestBean but emits a list of InfoListBean, so
         * queryInfoResult works with InfoListBean elements, not the request type.
         */
        fun queryInfo(queryInfoRequestBean: QueryInfoRequestBean): Observable<ArrayList<InfoListBean>>
        fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>>
        /**
         * The update yields only a String, so the contract offers no updated order object;
         * queryOrderDetail is the only call here that returns order data.
         */
        fun updateOrder(updateOrderRequestBean: UpdateOrderRequestBean): Observable<String>


    }

    interface OrderServerView : BaseView {
        fun showLoading(msg: String)
        fun hideLoading()
        //订单信息
        fun queryOrderDetailResult(arrays: ArrayList<QueryOrderResponseBean>)
        fun queryInfoResult(arrays: ArrayList<InfoListBean>)
        fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>)
        fun updateOrderResult(result: String)


    }

    abstract class OrderServerPresenter : BasePresenter<OrderServerModel, OrderServerView>() {
        abstract fun queryOrderDetail(queryOrderRequestBean: QueryOrderRequestBean)
        abstract fun queryInfo(queryInfoRequestBean: QueryInfoRequestBean)
        abstract fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean)
        abstract fun updateOrder(updateOrderRequestBean: UpdateOrderRequestBean)

    }
}
