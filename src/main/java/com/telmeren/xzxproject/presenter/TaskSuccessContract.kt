/*
 * Declares the view, model and presenter roles for one request. The presenter's orderComlete
 * passes a TaskCompleteRequestBean to the model, which returns an Observable of
 * OrderCompleteListBean. That bean is what orderComleteResult on the view accepts, next to the
 * calls to show and hide loading.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderCompleteListBean
import com.telmeren.xzxproject.bean.TaskCompleteRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface TaskSuccessContract {

    interface TaskSuccessView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        fun orderComleteResult(countResponseBean: OrderCompleteListBean)
    }

    interface TaskSuccessModel : BaseModel {
        fun orderComlete(taskCompleteRequestBean: TaskCompleteRequestBean): Observable<OrderCompleteListBean>
    }

    abstract class TaskSuccessPresenter : BasePresenter<TaskSuccessModel, TaskSuccessView>() {
        abstract fun orderComlete(taskCompleteRequestBean: TaskCompleteRequestBean)
    }

}
