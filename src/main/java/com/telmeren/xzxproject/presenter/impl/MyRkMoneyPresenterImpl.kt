/*
 * Drives five model requests for the Rk money screen: the money list, the Rk storage order list,
 * the Rk wallet, and two recovery actions, each returning its result to the matching view
 * callback. Every method repeats one sequence: read the view, show loading, cast mModel to the
 * contract model type, observe on the Android main thread, and subscribe with an RxObserver that
 * adds its disposable to mCompositeDisposable. On success the indicator is hidden before the
 * result is delivered, while on error showError is called before the indicator is hidden.
 * orderRkWallet and the two recovery methods take no argument, so this presenter passes no request
 * data for them.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OrderStorageRkListBean
import com.telmeren.xzxproject.bean.RkWalletBean
import com.telmeren.xzxproject.presenter.MyRkMoneyContract
import com.telmeren.xzxproject.presenter.model.MyRkMoneyModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MyRkMoneyPresenterImpl(view: MyRkMoneyContract.MyRkMoneyView) : MyRkMoneyContract.MyRkMoneyPresenter() {
    /**
     * init sets mModel before onAttach because the base presenter receives that reference with the
     * view, and every method afterwards casts the same instance.
     */
    init {
        mModel = MyRkMoneyModelImpl()
        super.onAttach(mModel, view)
    }

    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean) {
        val mView = getView()
        // Without an attached view nothing happens: no indicator, no request and no callback.
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel as MyRkMoneyContract.MyRkMoneyModel)
                    .queryMyMoney(myMoneyRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<ArrayList<MyMoneyResponseBean>>() {
                        override fun onSubscribe(d: Disposable) {
                            // Adding the disposable to the composite lets it be disposed along
                            // with the presenter's other subscriptions.
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
                            // The indicator is hidden before queryMyMoneyResult, so it is already
                            // gone when the list is handed over.
                            mView.hideLoading()
                            mView.queryMyMoneyResult(myMoneyResponseBean)
                        }

                        override fun _onError(code: String, message: String) {
                            // showError runs before hideLoading, the reverse of the success order.
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        // Completion is ignored, so the indicator is cleared only in onNext or
                        // _onError.
                        override fun onComplete() {}
                    })
        }
    }

    /**
     * Fetches the Rk storage order list for the given request and passes the
     * OrderStorageRkListBean to orderStorageRkListResult.
     */
    override fun orderStorageRkList(orderRkListRequestBean: OrderRkListRequestBean) {
        val mView = getView()
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel as MyRkMoneyContract.MyRkMoneyModel)
                    .orderStorageRkList(orderRkListRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<OrderStorageRkListBean>() {
                        // This subscription goes into the same composite as the others, so it is
                        // disposed together with them.
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(rkListBean: OrderStorageRkListBean) {
                            mView.hideLoading()
                            mView.orderStorageRkListResult(rkListBean)
                        }

                        override fun _onError(code: String, message: String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        override fun onComplete() {}
                    })
        }
    }

    /**
     * Requests the Rk wallet with no input and forwards the RkWalletBean to orderRkWalletResult.
     */
    override fun orderRkWallet() {
        val mView = getView()
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel as MyRkMoneyContract.MyRkMoneyModel)
                    .orderRkWallet()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<RkWalletBean>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(rkWalletBean: RkWalletBean) {
                            mView.hideLoading()
                            mView.orderRkWalletResult(rkWalletBean)
                        }

                        override fun _onError(code: String, message: String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        override fun onComplete() {}
                    })
        }
    }

    /**
     * Triggers storage Rk recovery and forwards the model's string reply unchanged to
     * orderStorageRkRecoveryResult.
     */
    override fun orderStorageRkRecovery() {
        val mView = getView()
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel as MyRkMoneyContract.MyRkMoneyModel)
                    .orderStorageRkRecovery()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(countResponseBean: String) {
                            mView.hideLoading()
                            mView.orderStorageRkRecoveryResult(countResponseBean)
                        }

                        override fun _onError(code: String, message: String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        override fun onComplete() {}
                    })
        }
    }

    /**
     * Follows the same flow as orderStorageRkRecovery, but uses the model's packsite variant and
     * the matching view callback.
     */
    override fun orderPacksiteStorageRkRecovery() {
        val mView = getView()
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel as MyRkMoneyContract.MyRkMoneyModel)
                    .orderPacksiteStorageRkRecovery()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(countResponseBean: String) {
                            mView.hideLoading()
                            mView.orderPacksiteStorageRkRecoveryResult(countResponseBean)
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
