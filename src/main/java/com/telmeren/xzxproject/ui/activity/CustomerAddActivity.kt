/*
 * Collects a customer's name, mobile number, map-picked area and detail address, then sends them
 * to CustomerAddPresenterImpl to create or update a record. Edit mode starts when the launching
 * intent carries extras; the TargetInfoBean in them fills the form and decides which presenter
 * call runs. Place choices come back from GaodeActivity as SelectAddressEvent on RxBus. They land
 * in poiItem, which both save paths later read for area and coordinates. A successful save posts
 * TaskEvent (and, for edits, SelectEvent) on RxBus before closing.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View
import com.amap.api.services.core.PoiItem
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.AddUserTargetInfoRequestBean
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.bean.event.SelectEvent
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.CustomerAddContract
import com.telmeren.xzxproject.presenter.impl.CustomerAddPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.gaode.GaodeActivity
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_customer_add.*

class CustomerAddActivity : BaseActivity(), View.OnClickListener, CustomerAddContract.CustomerAddView {

    // Last place picked on the map; stays null until a type 2 SelectAddressEvent arrives, and
    // decides whether the area and coordinates get written on save.
    var poiItem: PoiItem? = null

    // Non-null means edit mode: onClick calls updateUserTargetInfo instead of addUserTargetInfo,
    // and the same object is edited in place and sent.
    var targetInfoBean:TargetInfoBean? = null

    override fun initPresenter() {
        presenter = CustomerAddPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_customer_add
    }

    override fun initView() {

        // Any extras switch the title and button, but the fields fill only if a TargetInfoBean is
        // found under "targetInfoBean".
        if (intent.extras!= null){
            order_detail_title.text = "编辑客户"
            find_pwd_btn.text = "保存"

            targetInfoBean = intent.extras!!.getSerializable("targetInfoBean") as TargetInfoBean?

            if (targetInfoBean != null) {
                login_phone_edit.setText(targetInfoBean?.userName)
                find_code_edit.setText(targetInfoBean?.mobile)
                find_pwd_edit.text = targetInfoBean?.addressArea
                find_again_pwd_edit.setText(targetInfoBean?.detailAddress)
                customer_add_mark.setText(targetInfoBean?.disc)
                // 1: not registered, 2: registered without deal, 3: deal closed
                when(targetInfoBean?.regsterType){
                    1->{
                        find_again_status.text = "未注册"
                        find_code_edit.isEnabled = true
                    }
                    // Types 2 and 3 lock the mobile field. A value outside 1 to 3 leaves both the
                    // status text and the enabled state as the layout sets them.
                    2->{
                        find_again_status.text = "未成交"
                        find_code_edit.isEnabled = false
                    }
                    3->{
                        find_again_status.text = "已成交"
                        find_code_edit.isEnabled = false
                    }
                }
            }
        }

        order_detail_back.setOnClickListener(this)
        find_pwd_edit.setOnClickListener(this)
        find_pwd_btn.setOnClickListener(this)

        // Subscription is keyed on this activity and released in onDestroy; the consumer property
        // is already set here because property initializers run at construction.
        RxBus.getInstance().subscribe(this,SelectAddressEvent::class.java,consumer)
    }

    // Ignores every event whose type is not 2, so other senders of SelectAddressEvent do not touch
    // this form.
    private val consumer = Consumer<SelectAddressEvent> { t ->
        if (t.type == 2) {

            LogUtils.d("adCode===>" + t.poiItem?.adCode)
            LogUtils.d("adName===>" + t.poiItem?.adName)
            LogUtils.d("businessArea===>" + t.poiItem?.businessArea)
            LogUtils.d("cityName===>" + t.poiItem?.cityName)
            LogUtils.d("direction===>" + t.poiItem?.direction)
            LogUtils.d("distance===>" + t.poiItem?.distance)
            LogUtils.d("latitude===>" + t.poiItem?.latLonPoint?.latitude)
            LogUtils.d("===>" + t.poiItem?.toString())

            if (t.poiItem != null){
                poiItem = t.poiItem
                // StringUtils.isEmpty treats null as empty, so a missing part becomes "" rather
                // than the text "null" that nullable concatenation would give; e.g. province "P",
                // city "C", adName null gives "PC".
                val province = if (StringUtils.isEmpty(poiItem?.provinceName)){
                    ""
                }else{
                    poiItem?.provinceName
                }
                val city = if (StringUtils.isEmpty(poiItem?.cityName)){
                    ""
                }else{
                    poiItem?.cityName
                }
                val district = if (StringUtils.isEmpty(poiItem?.adName)){
                    ""
                }else{
                    poiItem?.adName
                }

                find_pwd_edit.text = province+city+district

                // Replaces whatever detail address was typed with the POI's string form.
                find_again_pwd_edit.setText(poiItem?.toString()?:null)
            }

        }
    }

    // Posts TaskEvent type 1009 so other subscribers can react to the new record, then closes.
    override fun addUserTargetInfoResult(string: String) {
        ToastUtils.showShort("录入成功")

        val taskEvent = TaskEvent()
        taskEvent.type = 1009
        RxBus.getInstance().post(taskEvent)

        finish()
    }

    override fun updateUserTargetInfoResult(string: String) {
        ToastUtils.showShort("修改成功")

        val taskEvent = TaskEvent()
        taskEvent.type = 1009
        RxBus.getInstance().post(taskEvent)

        val selectEvent = SelectEvent()
        selectEvent.type = 5052
        // The bean already carries the edits written by updateUserTargetInfo, so subscribers get
        // the saved values.
        selectEvent.targetInfoBean = targetInfoBean
        RxBus.getInstance().post(selectEvent)

        finish()
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this,s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    // Shows the message only when UIUtils.checkErrorLogin returns true.
    override fun showError(code: String?, errorMsg: String?) {
        if (UIUtils.checkErrorLogin(code,errorMsg,this)){
            ToastUtils.showShort(errorMsg)
        }
    }

    override fun onClick(v: View?) {
        // A null view would throw here.
        when(v!!.id){
            R.id.order_detail_back->{
                finish()
            }
            R.id.find_pwd_edit->{
                // The pick comes back asynchronously through the RxBus consumer, not as an
                // activity result.
                ActivityUtils.startActivity(this@CustomerAddActivity,GaodeActivity::class.java)
            }
            R.id.find_pwd_btn->{

                val userName = login_phone_edit.text.toString()
                if (StringUtils.isEmpty(userName)){
                    ToastUtils.showShort("用户姓名不能为空")
                    return
                }
                val mobile = find_code_edit.text.toString()
                if (StringUtils.isEmpty(mobile)){
                    ToastUtils.showShort("用户手机号不能为空")
                    return
                }
                val detailAddress = find_again_pwd_edit.text.toString()
                if (StringUtils.isEmpty(detailAddress)){
                    ToastUtils.showShort("详细地址不能为空")
                    return
                }

                // Only the length is checked, so any 11 characters pass.
                if(mobile.length != 11){
                    ToastUtils.showShort("用户手机号格式不正确")
                    return
                }

                // In add mode this guarantees poiItem is set, so addUserTargetInfo always has a
                // place; in edit mode the loaded area is kept if none was picked.
                if (poiItem == null && targetInfoBean == null){
                    ToastUtils.showShort("您还没有选择地址")
                    return
                }

                // This reads the same field as detailAddress, which was already checked as non-empty.
                val detailText = find_again_pwd_edit.text.toString()
                val mark = customer_add_mark.text.toString()

                // Both paths receive detailText, which feeds both the remark and the detailed
                // address.
                if (targetInfoBean == null){
                    addUserTargetInfo(userName,mobile,detailText,mark)
                }else{
                    updateUserTargetInfo(userName,mobile,detailText,mark)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)
    }

    /**
     * 添加标的
     */
    private fun addUserTargetInfo(userName:String,mobile:String,detailAddress:String,disc:String){

        // Builds a fresh request from the form and the picked place, plus the logged-in user's
        // phone and id from CacheManager.
        val addTargetBean = AddUserTargetInfoRequestBean()

        var province = if (StringUtils.isEmpty(poiItem?.provinceName)){
            ""
        }else{
            poiItem?.provinceName
        }
        var city = if (StringUtils.isEmpty(poiItem?.cityName)){
            ""
        }else{
            poiItem?.cityName
        }
        var district = if (StringUtils.isEmpty(poiItem?.adName)){
            ""
        }else{
            poiItem?.adName
        }

        addTargetBean.addressArea = province+city+district
        addTargetBean.addressRemark = detailAddress
        addTargetBean.detailAddress = detailAddress
        addTargetBean.disc = disc
        // poiItem is non-null here because the check in onClick rejects add mode without it; the
        // coordinates are sent as strings.
        addTargetBean.latitude = poiItem?.latLonPoint?.latitude.toString()
        addTargetBean.longitude = poiItem?.latLonPoint?.longitude.toString()
        addTargetBean.mobile = mobile
        val loginResponsBean = CacheManager.instence.loginResponsBean
        addTargetBean.mobilePhone = loginResponsBean?.mobilePhone
        addTargetBean.userId = CacheManager.instence.getUserId("6")
        addTargetBean.userName = userName

        (presenter as CustomerAddPresenterImpl).addUserTargetInfo(addTargetBean)

    }

    /**
     * 修改标的
     */
    private fun updateUserTargetInfo(userName:String,mobile:String,detailAddress:String,disc:String){

        // Mutates the shared targetInfoBean, so the SelectEvent posted after success carries these
        // values.
        targetInfoBean!!.userName = userName
        // Must run before mobile is overwritten, otherwise oldMobile would hold the new number.
        targetInfoBean!!.oldMobile = targetInfoBean!!.mobile
        targetInfoBean!!.mobile = mobile

        val loginResponsBean = CacheManager.instence.loginResponsBean
        targetInfoBean!!.mobilePhone = loginResponsBean?.mobilePhone

        // If no new place was picked, the area and coordinates stay as loaded.
        if (poiItem != null){
            var province = if (StringUtils.isEmpty(poiItem?.provinceName)){
                ""
            }else{
                poiItem?.provinceName
            }
            var city = if (StringUtils.isEmpty(poiItem?.cityName)){
                ""
            }else{
                poiItem?.cityName
            }
            var district = if (StringUtils.isEmpty(poiItem?.adName)){
                ""
            }else{
                poiItem?.adName
            }

            targetInfoBean!!.addressArea = province+city+district
            targetInfoBean!!.latitude = poiItem?.latLonPoint?.latitude.toString()
            targetInfoBean!!.longitude = poiItem?.latLonPoint?.longitude.toString()
        }

        // The typed detail text is stored as both the remark and the detailed address.
        targetInfoBean!!.addressRemark = detailAddress
        targetInfoBean!!.detailAddress = detailAddress
        targetInfoBean!!.disc = disc

        (presenter as CustomerAddPresenterImpl).updateUserTargetInfo(targetInfoBean!!)
    }
}
