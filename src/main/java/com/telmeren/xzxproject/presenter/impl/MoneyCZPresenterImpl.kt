/*
 * Sends the MoneyCZ screen's server requests and hands the answers back to its view. Each public
 * method follows the same path: it reads the view once, shows the loading text, asks
 * MoneyCZModelImpl for an observable, moves delivery to the Android main thread and forwards the
 * one result, or an error code and message, to a matching view callback. Every subscription is
 * added to mCompositeDisposable, which this presenter shares with its base class. The constructor
 * must set the model and attach the view before any request method runs.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.PayFeeBean
import com.telmeren.xzxproject.bean.PayFeeRequestBean
import com.telmeren.xzxproject.bean.PayUpdateStatusBean
import com.telmeren.xzxproject.bean.PrePayRequestBean
import com.telmeren.xzxproject.bean.PrePayResponseBean
import com.telmeren.xzxproject.bean.UploadResBean
import com.telmeren.xzxproject.presenter.MoneyCZContract
import com.telmeren.xzxproject.presenter.model.MoneyCZModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.ArrayList

/**
 * The view is passed in once at construction; callers never attach a model themselves.
 */
class MoneyCZPresenterImpl(view: MoneyCZContract.MoneyCZView) :
    MoneyCZContract.MoneyCZPresenter() {

    init {
        // mModel has to be assigned first because the next line passes it to onAttach.
        mModel = MoneyCZModelImpl();
        onAttach(mModel, view);
    }

    /**
     * Uploads a single file and gives the view the list of UploadResBean the model returns for it.
     */
    override fun uploadImage(file: File) {
        // The view is read once here: if it is null, no loading is shown and no request is made,
        // and the callbacks below keep using this same reference instead of calling getView again.
        val mView = getView();
        if (mView != null) {
            mView.showLoading("正在加载...");
            // observeOn delivers onNext and _onError on the main thread so the view can be
            // touched; the thread that runs the upload itself is set by the model.
            mModel.uploadImage(file)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<UploadResBean>>() {
                    override fun onSubscribe(d: Disposable) {
                        // Holding the Disposable in mCompositeDisposable lets this in-flight
                        // request be cancelled together with the presenter's other subscriptions.
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: ArrayList<UploadResBean>) {
                        // Loading is hidden before the result is handed over, so a result handler
                        // that starts a new loading state is not undone straight away.
                        mView.hideLoading();
                        mView.uploadImageResult(string)
                    }

                    override fun _onError(code: String, message: String) {
                        // On failure the error is shown first and loading is hidden second, the
                        // reverse of the success order.
                        mView.showError(code, message);
                        mView.hideLoading();
                    }

                    // Nothing happens on completion, because onNext or _onError has already hidden
                    // the loading text.
                    override fun onComplete() {

                    }

                })
        }
    }

    /**
     * Sends a PayUpdateStatusBean and passes the model's String reply unchanged to
     * gPayUpdateStatusResult.
     */
    override fun gPayUpdateStatus(payUpdateStatusBean: PayUpdateStatusBean) {
        val mView = getView();
        if (mView != null) {
            mView.showLoading("正在加载...");
            mModel.gPayUpdateStatus(payUpdateStatusBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        mView.hideLoading();
                        mView.gPayUpdateStatusResult(string)
                    }

                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message);
                        mView.hideLoading();
                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * Sends a PayFeeRequestBean and delivers the resulting PayFeeBean to gPayFeeResult.
     */
    override fun gPayFee(payFeeRequestBean: PayFeeRequestBean) {
        val mView = getView();
        if (mView != null) {
            mView.showLoading("正在加载...");
            mModel.gPayFee(payFeeRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<PayFeeBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(payFeeBean: PayFeeBean) {
                        mView.hideLoading();
                        mView.gPayFeeResult(payFeeBean)
                    }

                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message);
                        mView.hideLoading();
                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * Sends a PrePayRequestBean and delivers the PrePayResponseBean to prePayOrderResult.
     */
    override fun prePayOrder(prePayRequestBean: PrePayRequestBean) {
        val mView = getView();
        if (mView != null) {
            mView.showLoading("正在加载...");
            mModel.prePayOrder(prePayRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<PrePayResponseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: PrePayResponseBean) {
                        mView.hideLoading();
                        mView.prePayOrderResult(countResponseBean)
                    }

                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message);
                        mView.hideLoading();
                    }

                    override fun onComplete() {

                    }

                })
        }
    }

    /**
     * The reply is typed as a list of the same ConfigInfoRequestBean class that was sent, and it
     * goes unchanged to configInfoQueryResult.
     */
    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean) {
        val mView = getView();
        if (mView != null) {
            mView.showLoading("正在加载...");
            mModel.configInfoQuery(configInfoRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<ConfigInfoRequestBean>>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
                        mView.hideLoading();
                        mView.configInfoQueryResult(countResponseBean)
                    }

                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message);
                        mView.hideLoading();
                    }

                    override fun onComplete() {

                    }

                })
        }
    }
}
