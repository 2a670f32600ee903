/*
 * Declares the storage detail contract with four requests: storage detail by storageId, a config
 * query, the storage submission and a money query. Each presenter method shares its name and
 * argument with a model method, and the view callback for each takes the type its Observable
 * emits. Nothing in the contract enforces an order between these calls.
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

interface ScanStoreKeeperNewDetailContract {
    interface ScanStoreKeeperNewDetailModel : BaseModel {

        fun storageRkDetail(storageId: String): Observable<StorageRkDetailResponseBean>
        /**
         * configInfoQuery both takes and emits ConfigInfoRequestBean, so the same bean type serves
         * as the filter and as each row of the list handed to configInfoQueryResult.
         */
        fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean): Observable<ArrayList<ConfigInfoRequestBean>>
        fun orderStorageRk(orderStorageRkRequestBean: OrderStorageRkRequestBean): Observable<String>
        fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>>

    }

    interface ScanStoreKeeperNewDetailView : BaseView {

        fun showLoading(msg: String)
        fun hideLoading()
        fun storageRkDetailResult(countResponseBean: StorageRkDetailResponseBean)
        fun configInfoQueryResult(countResponseBean: ArrayList<ConfigInfoRequestBean>)
        fun orderStorageRkResult(result: String)
        fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>)
    }

    abstract class ScanStoreKeeperNewDetailPresenter : BasePresenter<ScanStoreKeeperNewDetailModel, ScanStoreKeeperNewDetailView>() {
        abstract fun storageRkDetail(storageId: String)
        abstract fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean)
        abstract fun orderStorageRk(orderStorageRkRequestBean: OrderStorageRkRequestBean)
        abstract fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean)


    }
}
