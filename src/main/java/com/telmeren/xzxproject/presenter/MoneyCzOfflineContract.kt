/*
 * Contract for an offline payment list: the model sends a PayOfflineRequestBean and returns an
 * Observable of PayOfflineListBean. The presenter's call triggers it without returning anything,
 * and the view receives the list and shows or hides loading text.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.PayOfflineListBean
import com.telmeren.xzxproject.bean.PayOfflineRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface MoneyCzOfflineContract {

    interface MoneyCzOfflineModel : BaseModel {
        fun gPayOfflineList(payOfflineRequestBean: PayOfflineRequestBean):Observable<PayOfflineListBean>
    }

    interface MoneyCzOfflineView : BaseView {
        fun gPayOfflineListResult(result: PayOfflineListBean)
        fun showLoading(content: String)
        fun hideLoading()
    }

    abstract class MoneyCzOfflinePresenter : BasePresenter<MoneyCzOfflineModel, MoneyCzOfflineView>() {
        abstract fun gPayOfflineList(payOfflineRequestBean: PayOfflineRequestBean)
    }
}
