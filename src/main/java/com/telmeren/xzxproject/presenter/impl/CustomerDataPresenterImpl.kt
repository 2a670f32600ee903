/*
 * Fetches target statistics for the customer-data screen and delivers them as a
 * UserTargetStaticResponseBean. The constructor installs CustomerDataModelImpl and attaches it
 * together with the view. userTargetInfo runs only while a view is attached and shows loading. It
 * observes the model's Observable on the main thread and hands the bean to userTargetInfoResult,
 * or the error to showError.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.UserTargetStaticRequestBean
import com.telmeren.xzxproject.bean.UserTargetStaticResponseBean
import com.telmeren.xzxproject.presenter.CustomerDataContract
import com.telmeren.xzxproject.presenter.model.CustomerDataModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CustomerDataPresenterImpl(view: CustomerDataContract.CustomerDataView) : CustomerDataContract.CustomerDataPresenter() {

    init {
        mModel = CustomerDataModelImpl()
        onAttach(mModel, view)
    }

    override fun userTargetInfo(userTargetStaticRequestBean: UserTargetStaticRequestBean) {
        val mView = getView()
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel!! as CustomerDataContract.CustomerDataModel).userTargetInfo(userTargetStaticRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<UserTargetStaticResponseBean>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code,message)
                        mView.hideLoading()
                    }

                    // Tracks the subscription so that it can be disposed along with the
                    // presenter's other subscriptions.
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // onComplete does nothing, so this callback and _onError are the only places
                    // where loading is hidden.
                    override fun onNext(string: UserTargetStaticResponseBean) {
                        mView.hideLoading()
                        mView.userTargetInfoResult(string)
                    }

                    override fun onComplete() {}
                })
        }


    }
}
