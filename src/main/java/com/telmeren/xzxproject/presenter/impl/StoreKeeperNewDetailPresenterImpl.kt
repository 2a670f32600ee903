/*
 * Serves the warehouse-keeper detail screen with four requests: submit a storage entry, load one
 * entry's detail by storageId, query money records, and query configuration entries. The
 * constructor creates a StoreKeeperNewDetailModelImpl and attaches it with the view. Each request
 * first gets the view or stops, then shows a loading message. It subscribes to the model's
 * observable on the main thread and adds the Disposable to mCompositeDisposable. Results go to the
 * request's own view callback, errors go to showError, and the loading message is hidden either
 * way.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.OrderStorageRkRequestBean
import com.telmeren.xzxproject.bean.StorageRkDetailResponseBean
import com.telmeren.xzxproject.presenter.StoreKeeperNewDetailContract
import com.telmeren.xzxproject.presenter.model.StoreKeeperNewDetailModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class StoreKeeperNewDetailPresenterImpl(view: StoreKeeperNewDetailContract.StoreKeeperNewDetailView) : StoreKeeperNewDetailContract.StoreKeeperNewDetailPresenter() {

    init {
        // The model is assigned first, because onAttach takes mModel as an argument.
        mModel = StoreKeeperNewDetailModelImpl()
        onAttach(mModel, view)
    }

    /**
     * Submits the entry bean; the model returns a String, which goes unchanged to
     * orderStorageRkResult.
     */
    override fun orderStorageRk(orderStorageRkRequestBean: OrderStorageRkRequestBean) {
        // View为空就直接返回，不做操作
        val view = getView() ?: return

        view.showLoading("正在加载...")

        mModel!!.orderStorageRk(orderStorageRkRequestBean)
                //指定观察者回调所在的线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    // The error is shown first, then the loading message is hidden.
                    override fun _onError(code: String, message: String) {
                        //显示错误信息
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // hideLoading comes before the view callback here, as in the other three
                    // requests.
                    override fun onNext(string: String) {
                        view.hideLoading()
                        view.orderStorageRkResult(string)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Only the storageId is sent, and the reply is a single StorageRkDetailResponseBean.
     */
    override fun storageRkDetail(storageId: String) {
        // View为空就直接返回，不做操作
        val view = getView() ?: return

        view.showLoading("正在加载...")

        mModel!!.storageRkDetail(storageId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<StorageRkDetailResponseBean>() {
                    override fun _onError(code: String, message: String) {
                        //显示错误信息
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: StorageRkDetailResponseBean) {
                        view.hideLoading()
                        view.storageRkDetailResult(countResponseBean)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * The reply is an ArrayList of MyMoneyResponseBean, passed whole to queryMyMoneyResult, even
     * if it is empty.
     */
    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean) {
        // View为空就直接返回，不做操作
        val view = getView() ?: return

        view.showLoading("正在加载...")

        mModel!!.queryMyMoney(myMoneyRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<MyMoneyResponseBean>>() {
                    override fun _onError(code: String, message: String) {
                        //显示错误信息
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
                        view.hideLoading()
                        view.queryMyMoneyResult(myMoneyResponseBean)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * The observer is typed to an ArrayList of ConfigInfoRequestBean, the same type that is sent
     * as the request. That list goes to configInfoQueryResult as it is.
     */
    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean) {
        // View为空就直接返回，不做操作
        val view = getView() ?: return

        view.showLoading("正在加载...")

        mModel!!.configInfoQuery(configInfoRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<ConfigInfoRequestBean>>() {
                    override fun _onError(code: String, message: String) {
                        //显示错误信息
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
                        view.hideLoading()
                        view.configInfoQueryResult(countResponseBean)
                    }

                    // Completion needs no handling, since onNext and _onError already hide the
                    // loading message.
                    override fun onComplete() {

                    }
                })
    }

}
