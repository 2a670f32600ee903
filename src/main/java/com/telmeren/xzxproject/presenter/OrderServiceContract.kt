/*
 * Declares the complaint management contract, with a filtered query and an update. The query takes
 * an OrderComplaintquestBean, and its Observable emits one OrderComplaintListBean, which
 * gOrderComplaintFindResult receives. The update takes a UserRoleDeleteBean and ends in a String
 * that is passed to gOrderComplaintUpdateResult.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderComplaintListBean
import com.telmeren.xzxproject.bean.OrderComplaintquestBean
import com.telmeren.xzxproject.bean.UserRoleDeleteBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface OrderServiceContract {
    interface OrderServiceModel : BaseModel {
        ///投诉管理-条件查询
        fun gOrderComplaintFind(orderComplaintquestBean: OrderComplaintquestBean): Observable<OrderComplaintListBean>
        //投诉管理——更新投诉单
        fun gOrderComplaintUpdate(userRoleDeleteBean: UserRoleDeleteBean):Observable<String>

    }

    interface OrderServiceView : BaseView {

        fun showLoading(msg: String)
        fun hideLoading()
        //投诉管理-查询单
        fun gOrderComplaintFindResult(countResponseBean: OrderComplaintListBean)
        fun gOrderComplaintUpdateResult(result :String)

    }

    abstract class OrderServicePresenter : BasePresenter<OrderServiceModel, OrderServiceView>() {
        abstract fun gOrderComplaintFind(orderComplaintquestBean:OrderComplaintquestBean)
        abstract fun gOrderComplaintUpdate(userRoleDeleteBean:UserRoleDeleteBean)
    }
}
