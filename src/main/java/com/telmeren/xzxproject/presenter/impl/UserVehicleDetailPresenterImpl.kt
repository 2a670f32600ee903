/*
 * Runs the vehicle-detail screen's requests: looking up other users, looking up a user's storage,
 * updating a vehicle and listing store users. Each method first checks that a view is attached and
 * shows the loading indicator. It then calls the model method of the same name, observes the
 * result on the Android main thread and passes it to one view callback. Failures reach the view
 * through showError with the code and message that RxObserver extracts. The model is created and
 * attached in init, and every subscription joins the inherited mCompositeDisposable. Because each
 * method shows and hides the indicator on its own, overlapping requests share one indicator, and
 * whichever finishes first hides it.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.StoreUserResponseBean
import com.telmeren.xzxproject.bean.UserStorageListBean
import com.telmeren.xzxproject.bean.UserVehicleBean
import com.telmeren.xzxproject.presenter.UserVehicleDetailContract
import com.telmeren.xzxproject.presenter.model.UserVehicleDetailModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Describe: 普通用户车辆管理详情界面实现类
 *
 */

class UserVehicleDetailPresenterImpl(view: UserVehicleDetailContract.UserVehicleDetailView) : UserVehicleDetailContract.UserVehicleDetailPresenter() {

    init {
        // mModel must be set before onAttach, which receives it as its first argument.
        mModel = UserVehicleDetailModelImpl()
        onAttach(mModel, view)
    }

    override fun gOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean) {
        // This view is captured by the observer, so callbacks reach the view that was attached
        // when the request began. A missing view skips the whole request.
        var view = getView()
        if (view != null) {
            view.showLoading("正在加载...")

            (mModel as UserVehicleDetailContract.UserVehicleDetailModel).gOtherUserSelect(orderRkListRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<OtherUserListBean>() {
                    // The error is shown before the indicator is hidden, and this order is the
                    // same in every method here.
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Adding the disposable lets the presenter cancel this request together
                        // with the others in this class.
                        mCompositeDisposable.add(d)
                    }

                    // On success the indicator is hidden first, and then the whole bean is
                    // delivered.
                    override fun onNext(string: OtherUserListBean) {
                        view.hideLoading()
                        view.gOtherUserSelectResult(string)
                    }

                    override fun onComplete() {

                    }
                })
        }

    }

    /**
     * This method takes the same request bean type as gOtherUserSelect but returns an ArrayList of
     * responses rather than a single list bean.
     */
    override fun gUserOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean) {
        var view = getView()
        if (view != null) {
            view.showLoading("正在加载...")

            (mModel as UserVehicleDetailContract.UserVehicleDetailModel).gUserOtherUserSelect(orderRkListRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<OtherUserResponseBean>>() {
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: ArrayList<OtherUserResponseBean>) {
                        view.hideLoading()
                        // The list goes to the view method named gUserOtherUserSelect, which has
                        // no Result suffix.
                        view.gUserOtherUserSelect(string)
                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * The request bean is forwarded as is, and the storage list bean comes back whole to
     * gUserVStorageSelectResult.
     */
    override fun gUserVStorageSelect(orderRkListRequestBean: OrderRkListRequestBean) {
        var view = getView()
        if (view != null) {
            view.showLoading("正在加载...")

            (mModel as UserVehicleDetailContract.UserVehicleDetailModel).gUserVStorageSelect(orderRkListRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<UserStorageListBean>() {
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: UserStorageListBean) {
                        view.hideLoading()
                        view.gUserVStorageSelectResult(string)
                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * The model receives the vehicle bean, and its plain String reply is passed unchanged to
     * gUserVehicleUpdateResult.
     */
    override fun gUserVehicleUpdate(userVehicleBean: UserVehicleBean) {
        var view = getView()
        if (view != null) {
            view.showLoading("正在加载...")

            (mModel as UserVehicleDetailContract.UserVehicleDetailModel).gUserVehicleUpdate(userVehicleBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        view.hideLoading()
                        view.gUserVehicleUpdateResult(string)
                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * This is the only method here that takes no argument, so the model call is made without
     * request data.
     */
    override fun gSysStoreSelectUser() {
        var view = getView()
        if (view != null) {
            view.showLoading("正在加载...")

            (mModel as UserVehicleDetailContract.UserVehicleDetailModel).gSysStoreSelectUser().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<StoreUserResponseBean>>() {
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: ArrayList<StoreUserResponseBean>) {
                        view.hideLoading()
                        view.gSysStoreSelectUserResult(countResponseBean)
                    }

                    // The view already has the list from onNext, so completion needs no action.
                    override fun onComplete() {

                    }
                })
        }
    }
}
