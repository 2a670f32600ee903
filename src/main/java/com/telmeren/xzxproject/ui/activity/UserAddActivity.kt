/*
 * Creates a new staff account with a role, or edits an existing account passed in through the
 * launching intent. Clicks ask UserManagerPresenterImpl for option lists, and its result callbacks
 * open selection dialogs. Choices come back as SelectAddressEvent posts on RxBus, which consumer
 * copies into fields and labels. Validation compares the displayed TextView text with the
 * placeholder literals that consumer writes, so those strings act as state shared between consumer
 * and onClick. A successful add, update or delete posts a SysEvent of type 5010 and closes the
 * screen; the RxBus subscription made in initView is released in onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderFenceUserBean
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.PackageFindBean
import com.telmeren.xzxproject.bean.UserAddressLevelBean
import com.telmeren.xzxproject.bean.UserRoleAddBean
import com.telmeren.xzxproject.bean.UserRoleBean
import com.telmeren.xzxproject.bean.UserRoleDeleteBean
import com.telmeren.xzxproject.bean.UserRoleListBean
import com.telmeren.xzxproject.bean.UserRoleSelectTypeBean
import com.telmeren.xzxproject.bean.UserStorageBean
import com.telmeren.xzxproject.bean.UserStorageListBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.UserManagerContract
import com.telmeren.xzxproject.presenter.impl.UserManagerPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.AddressLevelSelectDialogFragment
import com.telmeren.xzxproject.ui.dialog.FenceUserSelectDialogFragment
import com.telmeren.xzxproject.ui.dialog.PartenerSelectDialogFragment
import com.telmeren.xzxproject.ui.dialog.RoleSelectTypeDialogFragment
import com.telmeren.xzxproject.ui.dialog.UserStorageSelectDialogFragment
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.AESUtil
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_user_add.*

class UserAddActivity : BaseActivity(), View.OnClickListener, UserManagerContract.UserManagerView {

    // Account being edited, read from the intent extras. Null means add mode, which decides which
    // buttons show and where the update takes values the user did not change.
    private var userRoleBean: UserRoleBean? = null

    // Role picked in this session through an event of type 5. Add refuses to proceed while it is
    // null, while update falls back to userRoleBean's userType and userTypeName.
    private var userRoleSelectTypeBean: UserRoleSelectTypeBean? = null

    // Area picked through an event of type 9. The fence button refuses to open until it is set,
    // even in edit mode where an area is already displayed. On update it overrides the area id,
    // name and level copied from userRoleBean.
    private var mOrderPartnerBean: OrderPartnerBean? = null

    // Storage picked through an event of type 10. On update its id replaces userRoleBean.storageId
    // only when this is non-null.
    private var mUserStorageBean: UserStorageBean? = null

    // Fence ids sent as townId. Edit mode seeds it from userRoleBean and events of type 6 or 7
    // replace it, so in add mode it stays null until a fence is chosen.
    private var townId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_add
    }

    override fun initPresenter() {
        presenter = UserManagerPresenterImpl(this)
    }

    override fun initView() {
        // Any extras switch the title to the edit heading, but edit mode itself depends only on a
        // non-null "userRoleBean" entry.
        val bundle = intent.extras
        if (bundle != null) {
            userRoleBean = bundle.getSerializable("userRoleBean") as UserRoleBean?
            order_detail_title.text = "编辑角色"
        }

        order_detail_back.setOnClickListener(this)
        find_pwd_edit_view.setOnClickListener(this)
        find_pwd_btn.setOnClickListener(this)
        find_pwd_update_btn.setOnClickListener(this)
        find_pwd_delete_btn.setOnClickListener(this)
        login_phone_edit.setOnClickListener(this)

        find_level_view.setOnClickListener(this)

        // Edit mode prefills every field from the stored account and leaves only the update button
        // visible; the delete button is hidden here as well.
        if (userRoleBean != null) {
            townId = userRoleBean!!.townId
            login_phone_edit.text = userRoleBean!!.userTypeName
            find_pwd_edit.text = userRoleBean!!.townNames
            find_code_edit.setText(userRoleBean!!.name)
            find_again_pwd_edit.setText(userRoleBean!!.mobilePhone)
            store_add_edittext.setText(userRoleBean!!.password)
            find_pwd_update_btn.visibility = View.VISIBLE
            find_pwd_delete_btn.visibility = View.GONE
            find_pwd_btn.visibility = View.GONE
            // userType "4" shows the storage name in the area field. "2" shows the area name and
            // puts the fence names in the fence field. Any other type shows a notice that no area
            // is needed.
            if (userRoleBean!!.userType.equals("4")) {
                find_pwd_edit.text = userRoleBean!!.storageName
            } else if (userRoleBean!!.userType.equals("2")) {
                find_pwd_edit.text = userRoleBean!!.areaName
                find_level_edit.text = userRoleBean!!.townNames
            } else {
                find_pwd_edit.text = "不需要选择区域"
            }
        } else {
            // Add mode shows only the add button and prefills the initial password field with a
            // default value.
            find_pwd_update_btn.visibility = View.GONE
            find_pwd_delete_btn.visibility = View.GONE
            find_pwd_btn.visibility = View.VISIBLE
            store_add_edittext.setText("123456")
        }

        // Subscribes with this activity as the key, which onDestroy uses to release it. consumer
        // is a property initialized at construction, so it is already set when this runs.
        RxBus.getInstance().subscribe(this, SelectAddressEvent::class.java, consumer)

    }

    // Applies selection events by their type code. Type 5 sets the role and writes placeholder
    // text into the area and fence fields, which onClick compares against later. For example,
    // choosing "回收员" writes "请先选择区域" into the area field, and add is blocked until a type 9 event
    // replaces that text.
    private val consumer: Consumer<SelectAddressEvent> = Consumer {
        when (it.type) {
            5 -> {
                userRoleSelectTypeBean = it.userRoleSelectTypeBean
                login_phone_edit.text = userRoleSelectTypeBean?.roleName
                // These exact role-name literals also choose the branches in onClick. A role whose
                // name differs from both falls into the branch where no area and no fence may be
                // chosen.
                if (userRoleSelectTypeBean?.roleName.equals("入库员")) {
                    find_pwd_edit.text = "请选择仓库"
                    find_level_edit.text = "不允许选择电子围栏"
                    find_pwd_edit_text.text = "仓库选择"
                } else if (userRoleSelectTypeBean?.roleName.equals("回收员")) {
                    find_pwd_edit.text = "请先选择区域"
                    find_level_edit.text = "请先选择电子围栏"
                    find_pwd_edit_text.text = "区域选择"
                } else {
                    find_pwd_edit.text = "不允许选择区域"
                    find_level_edit.text = "不允许选择电子围栏"
                    find_pwd_edit_text.text = "区域选择"
                }
            }
            // Types 6 and 7 are handled identically. townId takes the new ids, and in edit mode
            // the names are also written back into userRoleBean before being displayed.
            6 -> {
                townId = it.townIds
                if (userRoleBean == null) {
                    find_level_edit.text = it.townNames
                } else {
                    userRoleBean?.townNames = it.townNames
                    find_level_edit.text = userRoleBean?.townNames
                }
            } 7 -> {
                townId = it.townIds
                if (userRoleBean == null) {
                    find_level_edit.text = it.townNames
                } else {
                    userRoleBean?.townNames = it.townNames
                    find_level_edit.text = userRoleBean?.townNames
                }
            }
            9 -> {
                // The stored partner later supplies areaId, areaName and level to add and update,
                // and it is the argument of the fence query.
                mOrderPartnerBean = it.orderPartnerBean
                find_pwd_edit.text = mOrderPartnerBean?.areaName
            }
            10 -> {
                // Only the storage id is sent later; the name is used just for display.
                mUserStorageBean = it.userStorageBean
                find_pwd_edit.text = mUserStorageBean?.storageName
            }
        }
    }

    override fun onClick(v: View?) {
        // Each button either starts a presenter request, whose result callback opens a dialog, or
        // runs validation followed by an add, update or delete request.
        when (v!!.id) {
            //返回
            R.id.order_detail_back -> finish()
            //选择要编辑的角色
            R.id.login_phone_edit -> (presenter as UserManagerPresenterImpl).gUserRoleSelectType(
                UserRoleDeleteBean()
            )
            //地址区域
            R.id.find_pwd_edit_view -> {
                // The action depends on the displayed role name: "回收员" loads partner areas, "入库员"
                // loads storages, and any other text only produces a toast.
                if (login_phone_edit.text.toString() == "回收员") {
                    (presenter as UserManagerPresenterImpl).gOrderPartnerArea()
                } else if (login_phone_edit.text.toString() == "入库员") {
                    val orderRkListRequestBean = OrderRkListRequestBean()
                    // Requests page 1 with a page size of 200, so only that first page of storages
                    // is offered.
                    orderRkListRequestBean.pageNo = "1"
                    orderRkListRequestBean.pageSize = "200"
                    (presenter as UserManagerPresenterImpl).gUserVStorageSelect(orderRkListRequestBean)
                } else {
                    if (find_pwd_edit.text.toString() == "请先选择身份") {
                        ToastUtils.showShort("请先选择身份")
                    } else {
                        ToastUtils.showShort(login_phone_edit.text.toString() + "不需要选择区域")
                    }
                }
            }
            //添加
            R.id.find_pwd_btn -> {
                // Add requires a role chosen in this session. Role-specific checks reject both the
                // placeholder text and an empty field, then the shared name, phone and password
                // checks run in order, and each failure stops with a toast.
                if (userRoleSelectTypeBean == null) {
                    ToastUtils.showShort("请先选择身份")
                } else {
                    if (login_phone_edit.text.toString() == "回收员") {
                        if (find_pwd_edit.text.toString() == "请先选择区域") {
                            ToastUtils.showShort("请先选择区域")
                            return
                        }
                        if (find_pwd_edit.text.toString() == "") {
                            ToastUtils.showShort("请先选择区域")
                            return
                        }
                        if (find_level_edit.text.toString() == "请先选择电子围栏") {
                            ToastUtils.showShort("请先选择电子围栏")
                            return
                        }
                        if (find_level_edit.text.toString() == "") {
                            ToastUtils.showShort("请先选择电子围栏")
                            return
                        }
                    }

                    if (login_phone_edit.text.toString() == "入库员") {
                        if (find_pwd_edit.text.toString() == "请选择仓库") {
                            ToastUtils.showShort("请选择仓库")
                            return
                        }
                        if (find_pwd_edit.text.toString() == "") {
                            ToastUtils.showShort("请选择仓库")
                            return
                        }
                    }

                    // StringUtils.isEmpty treats only null and zero length as empty, so a name
                    // made of spaces passes.
                    if (StringUtils.isEmpty(find_code_edit.text.toString())) {
                        ToastUtils.showShort("真实姓名不能为空")
                        return
                    }

                    if (StringUtils.isEmpty(find_again_pwd_edit.text.toString())) {
                        ToastUtils.showShort("手机号码不能为空")
                        return
                    }

                    // The phone number must match the library's simple mobile-number pattern, not
                    // just be non-empty.
                    if (!RegexUtils.isMobileSimple(find_again_pwd_edit.text.toString())) {
                        ToastUtils.showShort("手机号码格式不对")
                        return
                    }

                    if (StringUtils.isEmpty(store_add_edittext.text.toString())) {
                        ToastUtils.showShort("初始密码不能为空")
                        return
                    }

                    val userRoleAddBean = UserRoleAddBean()

                    userRoleAddBean.mobilePhone = find_again_pwd_edit.text.toString()

                    userRoleAddBean.name = find_code_edit.text.toString()

                    userRoleAddBean.userType = userRoleSelectTypeBean?.roleCode

                    userRoleAddBean.userTypeName = userRoleSelectTypeBean?.roleName

                    // The password is sent only in encrypted form, produced by AESUtil.encrypt
                    // with a fixed key.
                    userRoleAddBean.password = AESUtil.encrypt("YOUR_AES_KEY_16B", store_add_edittext.text.toString())

                    // For "回收员" townNames carries the fence names. Otherwise it carries the area
                    // field text, which for "入库员" is the storage name.
                    userRoleAddBean.townNames = if (login_phone_edit.text.toString() == "回收员") find_level_edit.text.toString() else find_pwd_edit.text.toString()

                    userRoleAddBean.townId = townId

                    // Storage and area values are copied whatever the role, so values not picked
                    // in this session are sent as null.
                    userRoleAddBean.storageId = mUserStorageBean?.id

                    userRoleAddBean.areaId = mOrderPartnerBean?.areaId

                    userRoleAddBean.areaName = mOrderPartnerBean?.areaName

                    userRoleAddBean.level = mOrderPartnerBean?.level

                    (presenter as UserManagerPresenterImpl).gUserRoleAdd(userRoleAddBean)
                }
            }
            //修改
            R.id.find_pwd_update_btn -> {
                // In edit mode this field starts with the stored userTypeName, so this check only
                // fails when that text equals the placeholder.
                if (login_phone_edit.text.toString() == "请先选择身份") {
                    ToastUtils.showShort("请先选择身份")
                    return
                }

                if (login_phone_edit.text.toString() == "回收员") {
                    if (find_pwd_edit.text.toString() == "请先选择区域") {
                        ToastUtils.showShort("请先选择区域")
                        return
                    }
                    if (find_pwd_edit.text.toString() == "") {
                        ToastUtils.showShort("请先选择区域")
                        return
                    }
                    if (find_pwd_edit.text.toString() == "请先选择区域") {
                        ToastUtils.showShort("请先选择区域")
                        return
                    }
                    if (find_pwd_edit.text.toString() == "") {
                        ToastUtils.showShort("请先选择区域")
                        return
                    }
                    if (find_level_edit.text.toString() == "请先选择电子围栏") {
                        ToastUtils.showShort("请先选择电子围栏")
                        return
                    }
                    if (find_level_edit.text.toString() == "") {
                        ToastUtils.showShort("请先选择电子围栏")
                        return
                    }
                }

                if (login_phone_edit.text.toString() == "入库员") {
                    if (find_pwd_edit.text.toString() == "请选择仓库") {
                        ToastUtils.showShort("请选择仓库")
                        return
                    }
                    if (find_pwd_edit.text.toString() == "") {
                        ToastUtils.showShort("请选择仓库")
                        return
                    }
                }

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

                val userRoleAddBean = UserRoleAddBean()

                userRoleAddBean.mobilePhone = find_again_pwd_edit.text.toString()
                userRoleAddBean.name = find_code_edit.text.toString()

                // Without a new role selection, the account keeps its original userType and
                // userTypeName.
                if (userRoleSelectTypeBean == null) {
                    userRoleAddBean.userType = userRoleBean?.userType
                } else {
                    userRoleAddBean.userType = userRoleSelectTypeBean?.roleCode
                }
                userRoleAddBean.userTypeName = if (userRoleSelectTypeBean == null) userRoleBean?.userTypeName else userRoleSelectTypeBean?.roleName
                userRoleAddBean.password = AESUtil.encrypt("YOUR_AES_KEY_16B", store_add_edittext.text.toString())


                userRoleAddBean.townNames = if (login_phone_edit.text.toString() == "回收员") find_level_edit.text.toString() else find_pwd_edit.text.toString()
                userRoleAddBean.townId = townId
                // oldUserType carries the role held before editing, next to the possibly new
                // userType.
                userRoleAddBean.oldUserType = userRoleBean?.userType
                userRoleAddBean.userId = userRoleBean?.userId
                // Area fields start from the stored account and are replaced together below only
                // when a new area was picked, so id, name and level always come from one source.
                userRoleAddBean.areaId = userRoleBean?.areaId
                userRoleAddBean.areaName = userRoleBean?.areaName
                userRoleAddBean.level = userRoleBean?.level
                userRoleAddBean.storageId = if (mUserStorageBean != null) mUserStorageBean?.id else userRoleBean?.storageId
                if (mOrderPartnerBean != null) {
                    userRoleAddBean.areaId = mOrderPartnerBean?.areaId
                    userRoleAddBean.areaName = mOrderPartnerBean?.areaName
                    userRoleAddBean.level = mOrderPartnerBean?.level
                }
                (presenter as UserManagerPresenterImpl).gUserRoleUpdate(userRoleAddBean)
            }
            //删除
            R.id.find_pwd_delete_btn -> {
                // The delete request is sent only from the confirmation dialog's confirm listener.
                // The request's id carries userId and extra carries userType.
                ComfirmDialogHelper.build(this)
                    .setTitle("友情提示")
                    .setContent("确定要删除当前用户吗？")
                    .setComfirmListenner {
                        val userRoleAddBean = UserRoleDeleteBean()
                        userRoleAddBean.id = userRoleBean?.userId
                        userRoleAddBean.extra = userRoleBean?.userType
                        (presenter as UserManagerPresenterImpl).gUserRoleDelete(userRoleAddBean)
                    }
                    .show()
            }
            //选择围栏
            R.id.find_level_view -> {
                // Fence selection needs an area picked in this session. For "回收员" that area is
                // passed to the fence query; any other role only produces a toast.
                if (mOrderPartnerBean == null) {
                    ToastUtils.showShort("请先选择区域")
                    return
                }
                if (login_phone_edit.text.toString() == "回收员") {
                    (presenter as UserManagerPresenterImpl).gOrderFenceByUser(mOrderPartnerBean!!)
                }else{
                    if (find_pwd_edit.text.toString() == "请先选择身份") {
                        ToastUtils.showShort("请先选择身份")
                    } else {
                        ToastUtils.showShort(login_phone_edit.text.toString() + "不需要选择区域")
                    }
                }

            }
        }
    }

    /**
     * 获取用户角色集合
     */
    override fun gUserRoleSelectResult(userRoleListBean: UserRoleListBean) {

    }

    /**
     * 获取用户角色集合
     */
    override fun gUserRoleSelectTypeResult(arrayList: ArrayList<UserRoleSelectTypeBean>) {
        // An empty list only shows a toast. Otherwise the dialog receives the list and the current
        // role name: the name picked in this session, else the edited account's role name, else
        // null in add mode.
        if (arrayList.size > 0) {
            val bundle = Bundle()
            bundle.putSerializable("userRoleSelectTypeBean", arrayList)
            if (userRoleSelectTypeBean != null) {
                bundle.putString("name", userRoleSelectTypeBean!!.roleName)
            } else {
                bundle.putString("name", userRoleBean?.userTypeName)
            }
            val roleSelectTypeDialogFragment = RoleSelectTypeDialogFragment()
            roleSelectTypeDialogFragment.arguments = bundle
            roleSelectTypeDialogFragment.show(supportFragmentManager, "RoleSelectTypeDialogFragment")
        } else {
            ToastUtils.showShort("没有角色可以选择!!")
        }
    }

    /**
     * 获取包裹任务接口
     */
    override fun gOrderPackageFindResult(string: PackageFindBean) {
    }

    /**
     * 获取分配网点信息集合
     */
    override fun gOrderPartnerAreaResult(arrayList: ArrayList<OrderPartnerBean>) {
        // Same pattern as the role picker: the partner list is passed with the current role name,
        // and an empty list only shows a toast.
        if (arrayList.size > 0) {
            val bundle = Bundle()
            bundle.putSerializable("orderPartnerBeans", arrayList)

            if (userRoleSelectTypeBean != null) {
                bundle.putString("name", userRoleSelectTypeBean!!.roleName)
            } else {
                bundle.putString("name", userRoleBean?.userTypeName)
            }

            val partenerSelectDialogFragment = PartenerSelectDialogFragment()
            partenerSelectDialogFragment.arguments = bundle
            partenerSelectDialogFragment.show(supportFragmentManager, "PartenerSelectDialogFragment")
        } else {
            ToastUtils.showShort("没有合伙人可以选择!!")
        }
    }

    /**
     * 地址选择级别接口
     */
    override fun gUserAddressLevelQueryResult(arrayList: ArrayList<UserAddressLevelBean>) {
        // The dialog receives the levels together with the current area field text under
        // "townNames".
        if (arrayList.size > 0) {
            val bundle = Bundle()
            bundle.putSerializable("userRoleSelectTypeBean", arrayList)
            bundle.putString("townNames", find_pwd_edit.text.toString())
            val roleSelectTypeDialogFragment = AddressLevelSelectDialogFragment()
            roleSelectTypeDialogFragment.arguments = bundle
            roleSelectTypeDialogFragment.show(supportFragmentManager, "RoleSelectTypeDialogFragment")
        } else {
            ToastUtils.showShort("没有区域可以选择!!")
        }
    }

    /**
     * 网点围栏接口
     */
    override fun gOrderFenceByUserResult(arrayList: ArrayList<OrderFenceUserBean>) {
        // The fence dialog receives the current area text under "townNames"; the choice returns as
        // an event of type 6 or 7.
        if (arrayList.size > 0) {
            val bundle = Bundle()
            bundle.putSerializable("userRoleSelectTypeBean", arrayList)
            bundle.putString("townNames", find_pwd_edit.text.toString())
            val roleSelectTypeDialogFragment = FenceUserSelectDialogFragment()
            roleSelectTypeDialogFragment.arguments = bundle
            roleSelectTypeDialogFragment.show(supportFragmentManager, "RoleSelectTypeDialogFragment")
        } else {
            ToastUtils.showShort("没有区域可以选择!!")
        }
    }

    /**
     * 查询仓库
     */
    override fun gUserVStorageSelectResult(userStorageListBean: UserStorageListBean) {
        // The list must be non-null here; an empty list only shows a toast, and otherwise the
        // storages and the current area text go to the storage dialog.
        if (userStorageListBean.list!!.size > 0) {
            val bundle = Bundle()
            bundle.putSerializable("userRoleSelectTypeBean", userStorageListBean.list)
            bundle.putString("townNames", find_pwd_edit.text.toString())
            val roleSelectTypeDialogFragment = UserStorageSelectDialogFragment()
            roleSelectTypeDialogFragment.arguments = bundle
            roleSelectTypeDialogFragment.show(supportFragmentManager, "UserStorageSelectDialogFragment")
        } else {
            ToastUtils.showShort("没有区域可以选择!!")
        }
    }


    /**
     * 用户角色添加
     */
    override fun gUserRoleAddResult(string: String) {
        // Posts SysEvent 5010 before finishing so that subscribers elsewhere can refresh. Delete
        // and update post the same code.
        val sysEvent = SysEvent()
        sysEvent.type = 5010
        RxBus.getInstance().post(sysEvent)
        ToastUtils.showShort("添加成功")
        finish()
    }

    /**
     * 用户角色删除
     */
    override fun gUserRoleDeleteResult(string: String) {
        val sysEvent = SysEvent()
        sysEvent.type = 5010
        RxBus.getInstance().post(sysEvent)
        ToastUtils.showShort("删除成功")
        finish()
    }

    /**
     * 修改用户角色接口
     */
    override fun gUserRoleUpdateResult(string: String) {
        val sysEvent = SysEvent()
        sysEvent.type = 5010
        RxBus.getInstance().post(sysEvent)
        ToastUtils.showShort("修改成功")
        finish()
    }

    override fun showLoading(s: String) {
        // Called by the presenter around its requests; the dialog is shown and dismissed against
        // this activity.
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // The error message is shown as a toast only when UIUtils.checkErrorLogin returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) ToastUtils.showShort(errorMsg)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases every subscription registered with this activity as the key, including
        // consumer, so events no longer reach this screen's views after it is destroyed.
        RxBus.getInstance().unSubcribe(this)
    }

}
