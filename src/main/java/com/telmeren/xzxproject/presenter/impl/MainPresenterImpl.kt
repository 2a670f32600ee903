/*
 * Presenter for the main screen that forwards each view request to its model and routes the answer
 * back to the view. Every method follows the same path: take the attached view, show a loading
 * message, and subscribe to the model's Observable with callbacks moved to the Android main
 * thread. It then either hides loading and hands the value to a view callback, or shows the error
 * and hides loading. Model and view are attached once in init, and every subscription's Disposable
 * is collected in the shared mCompositeDisposable.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.ApkVersionResponseBean
import com.telmeren.xzxproject.presenter.MainContract
import com.telmeren.xzxproject.presenter.model.MainModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MainPresenterImpl(view: MainContract.MainView) : MainContract.MainPresenter() {
    init {
        // The request methods cast mModel to MainContract.MainModel, so the object set here has to
        // be of that type or those casts throw ClassCastException; onAttach receives it together
        // with the view.
        mModel = MainModelImpl()
        onAttach(mModel, view)
    }

    //系统时间
    override fun getSysTime() {
        // If getView returns null the request is skipped entirely and no loading is shown;
        // otherwise the view is captured as it, so every callback below reports to that same view.
        getView()?.let {
            it.showLoading("正在加载...")
            (mModel as MainContract.MainModel).getSysTime().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    // On failure the error is shown before loading is hidden; onNext does the
                    // reverse, hiding loading before handing over the result.
                    override fun _onError(code: String, message: String) {
                        it.showError(code, message)
                        it.hideLoading()
                    }

                    // Keeping the Disposable in mCompositeDisposable lets this request be
                    // cancelled along with every other one held there.
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        it.hideLoading()
                        it.getSysTime(string)
                    }

                    override fun onComplete() {}
                })
        }
    }

    //apk版本信息
    override fun sysVersionList(extra: String) {
        // Same flow as getSysTime, with extra passed to the model and the ApkVersionResponseBean
        // it emits handed to sysVersionListResult.
        getView()?.let {
            it.showLoading("正在加载...")
            (mModel as MainContract.MainModel).sysVersionList(extra).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ApkVersionResponseBean>() {
                    override fun _onError(code: String, message: String) {
                        it.showError(code, message)
                        it.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: ApkVersionResponseBean) {
                        it.hideLoading()
                        it.sysVersionListResult(string)
                    }

                    override fun onComplete() {}
                })
        }
    }

    //订单打卡
    override fun orderClockIn(userId: String) {
        // Same flow again; userId goes to the model as given and the returned string goes to
        // orderClockInResult.
        getView()?.let {
            it.showLoading("正在加载...")
            (mModel as MainContract.MainModel).orderClockIn(userId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun _onError(code: String, message: String) {
                        it.showError(code, message)
                        it.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        it.hideLoading()
                        it.orderClockInResult(string)
                    }

                    override fun onComplete() {}
                })
        }
    }
}
