/*
 * Runs the user-management requests of UserManagerModelImpl and reports each outcome to the
 * attached view. The constructor creates the model and attaches it with the view; after that, each
 * of the ten request methods is independent and can be called in any order. Every method casts
 * mModel to the model contract and subscribes with callbacks on the Android main thread, keeping
 * the subscription in mCompositeDisposable. Each emitted value becomes hideLoading plus the
 * matching ...Result callback, and each failure becomes showError plus hideLoading. Request beans
 * pass through untouched, and the presenter stores nothing per request apart from the disposable.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderFenceUserBean
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.PackageFindBean
import com.telmeren.xzxproject.bean.PackageFindReqBean
import com.telmeren.xzxproject.bean.UserAddressLevelBean
import com.telmeren.xzxproject.bean.UserAddressLevelRequestBean
import com.telmeren.xzxproject.bean.UserRoleAddBean
import com.telmeren.xzxproject.bean.UserRoleDeleteBean
import com.telmeren.xzxproject.bean.UserRoleListBean
import com.telmeren.xzxproject.bean.UserRoleRequestBean
import com.telmeren.xzxproject.bean.UserRoleSelectTypeBean
import com.telmeren.xzxproject.bean.UserStorageListBean
import com.telmeren.xzxproject.presenter.UserManagerContract
import com.telmeren.xzxproject.presenter.model.UserManagerModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class UserManagerPresenterImpl(view: UserManagerContract.UserManagerView) : UserManagerContract.UserManagerPresenter() {

    /**
     * mModel must be set before onAttach, which receives it. Every method below casts it to
     * UserManagerContract.UserManagerModel, so the model assigned here must implement that
     * contract or each call fails with a ClassCastException.
     */
    init {
        mModel = UserManagerModelImpl()
        onAttach(mModel, view)
    }

    /**
     * Each call opens its own subscription. Calling twice before the first response sends two
     * requests, shows loading twice, and delivers both results to gUserVStorageSelectResult.
     */
    override fun gUserVStorageSelect(orderRkListRequestBean: OrderRkListRequestBean) {
        // With no view attached, the method returns without contacting the model, so no request is
        // sent.
        view?.let {
            it.showLoading("正在加载...")
            (mModel as UserManagerContract.UserManagerModel).gUserVStorageSelect(orderRkListRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<UserStorageListBean>() {
                        // On failure the error is shown before loading is hidden. This is the
                        // reverse of onNext, where loading is hidden before the result is
                        // delivered.
                        override fun _onError(code: String, message: String) {
                            it.showError(code, message)
                            it.hideLoading()
                        }

                        // RxJava calls onSubscribe before any item or error, so the disposable
                        // sits in the composite for the whole life of the request, and disposing
                        // mCompositeDisposable cancels it.
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(userStorageListBean: UserStorageListBean) {
                            it.hideLoading()
                            it.gUserVStorageSelectResult(userStorageListBean)
                        }

                        // Completion does nothing here. Loading is hidden only in onNext or
                        // _onError, so a stream that completes without emitting leaves the loading
                        // state shown.
                        override fun onComplete() {}

                    })
        }
    }

    /**
     * The PackageFindReqBean goes to the model as passed, with no checks in this presenter.
     */
    override fun gOrderPackageFind(packageFindReqBean: PackageFindReqBean) {
        view?.let {
            // Loading is shown before the model is asked for the observable, so it stays visible
            // for the whole request.
            it.showLoading("正在加载...")
            (mModel as UserManagerContract.UserManagerModel).gOrderPackageFind(packageFindReqBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<PackageFindBean>() {
                        override fun _onError(code: String, message: String) {
                            it.showError(code, message)
                            it.hideLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(packageFindBean: PackageFindBean) {
                            it.hideLoading()
                            it.gOrderPackageFindResult(packageFindBean)
                        }

                        override fun onComplete() {}

                    })
        }
    }

    /**
     * Takes no request bean: the model call has no arguments, and the result is a list of
     * OrderPartnerBean passed straight to gOrderPartnerAreaResult.
     */
    override fun gOrderPartnerArea() {
        view?.let {
            it.showLoading("正在加载...")
            (mModel as UserManagerContract.UserManagerModel).gOrderPartnerArea()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<ArrayList<OrderPartnerBean>>() {
                        override fun _onError(code: String, message: String) {
                            it.showError(code, message)
                            it.hideLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(userRoleListBean: ArrayList<OrderPartnerBean>) {
                            it.hideLoading()
                            it.gOrderPartnerAreaResult(userRoleListBean)
                        }

                        override fun onComplete() {}

                    })
        }
    }

    /**
     * An empty list from the model is passed to gUserAddressLevelQueryResult unchanged, so the
     * view must handle that case itself.
     */
    override fun gUserAddressLevelQuery(userRoleDeleteBean: UserAddressLevelRequestBean) {
        view?.let {
            it.showLoading("正在加载...")
            (mModel as UserManagerContract.UserManagerModel).gUserAddressLevelQuery(userRoleDeleteBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<ArrayList<UserAddressLevelBean>>() {
                        override fun _onError(code: String, message: String) {
                            it.showError(code, message)
                            it.hideLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(userRoleListBean: ArrayList<UserAddressLevelBean>) {
                            it.hideLoading()
                            it.gUserAddressLevelQueryResult(userRoleListBean)
                        }

                        override fun onComplete() {}

                    })
        }
    }

    /**
     * The argument has the same OrderPartnerBean type as the elements gOrderPartnerAreaResult
     * receives, so an item from that list can be passed straight back here.
     */
    override fun gOrderFenceByUser(orderPartnerBean: OrderPartnerBean) {
        view?.let {
            it.showLoading("正在加载...")
            (mModel as UserManagerContract.UserManagerModel).gOrderFenceByUser(orderPartnerBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<ArrayList<OrderFenceUserBean>>() {
                        override fun _onError(code: String, message: String) {
                            it.showError(code, message)
                            it.hideLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        // Here it is the view captured when gOrderFenceByUser was called, not a
                        // fresh read of the inherited view.
                        override fun onNext(userRoleListBean: ArrayList<OrderFenceUserBean>) {
                            it.hideLoading()
                            it.gOrderFenceByUserResult(userRoleListBean)
                        }

                        override fun onComplete() {}

                    })
        }
    }

    /**
     * Uses UserRoleDeleteBean as its request, the same type gUserRoleDelete sends, so one bean can
     * serve both calls.
     */
    override fun gUserRoleSelectType(userRoleDeleteBean: UserRoleDeleteBean) {
        view?.let {
            it.showLoading("正在加载...")
            (mModel as UserManagerContract.UserManagerModel).gUserRoleSelectType(userRoleDeleteBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<ArrayList<UserRoleSelectTypeBean>>() {
                        override fun _onError(code: String, message: String) {
                            it.showError(code, message)
                            it.hideLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(userRoleListBean: ArrayList<UserRoleSelectTypeBean>) {
                            it.hideLoading()
                            it.gUserRoleSelectTypeResult(userRoleListBean)
                        }

                        override fun onComplete() {}

                    })
        }
    }

    /**
     * Unlike the list-returning queries above, the model emits a single UserRoleListBean, which is
     * handed over whole.
     */
    override fun gUserRoleSelect(userRoleRequestBean: UserRoleRequestBean) {
        view?.let {
            it.showLoading("正在加载...")
            (mModel as UserManagerContract.UserManagerModel).gUserRoleSelect(userRoleRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<UserRoleListBean>() {
                        override fun _onError(code: String, message: String) {
                            it.showError(code, message)
                            it.hideLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(userRoleListBean: UserRoleListBean) {
                            it.hideLoading()
                            it.gUserRoleSelectResult(userRoleListBean)
                        }

                        override fun onComplete() {}

                    })
        }
    }

    /**
     * The model's result is a String that is passed on without parsing; interpreting it is left to
     * gUserRoleAddResult.
     */
    override fun gUserRoleAdd(userRoleAddBean: UserRoleAddBean) {
        view?.let {
            it.showLoading("正在加载...")
            (mModel as UserManagerContract.UserManagerModel).gUserRoleAdd(userRoleAddBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun _onError(code: String, message: String) {
                            it.showError(code, message)
                            it.hideLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(result: String) {
                            it.hideLoading()
                            it.gUserRoleAddResult(result)
                        }

                        override fun onComplete() {}

                    })
        }
    }

    /**
     * Follows the same flow as gUserRoleAdd and differs only in the model method and in delivering
     * to gUserRoleDeleteResult.
     */
    override fun gUserRoleDelete(userRoleDeleteBean: UserRoleDeleteBean) {
        view?.let {
            it.showLoading("正在加载...")
            (mModel as UserManagerContract.UserManagerModel).gUserRoleDelete(userRoleDeleteBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun _onError(code: String, message: String) {
                            it.showError(code, message)
                            it.hideLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(result: String) {
                            it.hideLoading()
                            it.gUserRoleDeleteResult(result)
                        }

                        override fun onComplete() {}

                    })
        }
    }

    /**
     * Takes the same UserRoleAddBean as gUserRoleAdd; only the model method and the view callback
     * gUserRoleUpdateResult differ.
     */
    override fun gUserRoleUpdate(userRoleAddBean: UserRoleAddBean) {
        view?.let {
            it.showLoading("正在加载...")
            (mModel as UserManagerContract.UserManagerModel).gUserRoleUpdate(userRoleAddBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun _onError(code: String, message: String) {
                            it.showError(code, message)
                            it.hideLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        // hideLoading runs first, so the loading state is gone before
                        // gUserRoleUpdateResult reacts to the String.
                        override fun onNext(result: String) {
                            it.hideLoading()
                            it.gUserRoleUpdateResult(result)
                        }

                        override fun onComplete() {}

                    })
        }
    }

}
