/*
 * Screen for adding a new store, or for editing or deleting one when a SysStoreBean arrives in the
 * intent extras. In add mode it asks for coarse location and starts locating so the region text
 * can be prefilled. An address picked on the map screen and a chosen user come back as RxBus
 * SelectAddressEvent values of type 2 and 3, and land in poiItem and storeUserResponseBean. The
 * buttons check those fields, fill a request bean and hand it to the presenter. Each success
 * callback posts a type 5006 SysEvent and closes the screen, and onDestroy releases the
 * subscription and the locating.
 */
package com.telmeren.xzxproject.ui.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.PoiItem
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.StoreUserResponseBean
import com.telmeren.xzxproject.bean.SysStoreAddBean
import com.telmeren.xzxproject.bean.SysStoreBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.StoreAddContract
import com.telmeren.xzxproject.presenter.impl.StoreAddPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.StoreSelectUserDialogFragment
import com.telmeren.xzxproject.ui.gaode.GaodeActivity
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.LocationUtils
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_store_add.*

class StoreAddActivity : BaseActivity(), View.OnClickListener, StoreAddContract.StoreAddView {
    private var locationUtil: LocationUtils? = null
    private var aMapLocation: AMapLocation? = null
    // Set only by a type 2 event; null means no address was picked here, which blocks adding and
    // leaves the stored address untouched on update.
    var poiItem: PoiItem? = null
    // Set only by a type 3 event; required for adding, optional for updating.
    private var storeUserResponseBean: StoreUserResponseBean? = null
    // Non-null puts the screen in edit mode; this same object is changed in place and sent on
    // update.
    private var sysStoreBean: SysStoreBean? = null

    override fun initPresenter() {
        presenter = StoreAddPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_add
    }

