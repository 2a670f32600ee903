/*
 * Connects a MyCustomerListView to a MyCustomerListModelImpl, and all five request methods follow
 * one pattern. Each does nothing when getView() is null. Otherwise it shows a loading indicator,
 * calls the model method of the same name after casting mModel to MyCustomerListModel, and
 * observes the result on the Android main thread. The subscription's Disposable is added to
 * mCompositeDisposable. A value hides the indicator and goes to the view's matching ...Result
 * method, while an error goes to showError with code and message before the indicator is hidden.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OrderTraceCreateReqBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.bean.TargetInfoListBean
import com.telmeren.xzxproject.bean.UserMapRequestBean
import com.telmeren.xzxproject.bean.UserTargetInfoRequestBean
import com.telmeren.xzxproject.presenter.MyCustomerListContract
import com.telmeren.xzxproject.presenter.model.MyCustomerListModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MyCustomerListPresenterImpl : MyCustomerListContract.MyCustomerListPresenter {

    /**
     * mModel is assigned before onAttach because onAttach is passed mModel, and the cast in every
     * request method relies on it holding a MyCustomerListModel.
     */
    constructor(view: MyCustomerListContract.MyCustomerListView) : super() {
        this.mModel = MyCustomerListModelImpl()
        onAttach(mModel, view)
    }

    /**
     * Requests with a UserMapRequestBean and delivers the emitted ArrayList of TargetInfoBean to
     * gUserTargetInfoMapResult; the observer's parameter is named targetInfoListBean but holds a
     * list, not a TargetInfoListBean.
     */
    override fun gUserTargetInfoMap(userMapRequestBean: UserMapRequestBean) {
        // The view captured here is the one every callback below uses for this request.
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            (mModel as MyCustomerListContract.MyCustomerListModel).gUserTargetInfoMap(userMapRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<TargetInfoBean>>() {
                    // On failure the error is displayed first and the indicator hidden second;
                    // onNext does the reverse.
                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    // Shares one mCompositeDisposable with every other request in this presenter.
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(targetInfoListBean: ArrayList<TargetInfoBean>) {
                        mView.hideLoading()
                        mView.gUserTargetInfoMapResult(targetInfoListBean)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Unlike the map and recommendation calls, this one receives a single TargetInfoListBean
     * object rather than an ArrayList of TargetInfoBean.
     */
    override fun userTargetInfo(userTargetInfoRequestBean: UserTargetInfoRequestBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            (mModel as MyCustomerListContract.MyCustomerListModel).userTargetInfo(userTargetInfoRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<TargetInfoListBean>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(targetInfoListBean: TargetInfoListBean) {
                        mView.hideLoading()
                        mView.userTargetInfoResult(targetInfoListBean)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Takes an OrderRkListRequestBean, the same request type gUserOtherUserSelect uses, but
     * expects an ArrayList of TargetInfoBean and routes it to userTargetInfoRecommentResult.
     */
    override fun userTargetInfoRecomment(orderRkListRequestBean: OrderRkListRequestBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            (mModel as MyCustomerListContract.MyCustomerListModel).userTargetInfoRecomment(orderRkListRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<TargetInfoBean>>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // An empty list is forwarded as it is, since nothing here checks the size.
                    override fun onNext(targetInfoListBean: ArrayList<TargetInfoBean>) {
                        mView.hideLoading()
                        mView.userTargetInfoRecommentResult(targetInfoListBean)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Sends the same OrderRkListRequestBean type as userTargetInfoRecomment, but the model answers
     * with one OtherUserListBean, which is passed to gUserOtherUserSelectResult.
     */
    override fun gUserOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            (mModel as MyCustomerListContract.MyCustomerListModel).gUserOtherUserSelect(orderRkListRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<OtherUserListBean>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(targetInfoListBean: OtherUserListBean) {
                        mView.hideLoading()
                        mView.gUserOtherUserSelectResult(targetInfoListBean)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Submits an OrderTraceCreateReqBean and relays the String the model emits to
     * gOrderTraceCreateResult.
     */
    override fun gOrderTraceCreate(orderTraceCreateReqBean: OrderTraceCreateReqBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            (mModel as MyCustomerListContract.MyCustomerListModel).gOrderTraceCreate(orderTraceCreateReqBean)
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
                        mView.gOrderTraceCreateResult(string)
                    }

                    // Left empty: the loading state is only cleared in onNext and _onError.
                    override fun onComplete() {
                    }
                })
        }
    }
}
