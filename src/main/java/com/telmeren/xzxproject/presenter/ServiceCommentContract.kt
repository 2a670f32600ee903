/*
 * Declares the service comment contract. A ServiceCommentRequestBean goes from the presenter's
 * serviceCommentList to the model, whose Observable emits one ServiceCommentListBean that
 * serviceCommentListResult receives. The view also declares showLoading and hideLoading for use
 * around the call.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.ServiceCommentListBean
import com.telmeren.xzxproject.bean.ServiceCommentRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface ServiceCommentContract {

    interface ServiceCommentModel : BaseModel {
        //服务设置---条件查询
        fun serviceCommentList(serviceCommentRequestBean: ServiceCommentRequestBean): Observable<ServiceCommentListBean>

    }

    interface ServiceCommentView : BaseView {
        fun showLoading(msg: String)
        fun hideLoading()
        //服务设置---条件查询
        fun serviceCommentListResult(serviceCommentListBean: ServiceCommentListBean)

    }

    abstract class ServiceCommentPresenter : BasePresenter<ServiceCommentModel, ServiceCommentView>() {
        abstract fun serviceCommentList(serviceCommentRequestBean: ServiceCommentRequestBean)
    }
}
