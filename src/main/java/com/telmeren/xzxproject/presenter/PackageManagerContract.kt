/*
 * Declares the package limit contract. gOrderPackageLimit reads the current settings as one
 * PackageManagerListBean, and gOrderPackageLimitUpdate sends a bean of that same type back,
 * yielding only a String result.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.PackageManagerListBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface PackageManagerContract {

    interface PackageManagerModel : BaseModel {
        fun gOrderPackageLimit(): Observable<PackageManagerListBean>
        //修改订单限制设置
        fun gOrderPackageLimitUpdate(packageManagerListBean: PackageManagerListBean): Observable<String>

    }

    interface PackageManagerView : BaseView {
        fun showLoading(msg: String)
        fun hideLoading()


        fun gOrderPackageLimitResult(packageManagerListBean: PackageManagerListBean)
        fun gOrderPackageLimitUpdateResult(result: String)

    }

    abstract class PackageManagerPresenter : BasePresenter<PackageManagerModel, PackageManagerView>() {
        abstract fun gOrderPackageLimit()
        abstract fun gOrderPackageLimitUpdate(packageManagerListBean: PackageManagerListBean)

    }
}
