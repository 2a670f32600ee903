/*
 * Asks the model for an OrderStorageListBean and hands it to the attached view on the main thread.
 * The constructor builds the model and passes it with the view to onAttach, which has to happen
 * before orderStorageRk, because that method reads both getView() and mModel. Each subscription is
 * kept in mCompositeDisposable.
 */
package com.telmeren.xzxproject.presenter.impl

import androidx.annotation.NonNull

import com.telmeren.xzxproject.bean.OrderStorageListBean
import com.telmeren.xzxproject.presenter.StoreKeeperTaskChildContract
import com.telmeren.xzxproject.presenter.model.StoreKeeperTaskChildModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class StoreKeeperTaskChildPresenterImpl :
    StoreKeeperTaskChildContract.StoreKeeperTaskChildPresenter {

    constructor(view: StoreKeeperTaskChildContract.StoreKeeperTaskChildView) {
        mModel = StoreKeeperTaskChildModelImpl()
        onAttach(mModel, view)
    }

    /**
     * When getView() yields null, nothing is requested. Otherwise the captured view receives
     * either the result or the error code and message. No loading indicator is shown for this
     * request.
     */
    override fun orderStorageRk() {
        getView()?.let { view ->
            (mModel as StoreKeeperTaskChildContract.StoreKeeperTaskChildModel)
                .orderStorageRk()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<OrderStorageListBean>() {

                    override fun _onError(code: String, message: String) {
                        view.showError(code,message)
                    }

                    override fun onSubscribe(@NonNull d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(@NonNull orderListBean: OrderStorageListBean) {
                        view.orderStorageRkResult(orderListBean)
                    }

                    override fun onComplete() {}
                })
        }
    }
}
