/*
 * Defines the view, presenter and model roles for requesting a verification code and for updating
 * the login password or the pay password. Each model call emits a String, matching the parameter
 * of the view's result method with the same stem.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.UpdatePayPwdRequestBean
import com.telmeren.xzxproject.bean.UpdatePwdRequestBean
import com.telmeren.xzxproject.bean.VerifyCodeRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface FindPwdContract {
    interface FindPwdView : BaseView {
        fun getVerifyCodeResult(result: String)
        fun updatePayPwdResult(result: String)
        fun updatePwdResult(result: String)
        fun showLoading(msg: String)
        fun hideLoading()
    }


    abstract class FindPwdPresenter : BasePresenter<FindPwdModel, FindPwdView>() {

        /**
         * Uses the same VerifyCodeRequestBean as CustomerOrderAddContract's getVerifyCode.
         */
        abstract fun getVerifyCode(verifyCodeRequestBean: VerifyCodeRequestBean)
        /**
         * Pay password and login password updates take separate request beans,
         * UpdatePayPwdRequestBean and UpdatePwdRequestBean.
         */
        abstract fun updatePayPwd(updatePayPwdRequestBean: UpdatePayPwdRequestBean)
        abstract fun updatePwd(updatePwdRequestBean: UpdatePwdRequestBean)
    }

    interface FindPwdModel : BaseModel {
        fun getVerifyCode(verifyCodeRequestBean: VerifyCodeRequestBean): Observable<String>
        fun updatePayPwd(updatePayPwdRequestBean: UpdatePayPwdRequestBean): Observable<String>
        fun updatePwd(updatePwdRequestBean: UpdatePwdRequestBean): Observable<String>
    }
}