    override fun initView() {
        if (intent.extras != null) {
            // Cast to a nullable type, so a missing key simply leaves add mode in place.
            sysStoreBean = intent.extras!!.getSerializable("sysStoreBean") as SysStoreBean?
            order_detail_title.text = "门店编辑"
        }
        order_detail_back.setOnClickListener(this)
        login_phone_edit.setOnClickListener(this)
        find_pwd_edit.setOnClickListener(this)
        find_code_edit.setOnClickListener(this)
        find_pwd_btn.setOnClickListener(this)
        find_pwd_update_btn.setOnClickListener(this)
        find_pwd_delete_btn.setOnClickListener(this)
        //修改界面逻辑
        if (sysStoreBean != null) {
            login_phone_edit.text = sysStoreBean?.provinceName + "、" + sysStoreBean?.cityName + "、" + sysStoreBean?.townshipName
            find_pwd_edit.text = sysStoreBean?.detailAddress
            find_code_edit.text = sysStoreBean?.userName
            find_again_pwd_edit.text = sysStoreBean?.mobilePhone
            // The switch is on when flag is "0"; both save paths write it back the same way, on
            // giving "0" and off giving "1".
            store_add_switch.isChecked = sysStoreBean?.flag.equals("0")
            find_pwd_update_btn.visibility = View.VISIBLE
            find_pwd_delete_btn.visibility = View.VISIBLE
            find_pwd_btn.visibility = View.GONE
        } else {//新增界面逻辑
            find_pwd_update_btn.visibility = View.GONE
            find_pwd_delete_btn.visibility = View.GONE
            find_pwd_btn.visibility = View.VISIBLE
            // Must run before the permission request, because onPermissionGranted dereferences
            // locationUtil with !!.
            setLocationCallBack()
            PermissionUtils.requestPermissions(this, 120, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                    object : PermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            locationUtil!!.startLocate(this@StoreAddActivity)
                        }

                        override fun onPermissionDenied(deniedPermissions: Array<String>) {
                            ToastUtils.showShort("获取权限失败")
                        }
                    })
        }
        // Subscribed in both modes; consumer is a property initializer, so it is already set when
        // initView runs.
        RxBus.getInstance().subscribe(this, SelectAddressEvent::class.java, consumer)
    }

    private fun setLocationCallBack() {
        locationUtil = LocationUtils()
        // Only the first fix writes the region text; later fixes just replace aMapLocation, so the
        // shown text stays as first set.
        locationUtil!!.setLocationCallBack { name, latitude, longitude, location ->
            if (aMapLocation == null) {
                aMapLocation = location
                login_phone_edit.text = aMapLocation!!.province + "、" + aMapLocation!!.city + "、" + aMapLocation!!.district
            } else {
                aMapLocation = location
            }
        }
    }

    private val consumer = Consumer<SelectAddressEvent> {
        // Type 2 carries a picked POI and type 3 a picked user; other types are ignored.
        when (it.type) {
            2 -> {
                LogUtils.d("adCode===>" + it.poiItem?.adCode)
                LogUtils.d("adName===>" + it.poiItem?.adName)
                LogUtils.d("businessArea===>" + it.poiItem?.businessArea)
                LogUtils.d("cityName===>" + it.poiItem?.cityName)
                LogUtils.d("direction===>" + it.poiItem?.direction)
                LogUtils.d("distance===>" + it.poiItem?.distance)
                LogUtils.d("latitude===>" + it.poiItem?.latLonPoint?.latitude)
                LogUtils.d("===>" + it.poiItem?.toString())
                if (it.poiItem != null) {
                    poiItem = it.poiItem
                    // The POI's direction is shown as the third region part, and the save paths
                    // store the POI's district (adName) as townshipName.
                    login_phone_edit.text = poiItem!!.provinceName + "、" + poiItem!!.cityName + "、" + poiItem!!.direction
                    // The detail field shows the POI's toString(), which is also what both save
                    // paths send as detailAddress.
                    find_pwd_edit.text = poiItem?.toString()
                }
            }

            3 -> {
                // Copies the event's OtherUserResponseBean into a StoreUserResponseBean; a null
                // bean on the event clears the current selection to null.
                storeUserResponseBean = it.otherUserResponseBean?.let { o -> StoreUserResponseBean().apply { userId = o.userId; name = o.name; mobilePhone = o.mobilePhone } }
                find_code_edit.text = storeUserResponseBean?.name
                find_again_pwd_edit.text = storeUserResponseBean?.mobilePhone
            }
            else -> {
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
            R.id.find_pwd_edit -> {//链接高德定位搜索地址
                ActivityUtils.startActivity(this, GaodeActivity::class.java)
            }
            R.id.find_code_edit -> {//选择回收员
                (presenter as StoreAddPresenterImpl).gSysStoreSelectUser()
            }
            // Checks run in order, and each failure stops with its own toast: address, then user,
            // then phone format, then region parts.
            R.id.find_pwd_btn ->
                if (poiItem == null) {
                    ToastUtils.showShort("您还没有选择位置")
                } else if (storeUserResponseBean == null) {
                    ToastUtils.showShort("您还没有选择回收员")
                } else {
                    //判断手机号码是否合法
                    if (!RegexUtils.isMobileSimple(find_again_pwd_edit.text.toString())) {
                        ToastUtils.showShort("电话号码不正确,请检查后输入")
                    } else {
                        val sysStoreAddBean = SysStoreAddBean()
                        sysStoreAddBean.userId = storeUserResponseBean?.userId
                        sysStoreAddBean.flag = if (!store_add_switch.isChecked) "1" else "0"
                        sysStoreAddBean.mobilePhone = storeUserResponseBean?.mobilePhone
                        sysStoreAddBean.userName = storeUserResponseBean?.name
                        // With no latLonPoint the safe call gives null, and toString() turns it
                        // into the text "null".
                        sysStoreAddBean.latitude = poiItem?.latLonPoint?.latitude.toString()
                        sysStoreAddBean.longitude = poiItem?.latLonPoint?.longitude.toString()
                        // Null or empty parts become "", and any empty part aborts; for province
                        // "A", city "B" and district "C", addressArea becomes "ABC".
                        val provinceName = if (StringUtils.isEmpty(poiItem?.provinceName)) "" else poiItem?.provinceName
                        val cityName = if (StringUtils.isEmpty(poiItem?.cityName)) "" else poiItem?.cityName
                        val townshipName = if (StringUtils.isEmpty(poiItem?.adName)) "" else poiItem?.adName
                        if (StringUtils.isEmpty(provinceName) || StringUtils.isEmpty(cityName) || StringUtils.isEmpty(townshipName)) {
                            ToastUtils.showShort("地址选择有误,请重新选择!")
                        } else {
                            sysStoreAddBean.provinceName = provinceName
                            sysStoreAddBean.cityName = cityName
                            sysStoreAddBean.townshipName = townshipName
                            sysStoreAddBean.addressArea = provinceName + cityName + townshipName
                            sysStoreAddBean.detailAddress = poiItem?.toString()
                            (presenter as StoreAddPresenterImpl).gSysStoreAdd(sysStoreAddBean)
                        }
                    }
                }
            R.id.find_pwd_update_btn -> {//修改门店信息
                // The address is replaced only when a new POI was picked this session; otherwise
                // the bean keeps the values it arrived with.
                if (poiItem != null) {
                    sysStoreBean?.latitude = poiItem?.latLonPoint?.latitude.toString()
                    sysStoreBean?.longitude = poiItem?.latLonPoint?.longitude.toString()
                    val provinceName = if (StringUtils.isEmpty(poiItem?.provinceName)) "" else poiItem?.provinceName
                    val cityName = if (StringUtils.isEmpty(poiItem?.cityName)) "" else poiItem?.cityName
                    val townshipName = if (StringUtils.isEmpty(poiItem?.adName)) "" else poiItem?.adName
                    if (StringUtils.isEmpty(provinceName) || StringUtils.isEmpty(cityName) || StringUtils.isEmpty(townshipName)) {
                        ToastUtils.showShort("地址选择有误,请重新选择!")
                        // Returns from onClick, so a bad region cancels the whole update,
                        // including the user and flag changes below.
                        return
                    } else {
                        sysStoreBean?.provinceName = provinceName
                        sysStoreBean?.cityName = cityName
                        sysStoreBean?.townshipName = townshipName
                        sysStoreBean?.addressArea = provinceName + cityName + townshipName
                        sysStoreBean?.detailAddress = poiItem?.toString()
                    }
                }
                // The user fields change only if a new user was chosen.
                if (storeUserResponseBean != null) {
                    sysStoreBean?.userId = storeUserResponseBean?.userId
                    sysStoreBean?.mobilePhone = storeUserResponseBean?.mobilePhone
                    sysStoreBean?.userName = storeUserResponseBean?.name
                }
                sysStoreBean?.flag = if (!store_add_switch.isChecked) "1" else "0"
                (presenter as StoreAddPresenterImpl).gSysStoreUpdate(sysStoreBean!!)
            }
            R.id.find_pwd_delete_btn -> {//删除当前门店
                // The delete request is sent only from the dialog's confirm callback, using the
                // store's id.
                ComfirmDialogHelper.build(this)
                        .setTitle("友情提示")
                        .setContent("确定要删除当前门店吗？")
                        .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                            override fun comfirm() {
                                (presenter as StoreAddPresenterImpl).gSysStoreDelete(sysStoreBean?.id!!)
                            }

                        })
                        .show()
            }
        }
    }

    /**
     * 删除门店列表返回
     */
    override fun gSysStoreDeleteResult(string: String) {
        val sysEvent = SysEvent()
        // The same type 5006 event follows add, update and delete, so subscribers to that type
        // hear of each change before this screen closes.
        sysEvent.type = 5006
        RxBus.getInstance().post(sysEvent)
        ToastUtils.showShort("删除成功")
        finish()
    }

    /**
     * 修改门店信息接口返回值
     */
    override fun gSysStoreUpdateResult(string: String) {
        val sysEvent = SysEvent()
        sysEvent.type = 5006
        RxBus.getInstance().post(sysEvent)
        ToastUtils.showShort("修改成功")
        finish()
    }

    /**
     * 选择回收列表返回数据结果
     */
    override fun gSysStoreSelectUserResult(countResponseBean: ArrayList<StoreUserResponseBean>) {
        // An empty list shows a toast and opens no dialog.
        if (countResponseBean.size > 0) {
            val bundle = Bundle()
            // Converted to OtherUserResponseBean for the dialog, the reverse of the mapping done
            // when a type 3 event comes back.
            bundle.putSerializable("storeUserResponseBeans", ArrayList(countResponseBean.map { s -> OtherUserResponseBean().apply { userId = s.userId; name = s.name; mobilePhone = s.mobilePhone } }))
            if (sysStoreBean != null) {
                // In edit mode the dialog also gets the store's current user name.
                bundle.putString("userName", sysStoreBean?.userName)
            }
            val storeSelectUserDialogFragment = StoreSelectUserDialogFragment()
            storeSelectUserDialogFragment.arguments = bundle
            storeSelectUserDialogFragment.show(supportFragmentManager, "storeSelectUserDialogFragment")
        } else {
            ToastUtils.showShort("没有回收员可以选择!!")
        }

    }

    /**
     * 添加门店返回结果
     */
    override fun gSysStoreAddResult(string: String) {
        val sysEvent = SysEvent()
        sysEvent.type = 5006
        RxBus.getInstance().post(sysEvent)
        ToastUtils.showShort("添加成功")
        finish()
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // The toast is shown only when checkErrorLogin returns true for this code and message.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing stops the consumer from writing to this screen's views after it is
        // destroyed; locating is stopped and released as well.
        RxBus.getInstance().unSubcribe(this)
        if (locationUtil != null) {
            locationUtil!!.stopLocate()
            locationUtil = null
        }
    }
}
