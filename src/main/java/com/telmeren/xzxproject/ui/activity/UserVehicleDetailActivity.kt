/*
 * Edits one user's vehicle record. It loads a UserVehicleBean from the intent and shows its
 * storage name, vehicle number, user name and weight. The storage and recycler rows ask the
 * presenter for a list, and the result callbacks show that list in a selection dialog. Picks come
 * back as SelectAddressEvent over RxBus, subscribed in initView and unsubscribed in onDestroy. The
 * save button checks the weight, copies any picked ids into the bean and sends it to the
 * presenter. On success it posts a SysEvent and closes.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.StoreUserResponseBean
import com.telmeren.xzxproject.bean.UserStorageBean
import com.telmeren.xzxproject.bean.UserStorageListBean
import com.telmeren.xzxproject.bean.UserVehicleBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.UserVehicleDetailContract
import com.telmeren.xzxproject.presenter.impl.UserVehicleDetailPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.StoreSelectStorageDialogFragment
import com.telmeren.xzxproject.ui.dialog.StoreSelectUserDialogFragment
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_user_vehicle_detail.*

class UserVehicleDetailActivity : BaseActivity(), View.OnClickListener, UserVehicleDetailContract.UserVehicleDetailView {


    // Recycler picked through a type 3 event; while it stays null, saving keeps the bean's
    // existing userId.
    private var storeUserResponseBean: OtherUserResponseBean? = null
    private var userVehicleBean: UserVehicleBean?=null
    // Storage picked through a type 4 event; while it stays null, saving keeps the bean's existing
    // storageId.
    private var userStorageBean: UserStorageBean? = null
    override fun initPresenter() {
        presenter = UserVehicleDetailPresenterImpl(this)
    }

    override fun initView() {
        // The activity must be started with extras; without them this throws before any view is
        // filled.
        val bundle: Bundle = intent.extras!!
        // A missing key leaves the bean null, which the views tolerate, but saving dereferences it
        // with !! and would throw.
        userVehicleBean = bundle.getSerializable("userVehicleBean") as UserVehicleBean?
        vehicle_detail_one_store_name.text=userVehicleBean?.storageName
        vehicle_detail_two_store_name.text=userVehicleBean?.vehicleNo
        vehicle_detail_three_store_name.text=userVehicleBean?.userName
        // The weight typed into this same view is read back on save, so the user edits it here.
        vehicle_detail_four_store_name.setText(userVehicleBean?.weight)
        order_detail_back.setOnClickListener(this)
        find_pwd_btn.setOnClickListener(this)
        vehicle_detail_one_view.setOnClickListener(this)
        vehicle_detail_three_view.setOnClickListener(this)
        //选择仓库或回收员后的回调函数
        RxBus.getInstance().subscribe(this, SelectAddressEvent::class.java, consumer)
    }

    override fun onClick(v: View?) {
        // A null view throws here; every registered view has one of the ids handled below.
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            //选择仓库
            R.id.vehicle_detail_one_view -> {
                // Only a single page of up to 200 storages is requested.
                val orderRkListRequestBean = OrderRkListRequestBean()
                orderRkListRequestBean.pageNo = "1"
                orderRkListRequestBean.pageSize = "200"
                (presenter as UserVehicleDetailPresenterImpl).gUserVStorageSelect(orderRkListRequestBean)
            }
            //选择回收员
            R.id.vehicle_detail_three_view -> {
                val orderRkListRequestBean = OrderRkListRequestBean()
                orderRkListRequestBean.pageNo = "1"
                orderRkListRequestBean.pageSize = "200"
                // The request matches the storage one except for this extra value.
                orderRkListRequestBean.extra="2"
                (presenter as UserVehicleDetailPresenterImpl).gOtherUserSelect(orderRkListRequestBean)
            }
            R.id.find_pwd_btn -> {
                // The parsed value is checked for zero, so input such as "0" or "0.00" is rejected
                // with a toast and nothing is sent.
                val doubleMoney=UIUtils.parseDouble(vehicle_detail_four_store_name.text.toString())
                if (doubleMoney==0.0){
                    ToastUtils.showShort("空车重量不能为0")
                    return
                }
                // The ids are overwritten only when the user picked something in this session.
                if (storeUserResponseBean!=null){
                    userVehicleBean!!.userId=storeUserResponseBean!!.userId
                }
                if (userStorageBean!=null){
                    userVehicleBean!!.storageId=userStorageBean!!.storageId
                }
                // The weight is stored as the Double's string, so "1.50" is sent as "1.5".
                userVehicleBean!!.weight=doubleMoney.toString()
                // The activity's own bean instance is sent, so the edits above stay on it even if
                // the update fails.
                val orderRkListRequestBean = userVehicleBean!!
                (presenter as UserVehicleDetailPresenterImpl).gUserVehicleUpdate(orderRkListRequestBean)
            }
        }
    }

    /**
     * 获取仓库列表
     */
    override fun gUserVStorageSelectResult(userStorageListBean: UserStorageListBean) {
        // A null or empty list shows a toast instead of an empty dialog.
        if (userStorageListBean.list != null && userStorageListBean.list!!.size > 0) {
            val bundle = Bundle()
            bundle.putSerializable("userStorageBeans", userStorageListBean.list)
            // The current storage name goes to the dialog along with the list.
            bundle.putString("storageName",userVehicleBean?.storageName)
            val dialogFragment = StoreSelectStorageDialogFragment()
            dialogFragment.arguments = bundle
            dialogFragment.show(supportFragmentManager, "StoreSelectStorageDialogFragment")
        } else {
            ToastUtils.showShort("没有仓库可以选择!!")
        }
    }

    /**
     * 获取回收员列表
     */
    override fun gUserOtherUserSelect(arrayList: ArrayList<OtherUserResponseBean>) {
        // An empty list shows a toast instead of the dialog.
        if (arrayList.size > 0) {
            val bundle = Bundle()
            bundle.putSerializable("storeUserResponseBeans", arrayList)
            bundle.putString("userName",userVehicleBean?.userName)
            val dialogFragment = StoreSelectUserDialogFragment()
            dialogFragment.arguments = bundle
            dialogFragment.show(supportFragmentManager, "storeSelectUserDialogFragment")
        } else {
            ToastUtils.showShort("没有回收员可以选择!!")
        }
    }

    /**
     * 获取回收员列表
     */
    override fun gSysStoreSelectUserResult(countResponseBean: ArrayList<StoreUserResponseBean>) {
        if (countResponseBean.size > 0) {
            val bundle = Bundle()
            // Each StoreUserResponseBean is copied into an OtherUserResponseBean, keeping only
            // userId, name and mobilePhone. This lets the same dialog and key get one element type
            // from both recycler sources.
            bundle.putSerializable("storeUserResponseBeans", ArrayList(countResponseBean.map { s -> OtherUserResponseBean().apply { userId = s.userId; name = s.name; mobilePhone = s.mobilePhone } }))
            bundle.putString("userName",userVehicleBean?.userName)
            val dialogFragment = StoreSelectUserDialogFragment()
            dialogFragment.arguments = bundle
            dialogFragment.show(supportFragmentManager, "storeSelectUserDialogFragment")
        } else {
            ToastUtils.showShort("没有回收员可以选择!!")
        }
    }

    /**
     * 获取回收员列表
     */
    override fun gOtherUserSelectResult(otherUserListBean: OtherUserListBean) {
        // A null or empty list shows a toast; otherwise the list goes to the same recycler dialog
        // as above.
        if (otherUserListBean.list != null && otherUserListBean.list!!.size > 0) {
            val bundle = Bundle()
            bundle.putSerializable("storeUserResponseBeans", otherUserListBean.list)
            bundle.putString("userName",userVehicleBean?.userName)
            val dialogFragment = StoreSelectUserDialogFragment()
            dialogFragment.arguments = bundle
            dialogFragment.show(supportFragmentManager, "storeSelectUserDialogFragment")
        } else {
            ToastUtils.showShort("没有回收员可以选择!!")
        }
    }

    /**
     * 修改车辆信息返回回调
     */
    override fun gUserVehicleUpdateResult(string: String) {
        val sysEvent= SysEvent()
        // The event is posted before finish so that subscribers elsewhere learn of the update.
        sysEvent.type=5007
        RxBus.getInstance().post(sysEvent)
        finish()
        ToastUtils.showShort("修改成功")
    }

    // Property initializers run at construction, before initView, so this consumer is already set
    // when it is subscribed. Event types other than 3 and 4 are ignored.
    private val consumer = Consumer<SelectAddressEvent> { selectAddressEvent ->
        when (selectAddressEvent!!.type) {
            //选择用户
            3 -> {
                storeUserResponseBean = selectAddressEvent.otherUserResponseBean
                // The name shown here only changes the display; the id is copied into the bean
                // only on save.
                vehicle_detail_three_store_name.text = storeUserResponseBean?.name
            }
            4 -> {
                userStorageBean = selectAddressEvent.userStorageBean
                vehicle_detail_one_store_name.text = userStorageBean?.storageName
            }
        }
    }

    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the subscription stops the consumer from writing to views of a destroyed
        // activity.
        RxBus.getInstance().unSubcribe(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_vehicle_detail
    }

    /**
     * Loading...
     */
    override fun showLoading(s: String) {
        // Shows the loading dialog the presenter requests while a call runs.
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }
}
