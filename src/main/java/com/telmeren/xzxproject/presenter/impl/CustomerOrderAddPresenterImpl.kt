/*
 * Drives the customer order-add screen. Each request method returns at once when no view is
 * attached. Otherwise it shows loading, calls the matching request on the model, and delivers the
 * result, or an error code and message, to the view on the Android main thread. The model is
 * created and attached with the view in init, and every request depends on that. Each subscription
 * is added to mCompositeDisposable when it starts. The step-rebate and weight-rebate lookups take
 * the same RuleFindStepPrebateBean but return different response types.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderAddRequestBean
import com.telmeren.xzxproject.bean.ReserveTimeResponseBean
import com.telmeren.xzxproject.bean.RuleFindResponseBean
import com.telmeren.xzxproject.bean.RuleFindStepPrebateBean
import com.telmeren.xzxproject.bean.RuleFindWeightResponseBean
import com.telmeren.xzxproject.bean.VerifyCodeRequestBean
import com.telmeren.xzxproject.presenter.CustomerOrderAddContract
import com.telmeren.xzxproject.presenter.model.CustomerOrderAddModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CustomerOrderAddPresenterImpl(view: CustomerOrderAddContract.CustomerOrderAddView) : CustomerOrderAddContract.CustomerOrderAddPresenter() {

    /**
     * mModel is assigned before onAttach so the same instance is handed over with the view; the
     * casts in the request methods assume it implements CustomerOrderAddModel.
     */
    init {
        mModel = CustomerOrderAddModelImpl()
        onAttach(mModel, view)
    }

    override fun ruleFindStepPrebate(ruleFindStepPrebateBean: RuleFindStepPrebateBean) {
        // The view is read once here; every callback below keeps using this captured instance when
        // the response arrives.
        val mView: CustomerOrderAddContract.CustomerOrderAddView = getView() ?: return
        // Loading is hidden only by onNext and _onError; onComplete leaves it as it is.
        mView.showLoading("正在加载...")
        (mModel as CustomerOrderAddContract.CustomerOrderAddModel).ruleFindStepPrebate(ruleFindStepPrebateBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<RuleFindResponseBean>(){
            // The failure arrives as a code and message pair, which is passed to the view
            // unchanged before loading is hidden.
            override fun _onError(code: String, message: String) {
                mView.showError(code, message)
                mView.hideLoading()
            }

            // Adding the Disposable to the shared mCompositeDisposable lets it be disposed
            // together with the presenter's other requests.
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            // Loading is hidden first, so the view handles the result with the indicator already
            // gone.
            override fun onNext(response: RuleFindResponseBean) {
                mView.hideLoading()
                mView.ruleFindStepPrebateResult(response)
            }

            override fun onComplete() {
            }

        })
    }

    /**
     * Uses the same request bean and flow as ruleFindStepPrebate, but the response is a
     * RuleFindWeightResponseBean sent to ruleFindWeightRebateResult.
     */
    override fun ruleFindWeightRebate(ruleFindStepPrebateBean: RuleFindStepPrebateBean) {
        val mView: CustomerOrderAddContract.CustomerOrderAddView = getView() ?: return
        mView.showLoading("正在加载...")
        (mModel as CustomerOrderAddContract.CustomerOrderAddModel).ruleFindWeightRebate(ruleFindStepPrebateBean).observeOn(AndroidSchedulers.mainThread()).subscribe(object : RxObserver<RuleFindWeightResponseBean>(){
            override fun _onError(code: String, message: String) {
                mView.showError(code, message)
                mView.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(response: RuleFindWeightResponseBean) {
                mView.hideLoading()
                mView.ruleFindWeightRebateResult(response)
            }

            override fun onComplete() {
            }

        })
    }

    /**
     * Takes no input; the ReserveTimeResponseBean goes to orderReserveTimeResult.
     */
    override fun orderReserveTime() {
        val mView: CustomerOrderAddContract.CustomerOrderAddView = getView() ?: return
        mView.showLoading("正在加载...")
        (mModel as CustomerOrderAddContract.CustomerOrderAddModel).orderReserveTime().observeOn(AndroidSchedulers.mainThread()).subscribe(object : RxObserver<ReserveTimeResponseBean>(){
            override fun _onError(code: String, message: String) {
                mView.showError(code, message)
                mView.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(response: ReserveTimeResponseBean) {
                mView.hideLoading()
                mView.orderReserveTimeResult(response)
            }

            override fun onComplete() {
            }

        })
    }

    /**
     * The model's String result is forwarded unchanged to orderAddResult, and this presenter does
     * not interpret it.
     */
    override fun orderAdd(orderAddRequestBean: OrderAddRequestBean) {
        val mView: CustomerOrderAddContract.CustomerOrderAddView = getView() ?: return
        mView.showLoading("正在加载...")
        (mModel as CustomerOrderAddContract.CustomerOrderAddModel).orderAdd(orderAddRequestBean).observeOn(AndroidSchedulers.mainThread()).subscribe(object : RxObserver<String>(){
            override fun _onError(code: String, message: String) {
                mView.showError(code, message)
                mView.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(result: String) {
                mView.hideLoading()
                mView.orderAddResult(result)
            }

            override fun onComplete() {
            }

        })
    }

    /**
     * Same flow again; the returned String goes to getVerifyCodeResult.
     */
    override fun getVerifyCode(verifyCodeRequestBean: VerifyCodeRequestBean) {
        val mView: CustomerOrderAddContract.CustomerOrderAddView = getView() ?: return
        mView.showLoading("正在加载...")
        (mModel as CustomerOrderAddContract.CustomerOrderAddModel).getVerifyCode(verifyCodeRequestBean).observeOn(AndroidSchedulers.mainThread()).subscribe(object : RxObserver<String>(){
            override fun _onError(code: String, message: String) {
                mView.showError(code, message)
                mView.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(result: String) {
                mView.hideLoading()
                mView.getVerifyCodeResult(result)
            }

            override fun onComplete() {
            }

        })
    }

}
