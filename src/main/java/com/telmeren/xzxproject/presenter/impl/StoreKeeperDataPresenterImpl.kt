/*
 * Fetches warehouse-keeper data for a StoreKeeperDataView: storage statistics from an
 * OrderStorageStatisticsReqBean, and an other-user list from an OrderRkListRequestBean. The
 * constructor creates a StoreKeeperDataModelImpl and attaches it with the view. Each request
 * subscribes on the Android main thread and keeps its Disposable in mCompositeDisposable. Results
 * go to separate view callbacks, and errors go to showError.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OrderStorageStatisticsBean
import com.telmeren.xzxproject.bean.OrderStorageStatisticsReqBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.presenter.StoreKeeperDataContract
import com.telmeren.xzxproject.presenter.model.StoreKeeperDataModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class StoreKeeperDataPresenterImpl(view: StoreKeeperDataContract.StoreKeeperDataView) : StoreKeeperDataContract.StoreKeeperDataPresenter() {

    init {
        // mModel must be set before onAttach receives it.
        mModel = StoreKeeperDataModelImpl()
        onAttach(mModel, view)
    }

    override fun orderStorageStatistics(userType: OrderStorageStatisticsReqBean) {
        // View为空就直接返回，不做操作
        val view = getView() ?: return

        view.showLoading("正在加载...")

        // observeOn moves the callbacks to the main thread, where the view methods below are
        // called.
        mModel!!.orderStorageStatistics(userType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<OrderStorageStatisticsBean>() {
                    override fun _onError(code: String, message: String) {
                        //显示错误信息
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // hideLoading runs before orderStorageStatisticsResult, so the statistics
                    // arrive with the loading message already cleared.
                    override fun onNext(countResponseBean: OrderStorageStatisticsBean) {
                        view.hideLoading()
                        view.orderStorageStatisticsResult(countResponseBean)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Returns early when there is no view. The query then starts without calling showLoading.
     */
    override fun gOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean) {
        // View为空就直接返回，不做操作
        val view = getView() ?: return

        mModel!!.gOtherUserSelect(orderRkListRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<OtherUserListBean>() {
                    // Both outcomes still call hideLoading: this one after showError, and onNext
                    // before gOtherUserSelectResult.
                    override fun _onError(code: String, message: String) {
                        //显示错误信息
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: OtherUserListBean) {
                        view.hideLoading()
                        // The OtherUserListBean from the model is handed to the view as it is.
                        view.gOtherUserSelectResult(countResponseBean)
                    }

                    override fun onComplete() {

                    }
                })
    }

}
