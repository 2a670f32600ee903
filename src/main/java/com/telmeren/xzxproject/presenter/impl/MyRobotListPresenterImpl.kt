/*
 * Loads the user's device list and passes it to the robot list view. The one method shows loading,
 * calls the model through a cast to the contract model type, observes on the Android main thread
 * and keeps the subscription's disposable in mCompositeDisposable.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.UserDeviceBean
import com.telmeren.xzxproject.presenter.MyRobotListContract
import com.telmeren.xzxproject.presenter.model.MyRobotListModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MyRobotListPresenterImpl(view: MyRobotListContract.MyRobotListView) : MyRobotListContract.MyRobotListPresenter() {
    /**
     * mModel is set before onAttach because the base presenter is given that field together with
     * the view.
     */
    init {
        mModel = MyRobotListModelImpl()
        super.onAttach(mModel, view)
    }

    override fun userDeviceFind() {
        val mView = getView()
        // If getView() returns null, the request is skipped entirely.
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel as MyRobotListContract.MyRobotListModel)
                .userDeviceFind()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<UserDeviceBean>>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: ArrayList<UserDeviceBean>) {
                        mView.hideLoading()
                        mView.userDeviceFindResult(countResponseBean)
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
