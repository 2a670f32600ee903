/*
 * Declares the contract for a storage detail screen split into view, model and presenter. The
 * presenter offers four requests, and the model answers each one with an RxJava Observable. The
 * view has one result callback per request, plus calls to show and hide loading. Each model
 * Observable emits the same type that the matching view callback takes, so an implementation can
 * forward results without converting them.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.OrderStorageRkRequestBean
import com.telmeren.xzxproject.bean.StorageRkDetailResponseBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface StoreKeeperNewDetailContract {

    interface StoreKeeperNewDetailView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        fun storageRkDetailResult(countResponseBean: StorageRkDetailResponseBean)
        fun configInfoQueryResult(countResponseBean: ArrayList<ConfigInfoRequestBean>)
        /**
         * Receives the plain String that orderStorageRk in the model emits.
         */
        fun orderStorageRkResult(countResponseBean: String)
        fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>)
    }

    interface StoreKeeperNewDetailModel : BaseModel {
        fun storageRkDetail(storageId: String): Observable<StorageRkDetailResponseBean>
        /**
         * The same ConfigInfoRequestBean type serves as the query argument and as the element type
         * of the returned list.
         */
        fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean): Observable<ArrayList<ConfigInfoRequestBean>>
        fun orderStorageRk(orderStorageRkRequestBean: OrderStorageRkRequestBean):Observable<String>
        fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean):Observable<ArrayList<MyMoneyResponseBean>>
    }

    abstract class StoreKeeperNewDetailPresenter : BasePresenter<StoreKeeperNewDetailModel, StoreKeeperNewDetailView>() {
        abstract fun storageRkDetail(storageId: String)
        abstract fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean)
        abstract fun orderStorageRk(orderStorageRkRequestBean: OrderStorageRkRequestBean)
        abstract fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean)
    }

}
