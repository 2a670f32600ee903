/*
 * Declares the storekeeper data contract with two queries. orderStorageStatistics sends an
 * OrderStorageStatisticsReqBean and emits one OrderStorageStatisticsBean, while gOtherUserSelect
 * sends an OrderRkListRequestBean and emits one OtherUserListBean. Each presenter method has the
 * same signature as its model counterpart, except that it returns nothing. Each result reaches the
 * view callback of the same name with a Result suffix.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OrderStorageStatisticsBean
import com.telmeren.xzxproject.bean.OrderStorageStatisticsReqBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface StoreKeeperDataContract {

    interface StoreKeeperDataModel : BaseModel {
        //仓管数据——条件查询
        fun orderStorageStatistics(userType: OrderStorageStatisticsReqBean): Observable<OrderStorageStatisticsBean>
        //仓管数据——条件查询
        fun gOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<OtherUserListBean>


    }

    interface StoreKeeperDataView : BaseView {
        fun showLoading(msg: String)
        fun hideLoading()
        //仓管数据——条件查询
        fun orderStorageStatisticsResult(countResponseBean: OrderStorageStatisticsBean)

        //仓管数据——条件查询
        fun gOtherUserSelectResult(otherUserListBean: OtherUserListBean)
    }

    abstract class StoreKeeperDataPresenter : BasePresenter<StoreKeeperDataModel, StoreKeeperDataView>() {
        abstract fun orderStorageStatistics(userType: OrderStorageStatisticsReqBean)
        abstract fun gOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean)

    }
}
