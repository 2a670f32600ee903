/*
 * Runs three calls for the view through a LoginModelImpl. One logs in with a code string through
 * loginOpenId. One logs in with a LoginRequestBean. The third fetches version information through
 * sysVersionList. The constructor creates the model and attaches it with the view. Each method
 * shows a loader, subscribes to the model's observable on the main thread and stores the
 * subscription in mCompositeDisposable. It then hides the loader and forwards either the reply or
 * the error code and message to the view.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.ApkVersionResponseBean
import com.telmeren.xzxproject.bean.LoginRequestBean
import com.telmeren.xzxproject.bean.LoginResponsBean
import com.telmeren.xzxproject.presenter.LoginContract
import com.telmeren.xzxproject.presenter.model.LoginModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LoginPresenterImpl(view: LoginContract.LoginView) : LoginContract.LoginPresenter() {
    init {
        mModel = LoginModelImpl()
        onAttach(mModel, view)
    }

    override fun loginOpenId(code: String) {
        // The local copy is smart-cast by the null check and captured by the callbacks. When view
        // is null, the method makes no request.
        var mView = view;
        if (mView != null) {
            mView.showLoading("正在加载...")
            // The code argument is passed to the model unchanged, and the String reply goes to
            // loginOpenIdResult.
            mModel.loginOpenId(code)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun onSubscribe(d: Disposable) {
                            // Adding the Disposable to mCompositeDisposable lets this login
                            // request be disposed along with other pending calls.
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(string: String) {
                            mView.hideLoading()
                            mView.loginOpenIdResult(string)
                        }

                        // Inside this callback the parameter code shadows the method's own code
                        // argument, so it holds the error code, not the login code.
                        override fun _onError(code:String,message:String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        override fun onComplete() {}

                    })
        }
    }

    override fun login(loginRequestBean: LoginRequestBean) {
        var mView = view;
        if (mView != null) {
            mView.showLoading("正在加载...")
            // The whole LoginResponsBean from the model is handed to loginResult without being
            // inspected here.
            mModel.login(loginRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<LoginResponsBean>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(responseLoginBean: LoginResponsBean) {
                            mView.hideLoading()
                            mView.loginResult(responseLoginBean)
                        }

                        override fun _onError(code:String,message:String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        override fun onComplete() {}

                    })
        }
    }

    override fun sysVersionList(extra: String) {
        var mView = view;
        if (mView != null) {
            mView.showLoading("正在加载...")
            // The extra string is forwarded to the model. The ApkVersionResponseBean reply goes to
            // sysVersionListResult.
            mModel.sysVersionList(extra)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<ApkVersionResponseBean>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(string: ApkVersionResponseBean) {
                            mView.hideLoading()
                            mView.sysVersionListResult(string)
                        }

                        override fun _onError(code:String,message:String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        // Completion is ignored, since onNext has already hidden the loader.
                        override fun onComplete() {}

                    })
        }
    }
}
