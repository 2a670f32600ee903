/*
 * Declares the view, model and presenter roles for one list query. The presenter's gSysStoreList
 * takes an OrderRkListRequestBean, and the model turns it into an Observable of SysStoreListBean.
 * That is the type gSysStoreListResult on the view accepts, and the presenter base is typed on
 * this model and view pair.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.SysStoreListBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface StoreManagerContract {

    interface StoreManagerView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        fun gSysStoreListResult(countResponseBean: SysStoreListBean)
    }

    interface StoreManagerModel : BaseModel {
        fun gSysStoreList(orderRkListRequestBean: OrderRkListRequestBean): Observable<SysStoreListBean>
    }

    abstract class StoreManagerPresenter : BasePresenter<StoreManagerModel, StoreManagerView>() {
        abstract fun gSysStoreList(orderRkListRequestBean: OrderRkListRequestBean)
    }

}
