/*
 * Contract for a payment flow with five independent requests: a config lookup, gPayFee, a pre-pay
 * order, gPayUpdateStatus and an image upload. The model returns each as an RxJava Observable. The
 * presenter exposes matching calls that return nothing, and the view gets one callback per request
 * besides the loading hooks. The contract fixes no order among the calls.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.PayFeeBean
import com.telmeren.xzxproject.bean.PayFeeRequestBean
import com.telmeren.xzxproject.bean.PayUpdateStatusBean
import com.telmeren.xzxproject.bean.PrePayRequestBean
import com.telmeren.xzxproject.bean.PrePayResponseBean
import com.telmeren.xzxproject.bean.UploadResBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.io.File
import java.util.ArrayList

interface MoneyCZContract {

    interface MoneyCZModel : BaseModel {
        /**
         * The reply is typed as a list of the same ConfigInfoRequestBean used for the query, and
         * the view callback receives that type too.
         */
        fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean):Observable<ArrayList<ConfigInfoRequestBean>>
        fun gPayFee(payFeeRequestBean: PayFeeRequestBean):Observable<PayFeeBean>
        fun prePayOrder(prePayRequestBean: PrePayRequestBean):Observable<PrePayResponseBean>
        fun gPayUpdateStatus(payUpdateStatusBean: PayUpdateStatusBean):Observable<String>
        /**
         * Takes a single File and yields a list of UploadResBean.
         */
        fun uploadImage(imageList: File):Observable<ArrayList<UploadResBean>>
    }

    interface MoneyCZView : BaseView {
        fun configInfoQueryResult(result: ArrayList<ConfigInfoRequestBean>)
        fun gPayFeeResult(result: PayFeeBean)
        fun prePayOrderResult(result: PrePayResponseBean)
        fun gPayUpdateStatusResult(result: String)
        fun uploadImageResult(result: ArrayList<UploadResBean>)
        fun showLoading(content: String)
        fun hideLoading()
    }

    abstract class MoneyCZPresenter : BasePresenter<MoneyCZModel, MoneyCZView>() {
        abstract fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean)
        abstract fun gPayFee(payFeeRequestBean: PayFeeRequestBean)
        abstract fun prePayOrder(prePayRequestBean: PrePayRequestBean)
        abstract fun gPayUpdateStatus(payUpdateStatusBean: PayUpdateStatusBean)
        abstract fun uploadImage(imageList: File)
    }
}
