/*
 * Turns user, storage, package, partner-area, fence and role requests into RxJava Observables that
 * each wrap a blocking HttpClient call. Every method has the same shape. Observable.create runs
 * the call. A response code of 0 emits one item and completes. Any other code is thrown as an
 * ApiException, which RxJava delivers to the subscriber as onError. subscribeOn(Schedulers.io())
 * moves the blocking call off the subscribing thread, but nothing here switches back, so
 * subscribers that touch views need their own observeOn.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderFenceUserBean
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.PackageFindBean
import com.telmeren.xzxproject.bean.PackageFindReqBean
import com.telmeren.xzxproject.bean.UserAddressLevelBean
import com.telmeren.xzxproject.bean.UserAddressLevelRequestBean
import com.telmeren.xzxproject.bean.UserRoleAddBean
import com.telmeren.xzxproject.bean.UserRoleDeleteBean
import com.telmeren.xzxproject.bean.UserRoleListBean
import com.telmeren.xzxproject.bean.UserRoleRequestBean
import com.telmeren.xzxproject.bean.UserRoleSelectTypeBean
import com.telmeren.xzxproject.bean.UserStorageListBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.UserManagerContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

/**
 * Holds no fields, and each request looks up HttpClient.getInstance() only when its Observable is
 * subscribed, so no state carries over between calls.
 */
class UserManagerModelImpl : UserManagerContract.UserManagerModel {

