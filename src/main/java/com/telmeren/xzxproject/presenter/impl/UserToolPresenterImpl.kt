/*
 * Loads and binds home-page data for a screen by passing each request through a model and sending
 * the outcome back to the view. Every public method follows the same path: it checks that a view
 * is attached, shows the loading indicator and calls the matching model request. It then moves
 * delivery to the Android main thread and hands either the single result or the error code and
 * message to the view. The model and view are wired together once in init. Each subscription is
 * added to the inherited mCompositeDisposable, so the presenter can cancel all of them together.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.AuthMenuBean
import com.telmeren.xzxproject.bean.AuthMenuListBean
import com.telmeren.xzxproject.bean.UserHomeBindBean
import com.telmeren.xzxproject.presenter.UserToolContract
import com.telmeren.xzxproject.presenter.model.UserToolModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class UserToolPresenterImpl(view: UserToolContract.UserToolView) : UserToolContract.UserToolPresenter() {

    init {
        // The model has to be assigned before onAttach runs, because onAttach receives mModel as
        // it stands at this point.
        mModel = UserToolModelImpl()
        onAttach(mModel, view)
    }

    override fun userHomeFind() {
        // The view is read once and captured by the observer below, so later callbacks use this
        // reference and never call getView again. When no view is attached, the method does
        // nothing and the request is never started.
        var view = getView()
        if (view != null) {
            // The indicator is cleared either in onNext on success or in _onError on failure. The
            // indicator is not counted per request, so if calls overlap, the first one to finish
            // hides it.
            view.showLoading("正在加载...")

            (mModel as UserToolContract.UserToolModel).userHomeFind().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<AuthMenuBean>() {
                    // Reports the failure first and then clears the indicator. RxObserver supplies
                    // the code and message passed in here.
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Registering the subscription here lets the presenter cancel it together
                        // with its other requests.
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: AuthMenuBean) {
                        view.hideLoading()
                        view.userHomeFindResult(countResponseBean)
                    }

                    // Completion adds nothing, because the view has already received the value in
                    // onNext.
                    override fun onComplete() {

                    }
                })
        }

    }

    /**
     * homePageType goes to the model unchanged, and the view receives the menu entries as an
     * ArrayList.
     */
    override fun userAuthMenu(homePageType: String) {
        var view = getView()
        if (view != null) {
            view.showLoading("正在加载...")

            (mModel as UserToolContract.UserToolModel).userAuthMenu(homePageType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<AuthMenuListBean>>() {
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: ArrayList<AuthMenuListBean>) {
                        view.hideLoading()
                        view.userAuthMenuResult(countResponseBean)
                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * The bean is sent as is, and the String result is passed straight to userHomeBindResult
     * without parsing.
     */
    override fun userHomeBind(userHomeBindBean: UserHomeBindBean) {
        var view = getView()
        if (view != null) {
            view.showLoading("正在加载...")

            (mModel as UserToolContract.UserToolModel).userHomeBind(userHomeBindBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: String) {
                        view.hideLoading()
                        view.userHomeBindResult(countResponseBean)
                    }

                    override fun onComplete() {

                    }
                })
        }
    }

}
