/*
 * Runs the three server calls behind this view: requesting a verification code, updating the login
 * password and updating the pay password. The constructor creates a FindPwdModelImpl and attaches
 * it together with the view. Each method then shows a loader and hands its request bean to the
 * matching model call. It subscribes on the Android main thread and ends by passing either the
 * String reply or an error code and message back to the view. Every subscription is added to the
 * shared mCompositeDisposable.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.UpdatePayPwdRequestBean
import com.telmeren.xzxproject.bean.UpdatePwdRequestBean
import com.telmeren.xzxproject.bean.VerifyCodeRequestBean
import com.telmeren.xzxproject.presenter.FindPwdContract
import com.telmeren.xzxproject.presenter.model.FindPwdModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class FindPwdPresenterImpl(view: FindPwdContract.FindPwdView) : FindPwdContract.FindPwdPresenter() {
    init {
        // The model is created before onAttach because onAttach takes it together with the view,
        // and each presenter gets a new FindPwdModelImpl instance.
        mModel = FindPwdModelImpl()
        onAttach(mModel, view)
    }

    override fun getVerifyCode(verifyCodeRequestBean: VerifyCodeRequestBean) {
        // Copying view into a local lets the null check smart-cast it for the callbacks below, and
        // those callbacks keep using this captured reference even if view changes later. When view
        // is null the method does nothing, so no loader is shown and no request is made.
        var mView = view
        if (mView != null) {
            mView.showLoading("正在加载...")
            // observeOn moves onNext and _onError onto the Android main thread, so the view calls
            // inside them run there.
            mModel.getVerifyCode(verifyCodeRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun onSubscribe(d: Disposable) {
                            // Adding the Disposable to mCompositeDisposable lets this pending
                            // request be disposed together with the presenter's other
                            // subscriptions.
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(string: String) {
                            mView.hideLoading()
                            mView.getVerifyCodeResult(string)
                        }

                        // The error is shown before the loader is hidden.
                        override fun _onError(code: String, message: String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        // Completion adds nothing, because hiding the loader and delivering the
                        // result both happen in onNext.
                        override fun onComplete() {}
                    })
        }
    }

    override fun updatePwd(updatePwdRequestBean: UpdatePwdRequestBean) {
        var mView = view
        if (mView != null) {
            mView.showLoading("正在加载...")
            // Same sequence as getVerifyCode, but the String reply goes to updatePwdResult.
            mModel.updatePwd(updatePwdRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(string: String) {
                            mView.hideLoading()
                            mView.updatePwdResult(string)
                        }

                        override fun _onError(code: String, message: String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        override fun onComplete() {}
                    })
        }
    }

    override fun updatePayPwd(updatePayPwdRequestBean: UpdatePayPwdRequestBean) {
        var mView = view
        if (mView != null) {
            mView.showLoading("正在加载...")
            // Same sequence again, with the String reply going to updatePayPwdResult.
            mModel.updatePayPwd(updatePayPwdRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(string: String) {
                            mView.hideLoading()
                            mView.updatePayPwdResult(string)
                        }

                        override fun _onError(code: String, message: String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        override fun onComplete() {}
                    })
        }
    }
}
