/*
 * Builds the account screen: it picks one of two layouts from the cached login user type, binds
 * the header and menu views, and asks the presenter for the code image, the balance record and the
 * system message list. The presenter answers through the MeView callbacks, which fill the balance
 * texts, keep the first balance record and toggle the unread-message dot. The balance and message
 * callbacks, and showError, stop the swipe-refresh spinner. Pull-to-refresh, and the page becoming
 * visible with no stored balance, repeat the balance and message queries. SysEvent codes arriving
 * over RxBus between initView and onDestroyView adjust the dots, the stored pay password or the
 * balance, and clicks open other activities, passing on the code string, the pay password and the
 * settings-dot visibility.
 */
package com.telmeren.xzxproject.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.AccCodeRequestBean
import com.telmeren.xzxproject.bean.MyMessageRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.SysMessageListBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.MeContract
import com.telmeren.xzxproject.presenter.impl.MePresenterImpl
import com.telmeren.xzxproject.ui.activity.CustomerShareActivity
import com.telmeren.xzxproject.ui.activity.EduUpActivity
import com.telmeren.xzxproject.ui.activity.MessageActivity
import com.telmeren.xzxproject.ui.activity.MoneyTxManagerActivity
import com.telmeren.xzxproject.ui.activity.MyCodeActivity
import com.telmeren.xzxproject.ui.activity.MyHelpActivity
import com.telmeren.xzxproject.ui.activity.MyMoneyActivity
import com.telmeren.xzxproject.ui.activity.MyRkMoneyActivity
import com.telmeren.xzxproject.ui.activity.ServiceCommentActivity
import com.telmeren.xzxproject.ui.activity.SettingsActivity
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.util.ImageLoader
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import java.util.ArrayList

/**
 * One object serves as the presenter's view, the click handler for every menu entry and the
 * refresh listener, so user input and query results meet on the same fields.
 */
