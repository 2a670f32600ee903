/*
 * Declares the robot list contract. The presenter's argument-free userDeviceFind mirrors the model
 * call, whose Observable emits an ArrayList of UserDeviceBean, and userDeviceFindResult takes that
 * list type unchanged, with showLoading and hideLoading declared around it.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.UserDeviceBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface MyRobotListContract {
    interface MyRobotListModel : BaseModel {
        fun userDeviceFind(): Observable<ArrayList<UserDeviceBean>>
    }

    interface MyRobotListView : BaseView {
        fun showLoading(msg: String)
        fun hideLoading()
        fun userDeviceFindResult(arrays: ArrayList<UserDeviceBean>)
    }

    abstract class MyRobotListPresenter : BasePresenter<MyRobotListModel, MyRobotListView>() {
        abstract fun userDeviceFind()
    }
}
