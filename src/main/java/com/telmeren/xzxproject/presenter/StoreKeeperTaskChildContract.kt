/*
 * Declares the view, model and presenter roles for a screen with one request. The presenter's
 * orderStorageRk takes no argument and the model answers with an Observable of
 * OrderStorageListBean. The view's orderStorageRkResult accepts that same bean, alongside the
 * calls to show and hide loading.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderStorageListBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface StoreKeeperTaskChildContract {

    interface StoreKeeperTaskChildView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        fun orderStorageRkResult(countResponseBean: OrderStorageListBean)
    }

    interface StoreKeeperTaskChildModel : BaseModel {
        fun orderStorageRk(): Observable<OrderStorageListBean>
    }

    abstract class StoreKeeperTaskChildPresenter : BasePresenter<StoreKeeperTaskChildModel, StoreKeeperTaskChildView>() {
        abstract fun orderStorageRk()
    }

}