    /**
     * 查询仓库列表
     */
    override fun gUserVStorageSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<UserStorageListBean> {
        // The create block is deferred, so the request is sent once per subscription rather than
        // when this method returns; subscribing twice sends two requests.
        return Observable
            .create<UserStorageListBean> { e ->
                val resultBean = HttpClient.getInstance().gUserVStorageSelect(orderRkListRequestBean)
                // Success is judged only by code == 0. For example, a response with code 401 and a
                // null msg ends as ApiException("401", "数据异常").
                if (resultBean.code == 0) {
                    e.onNext(resultBean.data)
                    e.onComplete()
                } else {
                    // RxJava catches a throw inside create and passes it to onError, so the
                    // subscriber's error handler receives this ApiException with the server code
                    // as a string.
                    throw ApiException(resultBean.code.toString(), resultBean.msg ?: "数据异常")
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 查询包裹
     */
    override fun gOrderPackageFind(packageFindReqBean: PackageFindReqBean): Observable<PackageFindBean> {
        // This uses the same request, check and emit steps as the storage query; only the
        // HttpClient call and the emitted type differ.
        return Observable.create<PackageFindBean> { e ->
            val resultBean = HttpClient.getInstance().gOrderPackageFind(packageFindReqBean)
            if (resultBean.code == 0) {
                e.onNext(resultBean.data)
                e.onComplete()
            } else {
                throw ApiException(resultBean.code.toString(), resultBean.msg ?: "数据异常")
            }
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 查询合伙人区域
     */
    override fun gOrderPartnerArea(): Observable<ArrayList<OrderPartnerBean>> {
        // Takes no argument, and the whole area list is emitted as one onNext rather than item by
        // item.
        return Observable.create<ArrayList<OrderPartnerBean>> { e ->
            val resultBean = HttpClient.getInstance().gOrderPartnerArea()
            if (resultBean.code == 0) {
                e.onNext(resultBean.data)
                e.onComplete()
            } else {
                throw ApiException(resultBean.code.toString(), resultBean.msg ?: "数据异常")
            }
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 按合伙人查询围栏
     */
    override fun gOrderFenceByUser(orderPartnerBean: OrderPartnerBean): Observable<ArrayList<OrderFenceUserBean>> {
        // The partner bean is handed straight to HttpClient, and the resulting fence list is
        // emitted as a single item.
        return Observable.create<ArrayList<OrderFenceUserBean>> { e ->
            val resultBean = HttpClient.getInstance().gOrderFenceByUser(orderPartnerBean)
            if (resultBean.code == 0) {
                e.onNext(resultBean.data)
                e.onComplete()
            } else {
                throw ApiException(resultBean.code.toString(), resultBean.msg ?: "数据异常")
            }
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 查询地址级别层级
     */
    override fun gUserAddressLevelQuery(userRoleDeleteBean: UserAddressLevelRequestBean): Observable<ArrayList<UserAddressLevelBean>> {
        // Emits the whole level list as one item; a nonzero code yields the usual ApiException.
        return Observable.create<ArrayList<UserAddressLevelBean>> { e ->
            val resultBean = HttpClient.getInstance().gUserAddressLevelQuery(userRoleDeleteBean)
            if (resultBean.code == 0) {
                e.onNext(resultBean.data)
                e.onComplete()
            } else {
                throw ApiException(resultBean.code.toString(), resultBean.msg ?: "数据异常")
            }
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 获取可选角色
     */
    override fun gUserRoleSelectType(userRoleDeleteBean: UserRoleDeleteBean): Observable<ArrayList<UserRoleSelectTypeBean>> {
        return Observable.create<ArrayList<UserRoleSelectTypeBean>> { e ->
            val resultBean = HttpClient.getInstance().gUserRoleSelectType(userRoleDeleteBean)
            if (resultBean.code == 0) {
                // RxJava 2 does not allow null items, so a successful response without data is
                // turned into an error here instead of being emitted.
                if (resultBean.data == null) {
                    // Both the code and the message are fixed here, so the server's msg is not
                    // used on this path.
                    throw ApiException("1998", "没有可以选择的角色")
                } else {
                    e.onNext(resultBean.data)
                    e.onComplete()
                }
            } else {
                throw ApiException(resultBean.code.toString(), resultBean.msg ?: "数据异常")
            }
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 获取角色列表
     */
    override fun gUserRoleSelect(userRoleRequestBean: UserRoleRequestBean): Observable<UserRoleListBean> {
        // Emits the role list bean exactly as HttpClient returns it, with no filtering done here.
        return Observable.create<UserRoleListBean> { e ->
            val resultBean = HttpClient.getInstance().gUserRoleSelect(userRoleRequestBean)
            if (resultBean.code == 0) {
                e.onNext(resultBean.data)
                e.onComplete()
            } else {
                throw ApiException(resultBean.code.toString(), resultBean.msg ?: "数据异常")
            }
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Adds a role. The response data is ignored and a fixed success text is emitted, so
     * subscribers learn only that the add succeeded.
     */
    override fun gUserRoleAdd(userRoleAddBean: UserRoleAddBean): Observable<String> {
        return Observable
            .create<String> { e ->
                val resultBean = HttpClient.getInstance().gUserRoleAdd(userRoleAddBean)
                if (resultBean.code == 0) {
                    e.onNext("操作成功")
                    e.onComplete()
                } else {
                    throw ApiException(resultBean.code.toString(), resultBean.msg ?: "数据异常")
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Deletes a role with the same code check as gUserRoleAdd; the emitted string carries no
     * server data.
     */
    override fun gUserRoleDelete(userRoleDeleteBean: UserRoleDeleteBean): Observable<String> {
        return Observable
            .create<String> { e ->
                val resultBean = HttpClient.getInstance().gUserRoleDelete(userRoleDeleteBean)
                if (resultBean.code == 0) {
                    e.onNext("操作成功")
                    e.onComplete()
                } else {
                    throw ApiException(resultBean.code.toString(), resultBean.msg ?: "数据异常")
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Updates a role, taking UserRoleAddBean as its request. Success emits the fixed text, and any
     * nonzero code becomes an ApiException.
     */
    override fun gUserRoleUpdate(userRoleAddBean: UserRoleAddBean): Observable<String> {
        return Observable
            .create<String> { e ->
                val resultBean = HttpClient.getInstance().gUserRoleUpdate(userRoleAddBean)
                if (resultBean.code == 0) {
                    e.onNext("操作成功")
                    e.onComplete()
                } else {
                    throw ApiException(resultBean.code.toString(), resultBean.msg ?: "数据异常")
                }
            }
            .subscribeOn(Schedulers.io())
    }
}
