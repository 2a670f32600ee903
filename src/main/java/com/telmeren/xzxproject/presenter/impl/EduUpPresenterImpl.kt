/*
 * Drives the EduUp screen through four requests to EduUpModelImpl: a money query, a config query
 * that returns a list, and two limit-add calls that pass a raw String and get a String back. Every
 * method returns at once if no view is attached. Otherwise it shows loading, subscribes with
 * callbacks on the Android main thread, and registers the subscription in mCompositeDisposable. A
 * result hides loading and then calls the matching view method; an error shows the code and
 * message and then hides loading.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.presenter.EduUpContract
import com.telmeren.xzxproject.presenter.model.EduUpModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class EduUpPresenterImpl(view: EduUpContract.EduUpView) : EduUpContract.EduUpPresenter() {

    /**
     * Assigning mModel before onAttach makes the model and view arrive together; each request
     * casts mModel to EduUpModel.
     */
    init {
        mModel = EduUpModelImpl()
        onAttach(mModel, view)
    }


    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean) {
        // The view is fetched once here and captured by the callbacks, which keep using it when
        // the response arrives.
        val mView = getView() ?: return
        mView.showLoading("正在加载...")
        (mModel as EduUpContract.EduUpModel).queryMyMoney(myMoneyRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<MyMoneyResponseBean>>() {

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // The whole list is passed on as one value; an empty list still reaches
                    // queryMyMoneyResult.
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

    /**
     * The response arrives as a list of ConfigInfoRequestBean, the same type as the request
     * argument, and is handed to configInfoQueryResult unchanged.
     */
    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean) {
        val mView = getView() ?: return
        mView.showLoading("正在加载...")
        (mModel as EduUpContract.EduUpModel).configInfoQuery(configInfoRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<ConfigInfoRequestBean>>() {

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
                        mView.hideLoading()
                        mView.configInfoQueryResult(countResponseBean)
                    }

                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    override fun onComplete() {}

                })
    }

    /**
     * Sends extra as given with no checks; limitAddFind and limitAdd differ only in the model call
     * and in the view callback that receives the String.
     */
    override fun limitAddFind(extra: String) {
        val mView = getView() ?: return
        mView.showLoading("正在加载...")
        (mModel as EduUpContract.EduUpModel).limitAddFind(extra)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(result: String) {
                        mView.hideLoading()
                        mView.limitAddFindResult(result)
                    }

                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    override fun onComplete() {}

                })
    }

    /**
     * The result goes to limitAddResult. Nothing here orders this call after limitAddFind, so a
     * caller that needs the lookup first must wait for limitAddFindResult.
     */
    override fun limitAdd(extra: String) {
        val mView = getView() ?: return
        mView.showLoading("正在加载...")
        (mModel as EduUpContract.EduUpModel).limitAdd(extra)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(result: String) {
                        mView.hideLoading()
                        mView.limitAddResult(result)
                    }

                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    override fun onComplete() {}

                })
    }

}
