/*
 * Fallback home page whose add button opens MainPageWindow with the user's home-page menu entries.
 * initView wires the button and requests the auth menu, and userAuthMenuResult fills userAuth,
 * which the click handler reads when it runs. The other view callbacks do nothing here.
 */
package com.telmeren.xzxproject.ui.fragment

import android.widget.ImageView
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.AuthMenuBean
import com.telmeren.xzxproject.bean.AuthMenuListBean
import com.telmeren.xzxproject.presenter.UserToolContract
import com.telmeren.xzxproject.presenter.impl.UserToolPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.widget.MainPageWindow

class MainNoFragment : BaseFragment(), UserToolContract.UserToolView {
    var userAuth: ArrayList<AuthMenuBean>? = ArrayList()
    override fun getLayoutResource(): Int {
        return R.layout.fragment_main_no
    }

    override fun initPresenter() {
        this.presenter = UserToolPresenterImpl(this)
    }

    override fun initView() {
        // The list is passed at click time, so clicks made before the menu result arrives show an
        // empty list.
        rootView.findViewById<ImageView>(R.id.main_add_img).setOnClickListener { MainPageWindow.build(activity, userAuth).show(activity) }
        (this.presenter as UserToolPresenterImpl).userAuthMenu("1")
    }

    /**
     * Appends entries whose homePageFlag is "1" to the existing list without clearing it. A null
     * or empty sublist adds nothing.
     */
    override fun userAuthMenuResult(countResponseBean: ArrayList<AuthMenuListBean>) {
        if (countResponseBean.size > 0) {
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

    override fun userHomeFindResult(str: AuthMenuBean) {}
    override fun userHomeBindResult(str: String) {}
    override fun showLoading(s: String) {}
    override fun hideLoading() {}
    override fun showError(code: String?, errorMsg: String?) {}
}
