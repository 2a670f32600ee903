/*
 * Backs the storage-intake detail screen with four independent requests to
 * ScanStoreKeeperNewDetailModelImpl: intake details by storage id, change-balance entries,
 * configuration items, and confirming an intake. Each method reads the view and does nothing if it
 * is null. Otherwise it shows a loading indicator, subscribes to the model's stream with results
 * delivered on the Android main thread, and adds the Disposable to mCompositeDisposable. It
 * finishes with either showError or the result callback named after the method. The methods share
 * only mModel, the attached view and the disposable container, so they can be called in any order.
 * Two calls in flight each call showLoading and hideLoading on the view separately.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.OrderStorageRkRequestBean
import com.telmeren.xzxproject.bean.StorageRkDetailResponseBean
import com.telmeren.xzxproject.presenter.ScanStoreKeeperNewDetailContract
import com.telmeren.xzxproject.presenter.model.ScanStoreKeeperNewDetailModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class ScanStoreKeeperNewDetailPresenterImpl(view: ScanStoreKeeperNewDetailContract.ScanStoreKeeperNewDetailView) : ScanStoreKeeperNewDetailContract.ScanStoreKeeperNewDetailPresenter() {


    /**
     * The model is created before onAttach, so the presenter's model field is already set when it
     * is handed over with the view.
     */
    init {
        mModel = ScanStoreKeeperNewDetailModelImpl()
        onAttach(mModel, view)
    }

    /**
     * 入库详情
     *
     * @param storageId
     */
    override fun storageRkDetail(storageId: String) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            // storageId is forwarded unchanged, and this presenter does not check it for empty
            // values.
            mModel.storageRkDetail(storageId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<StorageRkDetailResponseBean>() {
                    protected override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    public override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    public override fun onNext(countResponseBean: StorageRkDetailResponseBean) {
                        mView.hideLoading()
                        mView.storageRkDetailResult(countResponseBean)
                    }

                    public override fun onComplete() {

                    }
                })
        }
    }

    /**
     * 零钱明细
     *
     * @param myMoneyRequestBean
     */
    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            mModel.queryMyMoney(myMoneyRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<MyMoneyResponseBean>>() {
                    protected override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    public override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // The list of MyMoneyResponseBean entries arrives in one emission and is
                    // forwarded whole to queryMyMoneyResult.
                    public override fun onNext(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
                        mView.hideLoading()
                        mView.queryMyMoneyResult(myMoneyResponseBean)
                    }

                    public override fun onComplete() {

                    }
                })
        }
    }

    /**
     * 配置项查询
     *
     * @param configInfoRequestBean
     */
    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            mModel.configInfoQuery(configInfoRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<ConfigInfoRequestBean>>() {
                    protected override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    public override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    public override fun onNext(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
                        mView.hideLoading()
                        mView.configInfoQueryResult(countResponseBean)
                    }

                    public override fun onComplete() {

                    }
                })
        }
    }

    /**
     * 入库确认
     *
     * @param orderStorageRkRequestBean
     */
    override fun orderStorageRk(orderStorageRkRequestBean: OrderStorageRkRequestBean) {
        // Confirming an intake returns only a String, which is passed to orderStorageRkResult
        // without parsing.
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            mModel.orderStorageRk(orderStorageRkRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    protected override fun _onError(code: String, message: String) {
                        // Failure reporting matches the other three methods: the code and message
                        // go to showError, and then the loading indicator is hidden.
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    public override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    public override fun onNext(string: String) {
                        mView.hideLoading()
                        mView.orderStorageRkResult(string)
                    }

                    // Nothing is done on completion, so a stream that completes without emitting
                    // does not hide the loading indicator from this class.
                    public override fun onComplete() {

                    }
                })
        }
    }
}
