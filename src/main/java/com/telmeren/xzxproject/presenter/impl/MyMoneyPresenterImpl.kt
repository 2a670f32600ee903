/*
 * Loads a list of money records and a single money-detail response for the money screen, and hands
 * each to the attached view. queryMyMoney and queryMoneyDetail share one flow. Each fetches the
 * view, shows loading, calls the model through a cast to the contract model type, and observes on
 * the Android main thread so that view calls run on the UI thread. Each then registers the
 * subscription's disposable in mCompositeDisposable. The model instance built in init is the only
 * one the presenter uses.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.QueryMoneyRequestBean
import com.telmeren.xzxproject.bean.QueryMoneyResponseBean
import com.telmeren.xzxproject.presenter.MyMoneyContract
import com.telmeren.xzxproject.presenter.model.MyMoneyModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MyMoneyPresenterImpl(view: MyMoneyContract.MyMoneyView) : MyMoneyContract.MyMoneyPresenter() {
    /**
     * mModel is assigned first because onAttach receives that same field together with the view.
     */
    init {
        mModel = MyMoneyModelImpl()
        super.onAttach(mModel, view)
    }

    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean) {
        val mView = getView()
        // getView() can yield null, and in that case nothing is shown and the model is never
        // called.
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel as MyMoneyContract.MyMoneyModel)
                    .queryMyMoney(myMoneyRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<ArrayList<MyMoneyResponseBean>>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        // The whole ArrayList is passed on as received, after the indicator is
                        // hidden.
                        override fun onNext(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
                            mView.hideLoading()
                            mView.queryMyMoneyResult(myMoneyResponseBean)
                        }

                        override fun _onError(code: String, message: String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        override fun onComplete() {}
                    })
        }
    }

    override fun queryMoneyDetail(queryMoneyRequestBean: QueryMoneyRequestBean) {
        val mView = getView()
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel as MyMoneyContract.MyMoneyModel)
                    .queryMoneyDetail(queryMoneyRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<QueryMoneyResponseBean>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(countResponseBean: QueryMoneyResponseBean) {
                            mView.hideLoading()
                            mView.queryMoneyDetailResult(countResponseBean)
                        }

                        // A failure reports the code and message to the view first, then hides the
                        // indicator.
                        override fun _onError(code: String, message: String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        override fun onComplete() {}
                    })
        }
    }
}
