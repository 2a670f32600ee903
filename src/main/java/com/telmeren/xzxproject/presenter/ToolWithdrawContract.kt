/*
 * Declares the view, model and presenter roles for one request. gPaySelectArea sends a
 * PaySelectAreaRequestBean, the model returns an Observable of PaySelectAreaListBean, and
 * gPaySelectAreaResult on the view takes that same bean. The presenter base class is typed on this
 * model and view pair.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.PaySelectAreaListBean
import com.telmeren.xzxproject.bean.PaySelectAreaRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface ToolWithdrawContract {

    interface ToolWithdrawView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        fun gPaySelectAreaResult(countResponseBean: PaySelectAreaListBean)
    }

    interface ToolWithdrawModel : BaseModel {
        fun gPaySelectArea(paySelectAreaRequestBean: PaySelectAreaRequestBean): Observable<PaySelectAreaListBean>
    }

    abstract class ToolWithdrawPresenter : BasePresenter<ToolWithdrawModel, ToolWithdrawView>() {
        abstract fun gPaySelectArea(paySelectAreaRequestBean: PaySelectAreaRequestBean)
    }

}
