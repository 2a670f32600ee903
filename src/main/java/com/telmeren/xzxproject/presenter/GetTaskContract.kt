/*
 * Defines the view, presenter and model roles for a task screen that reads config info and updates
 * an order. configInfoQuery has the same signature as in EduUpContract: it takes one
 * ConfigInfoRequestBean and emits a list of that type.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.UpdateOrderRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface GetTaskContract {
    interface GetTaskView : BaseView {
        fun configInfoQueryResult(countResponseBean: java.util.ArrayList<ConfigInfoRequestBean>)
        fun updateOrderResult(result: String)
        fun showLoading(msg: String)
        fun hideLoading()
    }


    abstract class GetTaskPresenter : BasePresenter<GetTaskModel, GetTaskView>() {

        abstract fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean)
        /**
         * The model's updateOrder emits a String, matching updateOrderResult's parameter.
         */
        abstract fun updateOrder(updateOrderRequestBean: UpdateOrderRequestBean)
    }

    interface GetTaskModel : BaseModel {
        fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean): Observable<java.util.ArrayList<ConfigInfoRequestBean>>
        fun updateOrder(updateOrderRequestBean: UpdateOrderRequestBean): Observable<String>
    }
}
