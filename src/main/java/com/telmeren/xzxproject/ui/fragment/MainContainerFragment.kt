/*
 * Shows one of several child fragments in R.id.container, chosen by a home-page code, and lets the
 * user change that code. initView copies the saved code from SPUtils into CacheManager, subscribes
 * to SysEvent on RxBus, and asks the presenter for the auth menu and the user's home page; results
 * come back through the UserToolView callbacks. userHomeFindResult and the type-5016 event both
 * store a code and call changeMainPage, and the event also sends a bind request.
 * userAuthMenuResult keeps only home-page menu entries in userAuth, which the add button hands to
 * MainPageWindow.
 */
package com.telmeren.xzxproject.ui.fragment

import android.view.View
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.AuthMenuBean
import com.telmeren.xzxproject.bean.AuthMenuListBean
import com.telmeren.xzxproject.bean.UserHomeBindBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.UserToolContract
import com.telmeren.xzxproject.presenter.impl.UserToolPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.ui.widget.MainPageWindow
import io.reactivex.functions.Consumer

class MainContainerFragment : BaseFragment(), UserToolContract.UserToolView, OnRefreshListener {
    override fun getLayoutResource(): Int {
        return R.layout.fragment_main_container
    }

    private var main_add_img: ImageView?=null
    private var swipeLayout: SwipeRefreshLayout?=null
    /**
     * Holds only entries whose homePageFlag is "1"; it is read on each click, so the popup shows
     * whatever list is present at that moment.
     */
    var userAuth: ArrayList<AuthMenuBean>? = ArrayList()
    override fun initPresenter() {
        this.presenter = UserToolPresenterImpl(this)
    }

    override fun initView() {
        // Seeds the cache with the saved code so showError can still choose a page if it runs
        // before userHomeFindResult.
        CacheManager.getInstence().mainTabIndex = SPUtils.getInstance().getString("main_container")
        this.main_add_img = rootView.findViewById<ImageView>(R.id.main_add_img)
        this.swipeLayout = rootView.findViewById(R.id.swipe_layout)
        swipeLayout?.setOnRefreshListener(this)
        // Pull-to-refresh stays off until changeMainPage selects the fallback page.
        swipeLayout?.isEnabled = false
        main_add_img?.setOnClickListener { MainPageWindow.build(activity, userAuth).show(activity) }

        // The subscription is keyed by this fragment and removed in onDestroyView.
        RxBus.getInstance()
                .subscribe(this@MainContainerFragment, SysEvent::class.java, consumer)

        (this.presenter as UserToolPresenterImpl).userAuthMenu("1")
        (this.presenter as UserToolPresenterImpl).userHomeFind()
    }

    /**
     * Maps a code to a child fragment, for example "WORK:ORDER" to CustomOrderManagerFragment. Any
     * unknown or empty code shows MainNoFragment, hides the add button and enables refresh.
     */
    private fun changeMainPage(pageIndex: String) {
        LogUtils.d("changeMainPage==>$pageIndex")
        val transaction=childFragmentManager.beginTransaction()
        swipeLayout?.isEnabled = false
        when (pageIndex) {
            "KH:MAP" -> {
                transaction.replace(R.id.container, OperatorFragment())
                main_add_img?.setVisibility(View.VISIBLE)
            }
            "WORK:PLATFORM" -> {
                transaction.replace(R.id.container, MainStaticFragment())
                main_add_img?.setVisibility(View.VISIBLE)
            }
            "ORDER:ORDER" -> {
                // userType "2" or "9" gets TaskFragment. Any other value, including a null login
                // bean, gets StoreKeeperTaskFragment.
                if (CacheManager.getInstence().loginResponsBean?.userType.equals("2") || CacheManager.getInstence().loginResponsBean?.userType.equals("9")) {
                    transaction.replace(R.id.container, TaskFragment())
                } else {
                    transaction.replace(R.id.container, StoreKeeperTaskFragment())
                }
                main_add_img?.setVisibility(View.VISIBLE)
            }
            "WORK:ORDER" -> {
                transaction.replace(R.id.container, CustomOrderManagerFragment())
                main_add_img?.setVisibility(View.VISIBLE)
            }
            else -> {
                swipeLayout?.isEnabled = true
                transaction.replace(R.id.container, MainNoFragment())
                main_add_img?.setVisibility(View.GONE)
            }
        }


        // Allowing state loss lets the switch run even after state is saved, for example when a
        // callback arrives while the fragment is stopped.
        transaction.commitAllowingStateLoss()
    }

    // Home page change: store it, show it and bind it to the user
    private val consumer = Consumer<SysEvent> { sysEvent ->
        if (sysEvent.type == 5016) {
            // Events with an empty code are ignored.
            if (!StringUtils.isEmpty(sysEvent.code)) {
                val spUtils = SPUtils.getInstance()
                // The code is saved before switching, so later launches read it back in initView.
                spUtils.put("main_container", sysEvent.code!!)
                changeMainPage(sysEvent.code!!)

                CacheManager.getInstence().mainTabIndex = sysEvent.code!!
                // The chosen code goes out as the extra of a bind request; userHomeBindResult
                // ignores the reply.
                val userHomeBindBean = UserHomeBindBean()
                userHomeBindBean.setExtra(sysEvent.code!!)
                (this@MainContainerFragment.presenter as UserToolPresenterImpl).userHomeBind(userHomeBindBean)
            }
        }
    }

    override fun userAuthMenuResult(countResponseBean: ArrayList<AuthMenuListBean>) {
        swipeLayout?.isRefreshing = false
        // An empty response leaves the previous list untouched; the list is cleared only when new
        // data arrives.
        if (countResponseBean.size > 0) {
            userAuth!!.clear()
            for (authMenuListBean in countResponseBean) {
                if (authMenuListBean.userAuth != null && authMenuListBean.userAuth!!.size > 0) {
                    for (authMenuBean in authMenuListBean.userAuth!!) {
                        if (authMenuBean.homePageFlag != null && authMenuBean.homePageFlag.equals("1")) {
                            userAuth!!.add(authMenuBean)
                        }
                    }
                }
            }
        }
    }

    override fun userHomeFindResult(str: AuthMenuBean) {
        // If the server returns "KH:MAP", that code is saved and shown. If it is empty, the stored
        // value is shown, and an empty stored value falls through to MainNoFragment.
        if (!StringUtils.isEmpty(str.authCode)) {
            CacheManager.getInstence().mainTabIndex = str.authCode!!
            SPUtils.getInstance().put("main_container", str.authCode!!)
            changeMainPage(str.authCode!!)
        } else {
            CacheManager.getInstence().mainTabIndex =
                    SPUtils.getInstance().getString("main_container")
            changeMainPage(CacheManager.getInstence().mainTabIndex)
        }
    }

    override fun userHomeBindResult(str: String) {}
    override fun showLoading(s: String) {
        LoadDialog.show(activity, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(activity)
    }

    override fun showError(code: String?, errorMsg: String?) {
        swipeLayout?.isRefreshing = false
        ToastUtils.showShort(errorMsg)
        // Re-renders the cached code so the container is not left empty after a failed request.
        changeMainPage(CacheManager.getInstence().mainTabIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.getInstance().unSubcribe(this@MainContainerFragment)
    }

    /**
     * Refresh only reloads the menu and keeps the current page. The spinner stops in
     * userAuthMenuResult or showError.
     */
    override fun onRefresh() {
        (presenter as UserToolPresenterImpl).userAuthMenu("1")
    }


}