class MeFragment : BaseFragment(), View.OnClickListener, MeContract.MeView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Evaluated against the cached login: userType "2" gets fragment_me_new, and any other value,
     * including a missing login, gets fragment_me_other.
     */
    override fun getLayoutResource(): Int =
        if (CacheManager.instence.loginResponsBean?.userType == "2") R.layout.fragment_me_new else R.layout.fragment_me_other

    /**
     * View references are nullable because findViewById returns null for ids the inflated layout
     * does not contain, and the two layouts can differ.
     */
    private var me_center_message_lin: LinearLayout? = null
    private var me_center_money_lin: LinearLayout? = null
    private var me_center_sz_lin: LinearLayout? = null
    private var me_center_help_lin: LinearLayout? = null
    private var me_center_edu_lin: LinearLayout? = null
    private var me_center_tixian_lin: LinearLayout? = null
    private var me_center_pingl_lin: LinearLayout? = null
    private var me_top_head_image: ImageView? = null
    private var me_top_head_code: ImageView? = null
    private var me_top_head_usernmame: TextView? = null
    private var me_top_head_phone: TextView? = null
    private var me_center_setting_view: View? = null
    private var me_center_message_view: View? = null
    private var me_center_money_view: TextView? = null
    private var me_top_jrhs: TextView? = null
    private var me_top_ljhs: TextView? = null
    private var swipeLayout: SwipeRefreshLayout? = null

    /**
     * Holds the first element of the latest balance response. It stays null until one arrives, and
     * setUserVisibleHint checks that null to decide whether to refresh; its payPassword is
     * forwarded to SettingsActivity.
     */
    private var moneyResponseBean: MyMoneyResponseBean? = null

    override fun initPresenter() {
        // Every query call below casts presenter to MePresenterImpl, so it must stay this type.
        presenter = MePresenterImpl(this)
    }

    /**
     * Does nothing; the only progress indicator shown here is the swipe-refresh spinner, started
     * by the pull gesture or setUserVisibleHint and stopped in the result and error callbacks.
     */
    override fun showLoading(s: String) {

    }

    override fun hideLoading() {

    }

    override fun initView() {
        // Each lookup runs against the already inflated root view; ids absent from the chosen
        // layout simply leave the field null.
        swipeLayout = rootView.findViewById(R.id.swipe_refresh)
        me_center_message_lin = rootView.findViewById(R.id.me_center_message_lin)
        me_center_money_lin = rootView.findViewById(R.id.me_center_money_lin)
        me_center_sz_lin = rootView.findViewById(R.id.me_center_sz_lin)
        me_top_head_code = rootView.findViewById(R.id.me_top_head_code)
        me_center_help_lin = rootView.findViewById(R.id.me_center_help_lin)
        me_center_edu_lin = rootView.findViewById(R.id.me_center_edu_lin)
        me_center_tixian_lin = rootView.findViewById(R.id.me_center_tixian_lin)
        me_center_pingl_lin = rootView.findViewById(R.id.me_center_pingl_lin)
        me_top_head_image = rootView.findViewById(R.id.me_top_head_image)
        me_top_head_usernmame = rootView.findViewById(R.id.me_top_head_usernmame)
        me_top_head_phone = rootView.findViewById(R.id.me_top_head_phone)
        me_center_setting_view = rootView.findViewById(R.id.me_center_setting_view)
        me_center_message_view = rootView.findViewById(R.id.me_center_message_view)
        me_center_money_view = rootView.findViewById(R.id.me_center_money_view)
        me_top_jrhs = rootView.findViewById(R.id.me_top_jrhs)
        me_top_ljhs = rootView.findViewById(R.id.me_top_ljhs)


        // These five entries get a listener for every user type.
        me_center_message_lin?.setOnClickListener(this)
        me_center_money_lin?.setOnClickListener(this)
        me_center_sz_lin?.setOnClickListener(this)
        me_top_head_code?.setOnClickListener(this)
        me_center_help_lin?.setOnClickListener(this)
        // The education, withdrawal and comment entries react only for userType "2"; for other
        // types they get no listener even if the layout contains them.
        if (CacheManager.instence.loginResponsBean?.userType == "2") {
            me_center_edu_lin?.setOnClickListener(this)
            me_center_tixian_lin?.setOnClickListener(this)
            me_center_pingl_lin?.setOnClickListener(this)
        }
        // The header is filled from the cached login, and the avatar falls back to
        // R.mipmap.logo_yellow; activity!! requires the fragment to be attached at this point.
        ImageLoader.loaderRounded(activity!!, CacheManager.instence.loginResponsBean?.avatar, R.mipmap.logo_yellow, me_top_head_image)
        me_top_head_usernmame?.text = CacheManager.instence.loginResponsBean?.name
        me_top_head_phone?.text = UIUtils.toPhone(CacheManager.instence.loginResponsBean?.mobilePhone)
        // Types "4", "5", "7", "8" and "9" hide the code image button, so they never reach its
        // click branch.
        if (CacheManager.instence.loginResponsBean?.userType == "4" || CacheManager.instence.loginResponsBean?.userType == "7" || CacheManager.instence.loginResponsBean?.userType == "8" || CacheManager.instence.loginResponsBean?.userType == "9" || CacheManager.instence.loginResponsBean?.userType == "5") {
            me_top_head_code?.visibility = View.GONE
        }
        // All four tests must pass: for example userType "5" fetches the code image, while "2"
        // fails the first test and "8" the last.
        if (CacheManager.instence.loginResponsBean?.userType != "2" && CacheManager.instence.loginResponsBean?.userType != "4" && CacheManager.instence.loginResponsBean?.userType != "7" && CacheManager.instence.loginResponsBean?.userType != "8") {
            val accCodeRequestBean = AccCodeRequestBean()
            // The location comes from values held on the application object at the time of the
            // call.
            accCodeRequestBean.latitude = XzxApplication.lat
            accCodeRequestBean.longitude = XzxApplication.lng
            accCodeRequestBean.userId = CacheManager.instence.loginResponsBean?.userId
            accCodeRequestBean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
            (presenter as MePresenterImpl).queryAccCode(accCodeRequestBean)
        }
        val myMoneyRequestBean = MyMoneyRequestBean()
        myMoneyRequestBean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
        myMoneyRequestBean.userId = CacheManager.instence.loginResponsBean?.userId
        // userType is sent as a number produced by UIUtils.parseInt from the cached string.
        myMoneyRequestBean.userType = UIUtils.parseInt(CacheManager.instence.loginResponsBean?.userType)
        (presenter as MePresenterImpl).queryMyMoney(myMoneyRequestBean)

        val myMessageRequestBean = MyMessageRequestBean()
        myMessageRequestBean.userId = CacheManager.instence.loginResponsBean?.userId
        myMessageRequestBean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
        // Only page 1 with up to 100 entries is requested, so the unread check in
        // querySysMessageResult sees at most 100 messages.
        myMessageRequestBean.pageNo = 1
        myMessageRequestBean.pageSize = 100
        (presenter as MePresenterImpl).querySysMessage(myMessageRequestBean)
        // The subscription is keyed on this fragment, and onDestroyView releases it with the same
        // key.
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)
        swipeLayout?.setColorSchemeResources(R.color.colorAccent)
        swipeLayout?.setOnRefreshListener(this)
    }

    /**
     * Reacts by event type code, and any other code is ignored. 5002 only edits the stored balance
     * record, so it changes nothing while moneyResponseBean is still null.
     */
    private val consumer = Consumer<SysEvent> { objectBusEvent ->
        if (objectBusEvent.type == 5000) {
            me_center_message_view?.visibility = View.GONE

        } else if (objectBusEvent.type == 5002) {
            moneyResponseBean?.payPassword = "true"

        } else if (objectBusEvent.type == 5003) {
            // Code 5003 repeats the same balance request that initView and onRefresh send.
            val myMoneyRequestBean = MyMoneyRequestBean()
            myMoneyRequestBean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
            myMoneyRequestBean.userId = CacheManager.instence.loginResponsBean?.userId
            myMoneyRequestBean.userType = UIUtils.parseInt(CacheManager.instence.loginResponsBean?.userType)
            (presenter as MePresenterImpl).queryMyMoney(myMoneyRequestBean)
        } else if (objectBusEvent.type == 5005) {
            me_center_setting_view?.visibility = View.VISIBLE
        }
    }

    /**
     * Relies on the clicked view being non-null; an id with no matching branch does nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.me_center_message_lin ->
                //消息
                ActivityUtils.startActivity(activity!!, MessageActivity::class.java)

            R.id.me_center_money_lin ->
                //余额
                if (CacheManager.instence.loginResponsBean?.userType == "4" || CacheManager.instence.loginResponsBean?.userType == "7" || CacheManager.instence.loginResponsBean?.userType == "8") {
                    ActivityUtils.startActivity(activity!!, MyRkMoneyActivity::class.java)

                } else {
                    ActivityUtils.startActivity(activity!!, MyMoneyActivity::class.java)

                }
            R.id.me_top_head_code ->
                //二维码
                if (CacheManager.instence.loginResponsBean?.userType == "2") {
                    val bundle = Bundle()
                    bundle.putString("string", string)
                    ActivityUtils.startActivity(bundle, activity!!, MyCodeActivity::class.java)

                } else {
                    ActivityUtils.startActivity(activity!!, CustomerShareActivity::class.java)

                }
            R.id.me_center_sz_lin ->
                //设置
                run {
                    val bundle = Bundle()
                    // The value is null until a balance record arrives, or "true" after event
                    // 5002.
                    bundle.putString("payPassword", moneyResponseBean?.payPassword)
                    // The raw View visibility constant is passed as isUpdate, so event 5005 making
                    // the dot VISIBLE changes what SettingsActivity receives.
                    bundle.putInt("isUpdate", me_center_setting_view!!.visibility)
                    ActivityUtils.startActivity(bundle, activity!!, SettingsActivity::class.java)

                }
            R.id.me_center_help_lin ->
                //帮助
                ActivityUtils.startActivity(activity!!, MyHelpActivity::class.java)

            R.id.me_center_tixian_lin ->
                //提现管理
                ActivityUtils.startActivity(activity!!, MoneyTxManagerActivity::class.java)

            R.id.me_center_edu_lin ->
                //教育提升
                ActivityUtils.startActivity(activity!!, EduUpActivity::class.java)

            R.id.me_center_pingl_lin ->
                //评论
                ActivityUtils.startActivity(activity!!, ServiceCommentActivity::class.java)

        }
    }

    /**
     * Sends the same balance and message requests as initView but does not fetch the code image
     * again; whichever callback or showError answers clears the spinner.
     */
    override fun onRefresh() {
        val myMoneyRequestBean = MyMoneyRequestBean()
        myMoneyRequestBean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
        myMoneyRequestBean.userId = CacheManager.instence.loginResponsBean?.userId
        myMoneyRequestBean.userType = UIUtils.parseInt(CacheManager.instence.loginResponsBean?.userType)
        (presenter as MePresenterImpl).queryMyMoney(myMoneyRequestBean)

        val myMessageRequestBean = MyMessageRequestBean()
        myMessageRequestBean.userId = CacheManager.instence.loginResponsBean?.userId
        myMessageRequestBean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
        myMessageRequestBean.pageNo = 1
        myMessageRequestBean.pageSize = 100
        (presenter as MePresenterImpl).querySysMessage(myMessageRequestBean)
    }

    private var string: String? = null
    // Code image address, shown in the header and passed on to MyCodeActivity
    override fun queryAccCodeResult(string: String) {
        this.string = string
        // The image loads into the same view whose click opens the code screen.
        ImageLoader.glideLoader(context, string, me_top_head_code!!)
    }

    /**
     * An empty list keeps the previous record and texts but still stops the spinner.
     */
    override fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
        swipeLayout?.isRefreshing = false
        if (myMoneyResponseBean.size > 0) {
            // Only the first record is kept; any further elements are ignored.
            moneyResponseBean = myMoneyResponseBean[0]
            me_center_money_view?.let {
                // The text has the form 可用额度：<overdraftLimit>元.
                it.text = "可用额度：${moneyResponseBean?.overdraftLimit}元"
            }
            // Today's and total figures are filled only for type "2". Each shows weight in kg
            // followed by money in 元, both passed through UIUtils.parseDouble.
            if (CacheManager.instence.loginResponsBean?.userType == "2") {
                me_top_jrhs?.text = UIUtils.parseDouble(moneyResponseBean?.weightToday)
                    .toString() + "kg " + UIUtils.parseDouble(moneyResponseBean?.moneyToday) + "元"
                me_top_ljhs?.text = UIUtils.parseDouble(moneyResponseBean?.weightAll)
                    .toString() + "kg " + UIUtils.parseDouble(moneyResponseBean?.moneyAll) + "元"
            }
        }
    }

    override fun querySysMessageResult(sysMessageListBean: SysMessageListBean) {
        swipeLayout?.isRefreshing = false
        // The dot starts hidden and turns visible at the first message whose flag is "2". For
        // example, flags "1", "1", "2" show it, while flags "1", "1" or an empty or null list keep
        // it hidden.
        if (sysMessageListBean.list != null && sysMessageListBean.list!!.size > 0) {
            me_center_message_view?.visibility = View.GONE
            for (sysMessage in sysMessageListBean.list!!) {
                if (sysMessage.flag == "2") {
                    me_center_message_view?.visibility = View.VISIBLE
                    break
                }
            }
        } else {
            me_center_message_view?.visibility = View.GONE
        }
    }

    override fun showError(code: String?, errorMsg: String?) {
        swipeLayout?.isRefreshing = false
        // A toast appears only when UIUtils.checkErrorLogin returns true for this code and
        // message.
        if (UIUtils.checkErrorLogin(code, errorMsg, activity!!)) {
            ToastUtils.showShort(errorMsg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the subscription made in initView, using the same fragment key.
        RxBus.getInstance().unSubcribe(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refreshes when the page becomes visible and no balance has been received yet. If the
        // first balance query fails, moneyResponseBean stays null, so every return to the page
        // tries again.
        if (isVisibleToUser && moneyResponseBean == null) {
            swipeLayout?.isRefreshing = true
            this.onRefresh()
        }
    }

}
