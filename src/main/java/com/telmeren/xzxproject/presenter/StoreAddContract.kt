/*
 * Declares the warehouse management contract, with add, user selection, update and delete calls.
 * Each presenter method matches a model method by name and argument. Add, update and delete each
 * emit a String that goes to its own Result callback, while gSysStoreSelectUser emits a list of
 * StoreUserResponseBean.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.StoreUserResponseBean
import com.telmeren.xzxproject.bean.SysStoreAddBean
import com.telmeren.xzxproject.bean.SysStoreBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface StoreAddContract {

    interface StoreAddModel : BaseModel {
        fun gSysStoreAdd(sysStoreAddBean: SysStoreAddBean): Observable<String>
        fun gSysStoreSelectUser(): Observable<ArrayList<StoreUserResponseBean>>
        //修改仓库
        fun gSysStoreUpdate(sysStoreAddBean: SysStoreBean): Observable<String>

        fun gSysStoreDelete(id: String): Observable<String>


    }

    interface StoreAddView : BaseView {
        fun showLoading(msg: String)
        fun hideLoading()

        fun gSysStoreAddResult(result: String)
        fun gSysStoreSelectUserResult(countResponseBean: ArrayList<StoreUserResponseBean>)
        fun gSysStoreUpdateResult(result: String)
        fun gSysStoreDeleteResult(result: String)


    }

    abstract class StoreAddPresenter : BasePresenter<StoreAddModel, StoreAddView>() {
        abstract fun gSysStoreAdd(sysStoreAddBean: SysStoreAddBean)
        abstract fun gSysStoreSelectUser()
        abstract fun gSysStoreUpdate(sysStoreAddBean: SysStoreBean)
        abstract fun gSysStoreDelete(id: String)

    }
}
