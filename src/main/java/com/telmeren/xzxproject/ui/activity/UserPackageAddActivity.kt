/*
 * Provides the screen for adding a user or editing an existing one, with the mode chosen by
 * whether a serializable "userRoleBean" extra arrives. initView fills the form, picks which
 * buttons to show, asks the presenter for package data and subscribes to address events on RxBus.
 * The add and update buttons run the same checks, encrypt the password with AESUtil and send a
 * UserRoleAddBean through UserManagerPresenterImpl. Each success callback posts a SysEvent of type
 * 5010, shows a toast and closes the screen, and onDestroy drops the RxBus subscription.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderFenceUserBean
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.PackageFindBean
import com.telmeren.xzxproject.bean.PackageFindReqBean
import com.telmeren.xzxproject.bean.UserAddressLevelBean
import com.telmeren.xzxproject.bean.UserRoleAddBean
import com.telmeren.xzxproject.bean.UserRoleBean
import com.telmeren.xzxproject.bean.UserRoleDeleteBean
import com.telmeren.xzxproject.bean.UserRoleListBean
import com.telmeren.xzxproject.bean.UserRoleSelectTypeBean
import com.telmeren.xzxproject.bean.UserStorageListBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.UserManagerContract
import com.telmeren.xzxproject.presenter.impl.UserManagerPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.AESUtil
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_package_user_add.*

class UserPackageAddActivity : BaseActivity(), View.OnClickListener,
    UserManagerContract.UserManagerView {
    // The role being edited; it is non-null only when the intent carried a "userRoleBean" extra,
    // and that switches the whole screen into edit mode.
    private var userRoleBean: UserRoleBean? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_package_user_add
    }

    override fun initPresenter() {
        presenter = UserManagerPresenterImpl(this)
    }

    override fun initView() {
        // A bundle without this key still sets the edit title, but the cast then gives null, so
        // the add-mode branch below runs.
        if (intent.extras != null) {
            userRoleBean = intent.extras!!.getSerializable("userRoleBean") as UserRoleBean?
            order_detail_title.text = "编辑角色"
        }
        order_detail_back.setOnClickListener(this)
        find_pwd_btn.setOnClickListener(this)
        find_pwd_update_btn.setOnClickListener(this)

        // Edit mode shows only the update button, and add mode shows only the add button with a
        // default initial password prefilled.
        if (userRoleBean != null) {
            find_pwd_edit.text = userRoleBean?.townNames
            find_code_edit.setText(userRoleBean?.name)
            find_again_pwd_edit.setText(userRoleBean?.mobilePhone)

            // Prefills the password field with the bean's password value, which the update path
            // encrypts before sending.
            store_add_edittext.setText(userRoleBean?.password)
            find_pwd_update_btn.visibility = View.VISIBLE
            find_pwd_delete_btn.visibility = View.GONE
            find_pwd_btn.visibility = View.GONE

            // userType is compared as a string, and a null userType also takes this branch; only
            // "2" shows the area name and town names.
            if (!userRoleBean?.userType.equals("2")) {
                find_pwd_edit.text = "不需要选择区域"
            } else {
                find_pwd_edit.text = userRoleBean?.areaName
                find_level_edit.text = userRoleBean?.townNames
            }
        } else {
            find_pwd_update_btn.visibility = View.GONE
            find_pwd_delete_btn.visibility = View.GONE
            find_pwd_btn.visibility = View.VISIBLE
            store_add_edittext.setText("123456")
        }
        // Runs in both modes; gOrderPackageFindResult later overwrites find_pwd_edit with the
        // partner name, so the text set above shows only until that response arrives.
        val pb = PackageFindReqBean()
        (presenter as UserManagerPresenterImpl).gOrderPackageFind(pb)

        // The subscription is keyed by this activity so that onDestroy can remove it with
        // unSubcribe(this).
        RxBus.getInstance().subscribe(this, SelectAddressEvent::class.java, consumer)
    }

    // Address selection events are received but not acted on here
    private val consumer = Consumer<SelectAddressEvent> { selectAddressEvent ->
        selectAddressEvent.type
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.find_pwd_delete_btn -> {
                // Deletion waits for confirmation, then sends the user id as id and the user type
                // in extra.
                ComfirmDialogHelper.build(this).setTitle("友情提示").setContent("确定要删除当前用户吗？").setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                    override fun comfirm() {
                        val uds = UserRoleDeleteBean()
                        uds.id = userRoleBean?.userId
                        uds.extra = userRoleBean?.userType
                        (presenter as UserManagerPresenterImpl).gUserRoleDelete(uds)
                    }
                }).show()
            }
            R.id.order_detail_back -> finish()
            // The checks run in order (name empty, phone empty, phone format, password empty), and
            // the first failure shows a toast and returns without a request.
            R.id.find_pwd_update_btn -> {
                if (StringUtils.isEmpty(find_code_edit.text.toString())) {
                    ToastUtils.showShort("真实姓名不能为空")
                    return
                }
                if (StringUtils.isEmpty(find_again_pwd_edit.text.toString())) {
                    ToastUtils.showShort("手机号码不能为空")
                    return
                }
                if (!RegexUtils.isMobileSimple(find_again_pwd_edit.text.toString())) {
                    ToastUtils.showShort("手机号码格式不对")
                    return
                }
                if (StringUtils.isEmpty(store_add_edittext.text.toString())) {
                    ToastUtils.showShort("初始密码不能为空")
                    return
                }
                val ua = UserRoleAddBean()
                ua.mobilePhone = find_again_pwd_edit.text.toString()
                ua.name = find_code_edit.text.toString()
                // The password is encrypted with AESUtil before it is sent, so the plain text
                // never goes into the request bean.
                ua.password = AESUtil.encrypt("YOUR_AES_KEY_16B", store_add_edittext.text.toString())
                // Sends whatever find_pwd_edit is showing at click time, which may be the partner
                // name from the package lookup.
                ua.townNames = find_pwd_edit.text.toString()
                // The new type is always "8", while oldUserType, userId and the area fields are
                // copied from the edited bean.
                ua.userType = "8"
                ua.oldUserType = userRoleBean?.userType
                ua.userId = userRoleBean?.userId
                ua.areaId = userRoleBean?.areaId
                ua.areaName = userRoleBean?.areaName
                (presenter as UserManagerPresenterImpl).gUserRoleUpdate(ua)
            }
            // Add mode uses the same checks as update but sets no userId, old type or area fields.
            R.id.find_pwd_btn -> {
                if (StringUtils.isEmpty(find_code_edit.text.toString())) {
                    ToastUtils.showShort("真实姓名不能为空")
                    return
                }
                if (StringUtils.isEmpty(find_again_pwd_edit.text.toString())) {
                    ToastUtils.showShort("手机号码不能为空")
                    return
                }
                if (!RegexUtils.isMobileSimple(find_again_pwd_edit.text.toString())) {
                    ToastUtils.showShort("手机号码格式不对")
                    return
                }
                if (StringUtils.isEmpty(store_add_edittext.text.toString())) {
                    ToastUtils.showShort("初始密码不能为空")
                    return
                }
                val ua = UserRoleAddBean()
                ua.mobilePhone = find_again_pwd_edit.text.toString()
                ua.name = find_code_edit.text.toString()
                ua.password = AESUtil.encrypt("YOUR_AES_KEY_16B", store_add_edittext.text.toString())
                ua.townNames = find_pwd_edit.text.toString()
                ua.userType = "8"
                (presenter as UserManagerPresenterImpl).gUserRoleAdd(ua)
            }
            else -> {
            }
        }
    }


    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    // A toast appears only when checkErrorLogin returns true; otherwise nothing more is shown
    // here.
    override fun showError(code: String?, errorMsg: String?) {
        if (UIUtils.checkErrorLogin(code, errorMsg, this))
            ToastUtils.showShort(errorMsg)
    }

    // Unsubscribing stops the RxBus consumer from running after the activity is gone.
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)
    }

    // The view interface requires this callback, and this screen does not use it.
    override fun gUserRoleSelectTypeResult(arrayList: java.util.ArrayList<UserRoleSelectTypeBean>) {

    }

    override fun gOrderFenceByUserResult(arrayList: java.util.ArrayList<OrderFenceUserBean>) {

    }

    override fun gOrderPartnerAreaResult(arrayList: java.util.ArrayList<OrderPartnerBean>) {

    }

    // Replaces the area text set in initView, whichever mode the screen is in.
    override fun gOrderPackageFindResult(p: PackageFindBean) {
        find_pwd_edit.text = p.partnerName
    }

    override fun gUserRoleSelectResult(userRoleListBean: UserRoleListBean) {

    }

    override fun gUserAddressLevelQueryResult(arrayList: java.util.ArrayList<UserAddressLevelBean>) {

    }

    // Posting a type 5010 SysEvent lets subscribers react to the change before this screen
    // finishes.
    override fun gUserRoleAddResult(string: String) {
        val bo = SysEvent()
        bo.type = 5010
        RxBus.getInstance().post(bo)
        ToastUtils.showShort("添加成功")
        finish()
    }

    // The update success path does the same as add, with its own toast.
    override fun gUserRoleUpdateResult(string: String) {
        val bo = SysEvent()
        bo.type = 5010
        RxBus.getInstance().post(bo)
        ToastUtils.showShort("修改成功")
        finish()
    }

    // Delete success also posts the 5010 event, then closes the screen.
    override fun gUserRoleDeleteResult(string: String) {
        val bo = SysEvent()
        bo.type = 5010
        RxBus.getInstance().post(bo)
        ToastUtils.showShort("删除成功")
        finish()
    }

    // This required callback does nothing here.
    override fun gUserVStorageSelectResult(userStorageListBean: UserStorageListBean) {

    }
}
