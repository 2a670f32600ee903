/*
 * Shows one customer record, passed in as a serialized TargetInfoBean under the "targetInfoBean"
 * extra, and fills text fields, a status label and button visibility from it in loadDd. Clicks are
 * routed through onClick: back, edit (opens CustomerAddActivity with the same bean), a confirmed
 * dial, a pin toggle sent through CustomerAddPresenterImpl.updateUserTargetInfo, and map
 * navigation. Presenter callbacks swap the pin icon or show errors. targetInfoBean is the shared
 * state: it is changed in place by the pin toggle, and replaced whole when a SelectEvent of type
 * 5052 arrives on RxBus between initView and onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.bean.event.SelectEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.CustomerAddContract
import com.telmeren.xzxproject.presenter.impl.CustomerAddPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.MapUtils
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

class CustomerShowActivity : BaseActivity(), View.OnClickListener, CustomerAddContract.CustomerAddView {

    /**
     * Read by loadDd and onClick; changed in place by the pin toggle before it is sent, and
     * replaced by the 5052 event consumer.
     */
    var targetInfoBean: TargetInfoBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_customer_show

    }


    override fun initPresenter() {
        // The pin toggle branch casts presenter back to CustomerAddPresenterImpl, so it has to
        // stay that type.
        presenter = CustomerAddPresenterImpl(this)
    }


    override fun initView() {
        // With no extras it shows a toast and calls finish(), but the listener and subscription
        // lines below still run.
        if (null != intent.extras) {
            var tv=findViewById<TextView>(R.id.order_detail_title)
            tv.text = "客户详情"
            // The cast accepts null, and loadDd only runs for a present bean, so otherwise the
            // fields keep their layout defaults.
            targetInfoBean = intent.extras!!.getSerializable("targetInfoBean") as TargetInfoBean?
            if (targetInfoBean != null) {
                loadDd()
            }

        } else {
            ToastUtils.showShort("账户数据异常")
            finish()
        }
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.find_code_edit_phone).setOnClickListener(this)
        findViewById<ImageView>(R.id.find_pwd_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.find_again_pwd_edit).setOnClickListener(this)
        findViewById<TextView>(R.id.find_pwd_update).setOnClickListener(this)
        // The subscription is keyed on this Activity, and onDestroy removes it with the same key.
        RxBus.getInstance().subscribe(this, SelectEvent::class.java, consumer)

    }

    private fun loadDd() {
        var name = ""
        // userName wins; if it is empty, nickName is decoded with UIUtils.base64ToNickName. For
        // example, userName "" with a nickName set shows the decoded nickname, and both empty
        // shows a blank name.
        if (StringUtils.isEmpty(targetInfoBean?.userName)) {
            if (!StringUtils.isEmpty(targetInfoBean?.nickName)) {
                name = UIUtils.base64ToNickName(targetInfoBean?.nickName)
            }
        } else {
            name = targetInfoBean?.userName!!
        }
        findViewById<TextView>(R.id.login_phone_edit).text = name
        var mobile = ""
        // mobile is preferred over mobilePhone, and a blank is shown if both are empty; the pin
        // toggle repeats the same rule.
        if (StringUtils.isEmpty(targetInfoBean?.mobile)) {
            if (!StringUtils.isEmpty(targetInfoBean?.mobilePhone)) {
                mobile = targetInfoBean?.mobilePhone!!
            }
        } else {
            mobile = targetInfoBean?.mobile!!
        }
        findViewById<TextView>(R.id.find_code_edit).text = mobile
        findViewById<TextView>(R.id.find_pwd_edit).text = targetInfoBean?.addressArea
        findViewById<TextView>(R.id.find_again_pwd_edit).text = targetInfoBean?.addressRemark
        findViewById<TextView>(R.id.customer_add_mark).text = targetInfoBean?.disc
        findViewById<TextView>(R.id.find_again_pwd_edit).text = targetInfoBean?.detailAddress
        // regsterType 1, 2 and 3 set the status label. Null or any other value leaves the label
        // and the edit button as they are. For 1, the edit button is only made visible when isMe
        // is the string "true"; otherwise its visibility is left unchanged.
        when (targetInfoBean?.regsterType) {
            1 -> {
                findViewById<TextView>(R.id.find_again_status).text = "未注册"
                if (null != targetInfoBean && "true" == targetInfoBean?.isMe) {
                    if (targetInfoBean?.regsterType!! == 1) {
                        findViewById<TextView>(R.id.find_pwd_update).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.find_pwd_update).visibility = View.GONE
                    }
                }
            }
            2 -> {
                findViewById<TextView>(R.id.find_pwd_update).visibility = View.GONE
                findViewById<TextView>(R.id.find_again_status).text = "未成交"

            }
            3 -> {
                findViewById<TextView>(R.id.find_pwd_update).visibility = View.GONE
                findViewById<TextView>(R.id.find_again_status).text = "已成交"
            }
        }
        // The owner is realUserId when that is non-empty, else userId, and it is compared against
        // the logged-in user's userId.
        if (StringUtils.isEmpty(targetInfoBean?.realUserId)) {
            if (targetInfoBean?.userId == CacheManager.instence.loginResponsBean?.userId) {
                findViewById<ImageView>(R.id.find_pwd_btn).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.find_pwd_btn).visibility = View.GONE
            }

        } else {
            if (targetInfoBean?.realUserId == CacheManager.instence.loginResponsBean?.userId) {
                findViewById<ImageView>(R.id.find_pwd_btn).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.find_pwd_btn).visibility = View.GONE
            }
        }

        // This block sets the pin button's final visibility. userType "5" hides it whatever the
        // owner check chose; any other type shows it, using icon_c_down when topFlag is "1" and
        // icon_c_up otherwise.
        if (CacheManager.instence.loginResponsBean?.userType == "5") {
            findViewById<ImageView>(R.id.find_pwd_btn).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.find_pwd_btn).visibility = View.VISIBLE
            if (targetInfoBean?.topFlag == "1") {
                findViewById<ImageView>(R.id.find_pwd_btn).setImageResource(R.mipmap.icon_c_down)
            } else {
                findViewById<ImageView>(R.id.find_pwd_btn).setImageResource(R.mipmap.icon_c_up)
            }
        }
        // the dial button is only shown for numbers that are not masked
        if (!mobile.contains("*")){
           findViewById<ImageView>(R.id.find_code_edit_phone).visibility=View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.find_code_edit_phone).visibility=View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back ->
                finish()
            R.id.find_pwd_update -> {
                val bundle = Bundle()
                bundle.putSerializable("targetInfoBean", targetInfoBean)
                ActivityUtils.startActivity(bundle, this, CustomerAddActivity::class.java)
            }
            R.id.find_code_edit_phone -> {
                // Both the dialog text and the tel: URI are read from the displayed mobile
                // TextView, not from the bean. ACTION_DIAL opens the dialer with the number filled
                // in and does not place the call.
                ComfirmDialogHelper.build(this)
                        .setTitle("友情提示")
                        .setContent("您确定要拨打" + findViewById<TextView>(R.id.find_code_edit).text.toString())
                        .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                            override fun comfirm() {
                                val intent = Intent(Intent.ACTION_DIAL)
                                val data = Uri.parse("tel:" + findViewById<TextView>(R.id.find_code_edit).text.toString())
                                intent.data = data
                                mContext.startActivity(intent)
                            }
                        })
                        .show()
            }
            R.id.find_pwd_btn -> {
                // toggle the pinned flag and save it
                if (targetInfoBean?.topFlag == "1") {
                    targetInfoBean!!.topFlag = "0"
                } else {
                    targetInfoBean!!.topFlag = "1"
                }
                var mobile = ""
                if (StringUtils.isEmpty(targetInfoBean?.mobile)) {
                    if (!StringUtils.isEmpty(targetInfoBean?.mobilePhone)) {
                        mobile = targetInfoBean?.mobilePhone!!
                    }
                } else {
                    mobile = targetInfoBean?.mobile!!
                }
                // The sent bean carries the resolved number as oldMobile, and a userName filled
                // from the decoded nickName when it was empty. The icon does not change here; only
                // updateUserTargetInfoResult swaps it.
                targetInfoBean?.oldMobile = mobile
                if (StringUtils.isEmpty(targetInfoBean?.userName)) {
                    targetInfoBean?.userName = UIUtils.base64ToNickName(targetInfoBean?.nickName)
                }

                val customerAddPresenterImpl = this.presenter as CustomerAddPresenterImpl
                customerAddPresenterImpl.updateUserTargetInfo(this.targetInfoBean!!)
            }
            R.id.find_again_pwd_edit -> {
                // Opens the map at the bean's coordinates, labelled with detailAddress or a fixed
                // fallback label when that is empty.
                MapUtils.gotoMap(this, targetInfoBean?.latitude, targetInfoBean?.longitude,
                        if (StringUtils.isEmpty(targetInfoBean?.detailAddress)) "客户地址" else targetInfoBean?.detailAddress)
            }

        }
    }

    /**
     * Required by CustomerAddView and left empty here.
     */
    override fun addUserTargetInfoResult(string: String) {
    }

    /**
     * Picks the icon from the topFlag already flipped in onClick, using the same mapping as
     * loadDd.
     */
    override fun updateUserTargetInfoResult(string: String) {
        ToastUtils.showShort("修改成功")
        if (targetInfoBean?.topFlag == "1") {
            findViewById<ImageView>(R.id.find_pwd_btn).setImageResource(R.mipmap.icon_c_down)
        } else {
            findViewById<ImageView>(R.id.find_pwd_btn).setImageResource(R.mipmap.icon_c_up)
        }
    }

    /**
     * The loading dialog is tied to this Activity, and hideLoading dismisses it with the same
     * Activity.
     */
    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    /**
     * Only the message is shown; the error code is ignored.
     */
    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

    /**
     * Only type 5052 is handled; it swaps in the event's bean and redraws every field through
     * loadDd. Other types are ignored.
     */
    private val consumer = Consumer<SelectEvent> { s ->
        when (s.type) {
            5052 -> {
                targetInfoBean = s.targetInfoBean
                loadDd()
            }
        }
    }

    /**
     * Drops the RxBus subscription made in initView, so the consumer no longer receives events for
     * this Activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)
    }

}
