/*
 * Submits a pay-password request through the model and reports the string result or an error to
 * the attached view. The single method shows loading and calls the model via a cast to the
 * contract model type. It then moves delivery to the Android main thread and stores the
 * subscription's disposable in mCompositeDisposable alongside any others.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.MyPayPasswordRequestBean
import com.telmeren.xzxproject.presenter.MyPayPasswrodContract
import com.telmeren.xzxproject.presenter.model.MyPayPasswordModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MyPayPasswordPresenterImpl(view: MyPayPasswrodContract.MyPayPasswrodView) : MyPayPasswrodContract.MyPayPasswrodPresenter() {
    init {
        mModel = MyPayPasswordModelImpl()
        super.onAttach(mModel, view)
    }

    override fun payPassword(myPayPasswordRequestBean: MyPayPasswordRequestBean) {
        val mView = getView()
        // A missing view means no loading indicator is shown and no request is sent.
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel as MyPayPasswrodContract.MyPayPasswrodModel)
                    .payPassword(myPayPasswordRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        // The response string goes to payPasswordResult unchanged, and the
                        // indicator is hidden first.
                        override fun onNext(countResponseBean: String) {
                            mView.hideLoading()
                            mView.payPasswordResult(countResponseBean)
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
