/*
 * Declares the view, model and presenter roles for a screen with four requests: queryOrder,
 * orderRevers, gOrderFindByReciver and sysConfigOrderMark. Each model method returns an RxJava
 * Observable whose element type matches the parameter of the view callback with the same stem.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.ConfigGroupBean
import com.telmeren.xzxproject.bean.OrderListBean
import com.telmeren.xzxproject.bean.OrderReversReqBean
import com.telmeren.xzxproject.bean.TaskRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface TaskChildContract {

    interface TaskChildView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        fun queryOrderResult(countResponseBean: OrderListBean)
        fun orderReversResult(message: String)
        /**
         * Unlike the other callbacks, this one has no Result suffix and shares its name with the
         * model and presenter calls. It takes the String that the model call emits.
         */
        fun gOrderFindByReciver(result:String)
        fun sysConfigOrderMarkResult(configGroupBeans: java.util.ArrayList<ConfigGroupBean>)
    }

    interface TaskChildModel : BaseModel {
        fun queryOrder(taskRequestBean: TaskRequestBean): Observable<OrderListBean>
        fun orderRevers(orderReversReqBean: OrderReversReqBean): Observable<String>
        /**
         * Takes no request argument, as does sysConfigOrderMark below.
         */
        fun gOrderFindByReciver():Observable<String>
        fun sysConfigOrderMark():Observable<ArrayList<ConfigGroupBean>>
    }

    abstract class TaskChildPresenter : BasePresenter<TaskChildModel, TaskChildView>() {
        abstract fun queryOrder(taskRequestBean: TaskRequestBean)
        abstract fun orderRevers(orderReversReqBean: OrderReversReqBean)
        abstract fun gOrderFindByReciver()
        abstract fun sysConfigOrderMark()
    }

}
