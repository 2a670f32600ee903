/*
 * Creates or updates a customer's target information and returns the server's String reply to the
 * customer-add view. Construction installs CustomerAddModelImpl and attaches it together with the
 * view. addUserTargetInfo and updateUserTargetInfo follow the same sequence, with different model
 * calls and result callbacks. Each shows loading, subscribes on the main thread and collects the
 * Disposable. It then hides loading before passing either the reply or the error code and message
 * to the view.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.AddUserTargetInfoRequestBean
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.presenter.CustomerAddContract
import com.telmeren.xzxproject.presenter.model.CustomerAddModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CustomerAddPresenterImpl(view: CustomerAddContract.CustomerAddView) : CustomerAddContract.CustomerAddPresenter() {

    init {
        mModel = CustomerAddModelImpl()
        onAttach(mModel, view)
    }

    override fun addUserTargetInfo(addUserTargetInfoRequestBean: AddUserTargetInfoRequestBean) {
        val mView = getView()
        if (null != mView) {
            // After this message is shown, the mModel!! cast below relies on init having stored a
            // CustomerAddModel; a null model would throw before any request starts.
            mView.showLoading("正在加载...")
            (mModel!! as CustomerAddContract.CustomerAddModel).addUserTargetInfo(addUserTargetInfoRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code,message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        mView.hideLoading()
                        mView.addUserTargetInfoResult(string)
                    }

                    override fun onComplete() {}
                })
        }


    }

    /**
     * Takes a TargetInfoBean rather than the add request bean and reports through
     * updateUserTargetInfoResult, so an update reply reaches the view through a different callback
     * than an add reply.
     */
    override fun updateUserTargetInfo(targetInfoBean: TargetInfoBean) {
        val mView = getView()
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel!! as CustomerAddContract.CustomerAddModel).updateUserTargetInfo(targetInfoBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code,message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        mView.hideLoading()
                        mView.updateUserTargetInfoResult(string)
                    }

                    override fun onComplete() {}
                })
        }


    }
}
