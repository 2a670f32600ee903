/*
 * Loads a customer's vehicle list for display. When a view is attached, it shows the loading
 * indicator and calls the model with the request bean. It then delivers the UserVehicleListBean or
 * the error to the view on the Android main thread. The subscription is added to the inherited
 * mCompositeDisposable.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.UserVehicleListBean
import com.telmeren.xzxproject.presenter.UserVehicleContract
import com.telmeren.xzxproject.presenter.model.UserVehicleModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Describe: 普通客户车辆管理界面实现类
 *
 */

class UserVehiclePresenterImpl(view: UserVehicleContract.UserVehicleView) : UserVehicleContract.UserVehiclePresenter() {

    init {
        // The model is assigned before onAttach so that onAttach receives it.
        mModel = UserVehicleModelImpl()
        onAttach(mModel, view)
    }

    override fun gUserVehicleSelect(orderRkListRequestBean: OrderRkListRequestBean) {
        // The captured view is the one attached when the call began, and with no view the request
        // is skipped.
        var view = getView()
        if (view != null) {
            view.showLoading("正在加载...")

            (mModel as UserVehicleContract.UserVehicleModel).gUserVehicleSelect(orderRkListRequestBean).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<UserVehicleListBean>() {
                    // Shows the error before hiding the indicator, while onNext hides the
                    // indicator before handing over the list.
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: UserVehicleListBean) {
                        view.hideLoading()
                        view.gUserVehicleSelectResult(countResponseBean)
                    }

                    override fun onComplete() {

                    }
                })
        }
    }
}
