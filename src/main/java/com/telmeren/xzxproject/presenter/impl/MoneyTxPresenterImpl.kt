/*
 * Connects a MoneyTxView to a MoneyTxModelImpl, and each request method follows one pattern. It
 * does nothing when getView() is null. Otherwise it shows a loading indicator, calls the model
 * method of the same name after casting mModel to MoneyTxModel, and observes the result on the
 * Android main thread. Every subscription's Disposable goes into the shared mCompositeDisposable.
 * A value hides the indicator and goes to the view's matching ...Result method, while an error
 * goes to showError with its code and message before the indicator is hidden.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.PayAddRequestBean
import com.telmeren.xzxproject.bean.PayAddResponseBean
import com.telmeren.xzxproject.presenter.MoneyTxContract
import com.telmeren.xzxproject.presenter.model.MoneyTxModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MoneyTxPresenterImpl : MoneyTxContract.MoneyTxPresenter {

    /**
     * Creating the model first matters because onAttach is handed mModel; swapping these two lines
     * would pass whatever mModel held before.
     */
    constructor(view: MoneyTxContract.MoneyTxView) : super() {
        this.mModel = MoneyTxModelImpl()
        onAttach(mModel, view)
    }

    /**
     * Requests an AccountBindBean through the model's pPayFindPayMethod. If getView() returns null
     * the call is a no-op, with no loading shown and no request made, so callers cannot count on a
     * result arriving.
     */
    override fun pPayFindPayMethod() {
        // mView is read once here and captured by the observer, so every callback for this request
        // talks to this view instance even if getView() later returns something else.
        val mView = getView()
        if (mView != null) {
            // The indicator shown here is hidden on a value or on error; onComplete does not touch
            // it.
            mView.showLoading("正在加载...")
            (mModel as MoneyTxContract.MoneyTxModel).pPayFindPayMethod()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<AccountBindBean>() {
                    // This override receives the error as a code and message pair; the error is
                    // shown first and the indicator hidden after, the reverse of onNext's order.
                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    // Each subscription's Disposable is added to mCompositeDisposable, the one
                    // container every request in this presenter feeds.
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // Hides the indicator before handing the bean to pPayFindPayMethodResult, so
                    // loading has ended by the time the view renders the result.
                    override fun onNext(accountBindBean: AccountBindBean) {
                        mView.hideLoading()
                        mView.pPayFindPayMethodResult(accountBindBean)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Sends the id to the model's payAudit and passes the String it emits to payAuditResult, with
     * the same attach check, loading and error handling as pPayFindPayMethod.
     */
    override fun payAudit(id: String) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            (mModel as MoneyTxContract.MoneyTxModel).payAudit(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        mView.hideLoading()
                        mView.payAuditResult(string)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Submits the PayAddRequestBean as given, with no checks in this method, and forwards the
     * PayAddResponseBean to payAddResult.
     */
    override fun payAdd(payAddRequestBean: PayAddRequestBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            (mModel as MoneyTxContract.MoneyTxModel).payAdd(payAddRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<PayAddResponseBean>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: PayAddResponseBean) {
                        mView.hideLoading()
                        mView.payAddResult(string)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Queries with a MyMoneyRequestBean and receives a list; an empty ArrayList still reaches
     * queryMyMoneyResult, since onNext does not inspect its contents.
     */
    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            (mModel as MoneyTxContract.MoneyTxModel).queryMyMoney(myMoneyRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<MyMoneyResponseBean>>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
                        mView.hideLoading()
                        mView.queryMyMoneyResult(myMoneyResponseBean)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Sends an AccountBindBean, the same type pPayFindPayMethod receives back, and relays the
     * String reply to accountBindResult.
     */
    override fun accountBind(accountBindBean: AccountBindBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            (mModel as MoneyTxContract.MoneyTxModel).accountBind(accountBindBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        mView.hideLoading()
                        mView.accountBindResult(string)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Passes the given code to the model's loginOpenId and relays the String it emits to
     * loginOpenIdResult.
     */
    override fun loginOpenId(code: String) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            (mModel as MoneyTxContract.MoneyTxModel).loginOpenId(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    // Inside this override, code is the error code parameter, which shadows
                    // loginOpenId's own code argument, so that argument cannot be reached by that
                    // name here.
                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        mView.hideLoading()
                        mView.loginOpenIdResult(string)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Sends a ConfigInfoRequestBean and gets back a list whose elements are also
     * ConfigInfoRequestBean, which configInfoQueryResult receives unchanged.
     */
    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            (mModel as MoneyTxContract.MoneyTxModel).configInfoQuery(configInfoRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<ConfigInfoRequestBean>>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
                        mView.hideLoading()
                        mView.configInfoQueryResult(countResponseBean)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }
}
