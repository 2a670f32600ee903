/*
 * Declares the view, model and presenter roles for a screen with three requests: a count query, a
 * configuration lookup and gOrderTraceCreate. Each model method returns an RxJava Observable whose
 * element type is the parameter type of one view callback.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.CountRequestBean
import com.telmeren.xzxproject.bean.CountResponseBean
import com.telmeren.xzxproject.bean.OrderTraceCreateReqBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface TaskContract {

    interface TaskView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        /**
         * Receives the CountResponseBean emitted by the model's queryCount, so here the callback
         * name does not follow the request name.
         */
        fun queryOrderResult(countResponseBean: CountResponseBean)
        fun configInfoQueryResult(countResponseBean: ArrayList<ConfigInfoRequestBean>)
        fun gOrderTraceCreateResult(result:String)
    }

    interface TaskModel : BaseModel {
        fun queryCount(countRequestBean: CountRequestBean): Observable<CountResponseBean>
        fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean): Observable<ArrayList<ConfigInfoRequestBean>>
        /**
         * Emits a plain String, which gOrderTraceCreateResult takes unchanged.
         */
        fun gOrderTraceCreate(orderTraceCreateReqBean: OrderTraceCreateReqBean): Observable<String>
    }

    abstract class TaskPresenter : BasePresenter<TaskModel, TaskView>() {
        abstract fun queryCount(countRequestBean: CountRequestBean)
        abstract fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean)
        abstract fun gOrderTraceCreate(orderTraceCreateReqBean: OrderTraceCreateReqBean)
    }

}
