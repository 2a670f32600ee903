/*
 * Handles account binding and the listing of bound accounts for MoneyTxManagerView through
 * MoneyTxManagerModelImpl. The three request methods share one pattern: read the view once, show
 * loading, subscribe on the main thread, then hide loading and pass either the result or the error
 * code and message to the view. Each subscription is stored in mCompositeDisposable. The
 * constructor attaches the model and view, so it must run before any request.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.bean.AccountBindListBean
import com.telmeren.xzxproject.presenter.MoneyTxManagerContract
import com.telmeren.xzxproject.presenter.model.MoneyTxManagerModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class MoneyTxManagerPresenterImpl(view: MoneyTxManagerContract.MoneyTxManagerView) :
    MoneyTxManagerContract.MoneyTxManagerPresenter() {

    init {
        mModel = MoneyTxManagerModelImpl();
        onAttach(mModel, view);
    }

    /**
     * Sends an AccountBindBean and forwards the String reply to accountBindResult.
     */
    override fun accountBind(accountBindBean: AccountBindBean) {
        val mView = getView();
        if (mView != null) {
            mView.showLoading("正在加载...");
            mModel.accountBind(accountBindBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    // Tracking the subscription lets a bind request still in flight be cancelled
                    // together with the others.
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        mView!!.hideLoading();
                        mView!!.accountBindResult(string)
                    }

                    override fun _onError(code: String, message: String) {
                        mView!!.showError(code, message);
                        mView!!.hideLoading();
                    }

                    override fun onComplete() {

                    }

                })
        }
    }

    /**
     * Passes the code string to loginOpenId and forwards its String answer to loginOpenIdResult.
     */
    override fun loginOpenId(code: String) {
        val mView = getView();
        if (mView != null) {
            mView.showLoading("正在加载...");
            mModel.loginOpenId(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        mView!!.hideLoading();
                        mView!!.loginOpenIdResult(string)
                    }

                    // Inside this callback, code is the error code from the failure, which shadows
                    // the method's code parameter.
                    override fun _onError(code: String, message: String) {
                        mView!!.showError(code, message);
                        mView!!.hideLoading();
                    }

                    override fun onComplete() {

                    }

                })
        }
    }

    /**
     * Takes no input and asks the model for every bound account as a list of AccountBindListBean.
     */
    override fun accountBindList() {
        val mView = getView();
        if (mView != null) {
            mView.showLoading("正在加载...");
            mModel.accountBindList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<AccountBindListBean>>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // The list goes to accountBindListResult as received; if it is empty, it is
                    // still delivered rather than treated as an error.
                    override fun onNext(countResponseBean: ArrayList<AccountBindListBean>) {
                        mView!!.hideLoading();
                        mView!!.accountBindListResult(countResponseBean)
                    }

                    override fun _onError(code: String, message: String) {
                        mView!!.showError(code, message);
                        mView!!.hideLoading();

                    }

                    override fun onComplete() {

                    }

                })
        }
    }

}
