/*
 * Declares the view, model and presenter roles for one list query. gPayMoneySelect takes a
 * PayMoneyRequestBean and the model answers with an Observable of PayMoneyListBean. The view
 * accepts that bean through gPayMoneySelectResult, besides its calls to show and hide loading.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.PayMoneyListBean
import com.telmeren.xzxproject.bean.PayMoneyRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface ToolMoneyManagerContract {

    interface ToolMoneyManagerView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        fun gPayMoneySelectResult(countResponseBean: PayMoneyListBean)
    }

    interface ToolMoneyManagerModel : BaseModel {
        fun gPayMoneySelect(payMoneyRequestBean: PayMoneyRequestBean): Observable<PayMoneyListBean>
    }

    abstract class ToolMoneyManagerPresenter : BasePresenter<ToolMoneyManagerModel, ToolMoneyManagerView>() {
        abstract fun gPayMoneySelect(payMoneyRequestBean: PayMoneyRequestBean)
    }

}
