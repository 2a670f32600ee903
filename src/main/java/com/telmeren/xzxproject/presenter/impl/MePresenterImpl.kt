/*
 * Presenter for the personal page that runs three independent queries against MeModelImpl: system
 * messages, the account code and the user's balance. Each one checks for an attached view, shows
 * loading and subscribes to the model's Observable with results observed on the Android main
 * thread. It then passes the emitted value or the error to the view. The queries do not depend on
 * each other, since each has its own observer and its own Disposable in mCompositeDisposable.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.AccCodeRequestBean
import com.telmeren.xzxproject.bean.MyMessageRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.SysMessageListBean
import com.telmeren.xzxproject.presenter.MeContract
import com.telmeren.xzxproject.presenter.model.MeModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * @Description 我的页面的P层实现类
 */
class MePresenterImpl(view: MeContract.MeView) : MeContract.MePresenter() {
    //在构造方法中初始化Model，View
    init {
        // The model is set before onAttach, which receives it along with the view; every request
        // later casts mModel to MeContract.MeModel and would throw ClassCastException on any other
        // type.
        mModel = MeModelImpl()
        onAttach(mModel, view)
    }

    /**
     * 系统消息列表
     */
    override fun querySysMessage(myMessageRequestBean: MyMessageRequestBean) {
        // Nothing runs when getView returns null, so no loading message is shown without a request
        // behind it.
        getView()?.let { us ->
            us.showLoading("正在加载...")
            (mModel as MeContract.MeModel).querySysMessage(myMessageRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<SysMessageListBean>() {
                    // The error code and message passed in by RxObserver are shown before loading
                    // is hidden.
                    override fun _onError(code: String, message: String) {
                        us.showError(code, message)
                        us.hideLoading()
                    }

                    // Storing the Disposable allows this message query to be cancelled along with
                    // the others kept in mCompositeDisposable.
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: SysMessageListBean) {
                        us.hideLoading()
                        us.querySysMessageResult(countResponseBean)
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * 查询AccCode
     */
    override fun queryAccCode(ccCodeRequestBean: AccCodeRequestBean) {
        // The account code comes back from the model as a plain String and is passed to
        // queryAccCodeResult unchanged.
        getView()?.let { us ->
            us.showLoading("正在加载...")
            (mModel as MeContract.MeModel).queryAccCode(ccCodeRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun _onError(code: String, message: String) {
                        us.showError(code, message)
                        us.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: String) {
                        us.hideLoading()
                        us.queryAccCodeResult(countResponseBean)
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * 当前用户账户余额
     */
    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean) {
        // Balance query: the model emits a list of MyMoneyResponseBean rather than a single bean,
        // and the whole list goes to queryMyMoneyResult.
        getView()?.let { us ->
            us.showLoading("正在加载...")
            (mModel as MeContract.MeModel).queryMyMoney(myMoneyRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<MyMoneyResponseBean>>() {
                    override fun _onError(code: String, message: String) {
                        us.showError(code, message)
                        us.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // Because onComplete does nothing, onNext and _onError are the only places
                    // that hide loading for this query.
                    override fun onNext(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
                        us.hideLoading()
                        us.queryMyMoneyResult(myMoneyResponseBean)
                    }

                    override fun onComplete() {}
                })
        }
    }
}
