/*
 * Runs the store add, update and delete requests and the store-user selection for one
 * StoreAddView. The constructor creates a StoreAddModelImpl and attaches it with the view. Every
 * operation follows the same path: get the view or stop, show a loading message, subscribe to the
 * model's observable on the main thread, and keep the Disposable in mCompositeDisposable. On
 * success the view gets the operation's own result callback; on failure it gets showError. The
 * loading message is hidden in both cases.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.StoreUserResponseBean
import com.telmeren.xzxproject.bean.SysStoreAddBean
import com.telmeren.xzxproject.bean.SysStoreBean
import com.telmeren.xzxproject.presenter.StoreAddContract
import com.telmeren.xzxproject.presenter.model.StoreAddModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class StoreAddPresenterImpl(view: StoreAddContract.StoreAddView) : StoreAddContract.StoreAddPresenter() {

    init {
        // mModel is set before onAttach is called with it; the mModel!! calls below depend on this
        // assignment.
        mModel = StoreAddModelImpl()
        onAttach(mModel, view)
    }

    /**
     * An update sends a SysStoreBean, while gSysStoreAdd uses the separate SysStoreAddBean type.
     */
    override fun gSysStoreUpdate(sysStoreAddBean: SysStoreBean) {
        // View为空就直接返回，不做操作
        val view = getView() ?: return

        view.showLoading("正在加载...")

        // The view fetched above is captured by the observer, so each callback uses that same
        // reference rather than calling getView() again.
        mModel!!.gSysStoreUpdate(sysStoreAddBean)
                //指定观察者回调所在的线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    // The view gets the error's code and message first, then the loading message
                    // is hidden.
                    override fun _onError(code: String, message: String) {
                        //显示错误信息
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // The String from the model goes to the view unchanged; this presenter does
                    // not inspect or parse it.
                    override fun onNext(countResponseBean: String) {
                        view.hideLoading()
                        view.gSysStoreUpdateResult(countResponseBean)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Only the store id is sent; the String reply goes to gSysStoreDeleteResult.
     */
    override fun gSysStoreDelete(id: String) {
        // View为空就直接返回，不做操作
        val view = getView() ?: return

        view.showLoading("正在加载...")

        mModel!!.gSysStoreDelete(id)
                //指定观察者回调所在的线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun _onError(code: String, message: String) {
                        //显示错误信息
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: String) {
                        view.hideLoading()
                        view.gSysStoreDeleteResult(countResponseBean)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * A new store is sent as a SysStoreAddBean, and the String reply goes to gSysStoreAddResult.
     */
    override fun gSysStoreAdd(sysStoreAddBean: SysStoreAddBean) {
        // View为空就直接返回，不做操作
        val view = getView() ?: return

        view.showLoading("正在加载...")

        mModel!!.gSysStoreAdd(sysStoreAddBean)
                //指定观察者回调所在的线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun _onError(code: String, message: String) {
                        //显示错误信息
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: String) {
                        view.hideLoading()
                        view.gSysStoreAddResult(countResponseBean)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Takes no input. The reply is an ArrayList of StoreUserResponseBean, passed whole to
     * gSysStoreSelectUserResult; an empty list is passed on in the same way.
     */
    override fun gSysStoreSelectUser() {
        // View为空就直接返回，不做操作
        val view = getView() ?: return

        view.showLoading("正在加载...")

        mModel!!.gSysStoreSelectUser()
                //指定观察者回调所在的线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<StoreUserResponseBean>>() {
                    override fun _onError(code: String, message: String) {
                        //显示错误信息
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: ArrayList<StoreUserResponseBean>) {
                        view.hideLoading()
                        view.gSysStoreSelectUserResult(countResponseBean)
                    }

                    // Completion needs no work here, because onNext and _onError already hide the
                    // loading message.
                    override fun onComplete() {

                    }
                })
    }

}
