/*
 * Lets the user place a pickup order for a customer whose details come either from an
 * OrderCustomerBean passed in the intent or from an address picked on a map screen. initView reads
 * the extras, locks the prefilled fields, asks the presenter for rebate rules and subscribes to
 * SelectAddressEvent on RxBus. The presenter answers through the view callbacks below, which store
 * the rule beans and fill the rebate banner. onClick checks the form and builds an
 * OrderAddRequestBean from poiItem or orderCustomerBean. The reserve-time result builds a
 * day/hour/minute picker that writes selectTime, and onDestroy undoes the timer and RxBus
 * subscription set up in initView.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.addapp.pickers.entity.City
import cn.addapp.pickers.entity.County
import cn.addapp.pickers.entity.Province

import com.amap.api.services.core.PoiItem
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderAddRequestBean
import com.telmeren.xzxproject.bean.OrderCustomerBean
import com.telmeren.xzxproject.bean.ReserveTimeResponseBean
import com.telmeren.xzxproject.bean.RuleFindResponseBean
import com.telmeren.xzxproject.bean.RuleFindStepPrebateBean
import com.telmeren.xzxproject.bean.RuleFindWeightResponseBean
import com.telmeren.xzxproject.bean.VerifyCodeRequestBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.CustomerOrderAddContract
import com.telmeren.xzxproject.presenter.impl.CustomerOrderAddPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.ActivityRuleDialogFragment
import com.telmeren.xzxproject.ui.gaode.GaodeActivity
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.AddressPickTask
import com.telmeren.xzxproject.util.CountDownTimerUtils
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

class CustomerOrderAddActivity : BaseActivity(), View.OnClickListener, CustomerOrderAddContract.CustomerOrderAddView {

    /**
     * Set only from the intent extras. While it is non-null, clicks on the address field are
     * ignored, and the order takes its address from this bean unless poiItem is also set.
     */
    var orderCustomerBean: OrderCustomerBean? = null
    //地址类
    var poiItem: PoiItem? = null
    /**
     * Latest step-rebate response. Its rebateRules and conversionPerUnit go to the rule dialog and
     * its ruleId goes into the order; all stay null until ruleFindStepPrebateResult runs.
     */
    var mRuleFindResponseBean: RuleFindResponseBean? = null
    /**
     * Latest weight-rebate response, passed whole to the rule dialog when the banner or warning
     * icon is clicked.
     */
    var mRuleFindWeightResponseBean: RuleFindWeightResponseBean? = null
    /**
     * Created in initView, started when the verification code is sent, and cancelled and cleared
     * in onDestroy.
     */
    var countDownTimerUtils: CountDownTimerUtils? = null
    /**
     * Holds the picked day text, a space, then hour and minute joined by a colon. While it is
     * empty the order sends the placeholder time instead.
     */
    var selectTime = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_customer_order_add

    }

    override fun initPresenter() {
        // Other methods cast presenter to CustomerOrderAddPresenterImpl, so it must stay this
        // class.
        presenter = CustomerOrderAddPresenterImpl(this)
    }

    override fun initView() {
        //获取界面传递的数据
        if (intent.extras != null) {
            // A missing "orderCustomerBean" key makes the cast give null, and the ?. reads below
            // then leave the fields without customer values.
            val bundle = intent.extras
            //如果不为null,给相关字段赋值
            orderCustomerBean = bundle!!.getSerializable("orderCustomerBean") as OrderCustomerBean?
            //赋值
            val loginPhoneEdit = findViewById<EditText>(R.id.login_phone_edit)
            loginPhoneEdit.setText(orderCustomerBean?.relaName)

            val findPwdEdit = findViewById<TextView>(R.id.find_pwd_edit)
            // The clickable address field shows the area and the detail address joined together,
            // while the editable detail field gets only the address.
            findPwdEdit.text = orderCustomerBean?.addressArea + orderCustomerBean?.address

            val findAgainPwdEdit = findViewById<EditText>(R.id.find_again_pwd_edit)
            findAgainPwdEdit.setText(orderCustomerBean?.address)

            val findCodeEdit = findViewById<EditText>(R.id.find_code_edit)
            findCodeEdit.setText(orderCustomerBean?.relaPhone)

            // Clears both focus flags, so the prefilled name, detail address and phone cannot be
            // edited; the grey colour below marks them as read-only.
            unFouseInput(loginPhoneEdit)
            unFouseInput(findAgainPwdEdit)
            unFouseInput(findCodeEdit)

            loginPhoneEdit.setTextColor(resources.getColor(R.color._d0d0d0))
            findAgainPwdEdit.setTextColor(resources.getColor(R.color._d0d0d0))
            findCodeEdit.setTextColor(resources.getColor(R.color._d0d0d0))



            //获取活动先
            val bean = RuleFindStepPrebateBean()
            // The rebate query is built from the customer's region; the map-selection consumer
            // sends the same request for a newly picked place.
            bean.type = "1"
            bean.provinceName = orderCustomerBean?.provinceName
            bean.cityName = orderCustomerBean?.cityName
            bean.townshipName = orderCustomerBean?.townshipName

            (presenter as CustomerOrderAddPresenterImpl).ruleFindWeightRebate(bean) //请求规则活动

        }


        // Every clickable view uses this activity as its listener, so all clicks go through the
        // single when block in onClick.
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)

        findViewById<TextView>(R.id.find_pwd_edit).setOnClickListener(this)
        findViewById<TextView>(R.id.find_time_edit).setOnClickListener(this)//选择时间
        findViewById<TextView>(R.id.login_pwd_code).setOnClickListener(this)
        findViewById<TextView>(R.id.find_pwd_btn).setOnClickListener(this)//下单

        findViewById<ImageView>(R.id.customer_order_add_warn).setOnClickListener(this)//活动
        findViewById<LinearLayout>(R.id.customer_order_add_linear).setOnClickListener(this)//活动


        // The helper gets a 60000 ms span and a 1000 ms interval and drives the get-code text
        // view, which shows the resend countdown.
        countDownTimerUtils = CountDownTimerUtils(findViewById<TextView>(R.id.login_pwd_code), 60000, 1000)

        //注册事件
        RxBus.getInstance().subscribe(this, SelectAddressEvent::class.java, consumer)


    }

    /**
     * Turning off both flags keeps the field from taking focus either by touch or by other means,
     * so no keyboard opens for it.
     */
    private fun unFouseInput(editText: EditText) {
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.order_detail_back -> finish()

            // The warning icon and the banner open the same dialog. If a rule response has not
            // arrived yet, the matching arguments are null.
            R.id.customer_order_add_warn, R.id.customer_order_add_linear ->
            {
                val bundle = Bundle()
                bundle.putSerializable("rebateRules",mRuleFindResponseBean?.rebateRules)
                bundle.putString("conversionPerUnit",mRuleFindResponseBean?.conversionPerUnit)
                bundle.putSerializable("ruleFindWeightResponseBean",mRuleFindWeightResponseBean)
                val activityRuleDialogFragment = ActivityRuleDialogFragment()
                activityRuleDialogFragment.arguments = bundle
                activityRuleDialogFragment.show(supportFragmentManager,"ActivityRuleDialogFragment")
            }


            R.id.login_pwd_code -> {
                val findcodeEdit = findViewById<EditText>(R.id.find_code_edit)
                val mobilePhone = findcodeEdit.text.toString()
                // The phone is taken from find_code_edit and checked with
                // RegexUtils.isMobileSimple. An invalid number shows a toast and sends no request.
                if (!RegexUtils.isMobileSimple(mobilePhone)) {
                    ToastUtils.showShort("电话号码不正确,请检查后输入")
                    return
                }
                var verifyCodeRequestBean = VerifyCodeRequestBean()
                verifyCodeRequestBean.mobilePhone = mobilePhone
                // The code request uses smsType 2; the countdown starts only in
                // getVerifyCodeResult, after the send succeeds.
                verifyCodeRequestBean.smsType = 2
                (presenter as CustomerOrderAddPresenterImpl).getVerifyCode(verifyCodeRequestBean)
            }

            //下单
            R.id.find_pwd_btn -> {
                //获取客户信息
                val loginPhoneEdit = findViewById<EditText>(R.id.login_phone_edit)
                // The checks run in this order: name, address source, detail address, phone, code.
                // The first one that fails shows its toast and returns before any request is
                // built.
                val relaName = loginPhoneEdit.text.toString()
                //手机号
                val findCodeEdit = findViewById<EditText>(R.id.find_code_edit)
                val relaPhone = findCodeEdit.text.toString()
                //获取详细地址
                val findAgainPwdEdit = findViewById<EditText>(R.id.find_again_pwd_edit)
                val address = findAgainPwdEdit.text.toString()

                if (StringUtils.isEmpty(relaName)) {
                    ToastUtils.showShort("客户姓名不能为空!!")
                    return
                }
                // Either a passed customer or a map selection is enough to pass this check.
                if (poiItem == null && orderCustomerBean == null) {
                    ToastUtils.showShort("您还没有选择地址!!")
                    return
                }
                if (StringUtils.isEmpty(address)) {
                    ToastUtils.showShort("详细地址不能为空!!")
                    return
                }
                if (StringUtils.isEmpty(relaPhone)) {
                    ToastUtils.showShort("电话号码不能为空!!")
                    return
                }
                // The code is read from order_code_edit, which is a different field from
                // find_code_edit; that one holds the phone.
                val orderCode = findViewById<EditText>(R.id.order_code_edit).text.toString()
                if (StringUtils.isEmpty(orderCode)) {
                    ToastUtils.showShort("验证码不能为空!!")
                    return
                }
                //上传用户选择的地址
                val orderAddRequestBean = OrderAddRequestBean()
                // There are three cases. If both sources are set, poiItem wins and no addressId is
                // sent. If only the customer is set, its fields including addressId are used. If
                // only poiItem is set, the map point is used, and the earlier check guarantees
                // poiItem is non-null there.
                orderAddRequestBean.apply {
                    if (orderCustomerBean != null && poiItem != null) {
                        // addressArea joins province, city and direction, dropping empty parts,
                        // then adds the string form of poiItem itself.
                        addressArea = (if (StringUtils.isEmpty(poiItem!!.provinceName)) "" else poiItem!!.provinceName) + (if (StringUtils.isEmpty(poiItem!!.cityName)) "" else poiItem!!.cityName) + "" + (if (StringUtils.isEmpty(poiItem!!.direction)) "" else poiItem!!.direction) + poiItem
                        this.address = address
                        // If latLonPoint is null, calling toString on the null Double gives the
                        // text "null" for latitude and longitude.
                        this.latitude = poiItem?.latLonPoint?.latitude.toString()
                        this.longitude = poiItem?.latLonPoint?.longitude.toString()
                        // Region names are copied only when the point has a province name;
                        // otherwise those fields keep the bean's defaults.
                        if (!StringUtils.isEmpty(poiItem!!.provinceName)) {
                            this.provinceName = poiItem!!.provinceName
                            this.cityName = poiItem!!.cityName
                            this.townshipName = poiItem!!.adName
                        }
                    }else {
                        if (orderCustomerBean != null) {
                            this.addressArea = orderCustomerBean?.addressArea
                            this.address = address
                            this.latitude = orderCustomerBean?.latitude.toString()
                            this.longitude = orderCustomerBean?.longitude.toString()
                            this.addressId = orderCustomerBean?.addressId

                            this.provinceName = orderCustomerBean?.provinceName
                            this.cityName = orderCustomerBean?.cityName
                            this.townshipName = orderCustomerBean?.townshipName
                        } else {
                            this.addressArea = (if (StringUtils.isEmpty(poiItem!!.provinceName)) "" else poiItem!!.provinceName) + (if (StringUtils.isEmpty(poiItem!!.cityName)) "" else poiItem!!.cityName) + "" + (if (StringUtils.isEmpty(poiItem!!.direction)) "" else poiItem!!.direction) + poiItem
                            if (!StringUtils.isEmpty(poiItem!!.provinceName)) {
                                this.provinceName = poiItem!!.provinceName
                                this.cityName = poiItem!!.cityName
                                this.townshipName = poiItem!!.adName
                            }
                            this.address = address
                            this.latitude = poiItem?.latLonPoint?.latitude.toString()
                            this.longitude = poiItem?.latLonPoint?.longitude.toString()
                        }
                    }
                    // Creator id, name and phone come from the cached login response and are null
                    // if no login is cached.
                    this.createUserId = CacheManager.getInstence().loginResponsBean?.userId
                    this.createUserName = CacheManager.getInstence().loginResponsBean?.name
                    this.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
                        this.relaName = relaName
                        this.relaPhone = relaPhone
                        this.orderStatus = "1"
                        this.orderType = "1"
                        // If no time was picked, the placeholder "0000-00-00 00:00" is sent.
                        this.reserveTime = if (!StringUtils.isEmpty(this@CustomerOrderAddActivity.selectTime)) this@CustomerOrderAddActivity.selectTime else "0000-00-00 00:00"

                        this.verifyCode = orderCode
                        this.type = "1"
                        // Null if ruleFindStepPrebateResult has not stored a response.
                        this.ruleId = mRuleFindResponseBean?.ruleId

                }

                //创建请求
                (presenter as CustomerOrderAddPresenterImpl).orderAdd(orderAddRequestBean)
            }

            //跳转高德地图
            R.id.find_pwd_edit -> {
                // A passed customer locks the address. Otherwise GaodeActivity opens, and the
                // picked place comes back through the SelectAddressEvent consumer.
                if (orderCustomerBean != null) {
                    return
                }
                ActivityUtils.startActivity(this, GaodeActivity::class.java)
            }

            //选择预约时间
            R.id.find_time_edit -> {
                (presenter as CustomerOrderAddPresenterImpl).orderReserveTime()
            }
        }
    }

    //获取验证码
    override fun getVerifyCodeResult(string: String) {
        ToastUtils.showShort("验证码发送成功")
        // The !! relies on initView having created the timer before any code request can finish.
        countDownTimerUtils!!.start()
    }

    //获取根据阶梯查询返利
    override fun ruleFindStepPrebateResult(ruleFindResponseBean: RuleFindResponseBean) {
        //如果无规则返回显示空
        mRuleFindResponseBean = ruleFindResponseBean
        val rebateRules = ruleFindResponseBean.rebateRules
        // A null or empty rule list hides the banner; the response is still stored above, so the
        // dialog can read it.
        if (ruleFindResponseBean.rebateRules == null || rebateRules!=null && rebateRules!!.size <= 0) {
            val orderLinear = findViewById<LinearLayout>(R.id.customer_order_add_linear)
            orderLinear.visibility = View.GONE
            return
        }
        //第一条规则
        val rebateRule = rebateRules?.get(0)
        //获取形同规则的值
        val weight = UIUtils.parseDouble(ruleFindResponseBean.sumWeight)
        // Worked example: sumWeight 30 and first rule weight 50 give 50 > 30, so the title asks
        // the user to reach 50 kg and shows that rule's rate. With sumWeight 60, the else branch
        // shows the response's scale instead.
        val parseDoubleWeight = UIUtils.parseDouble(rebateRule?.weight)
        //1,1不超过,2,2超过了
        if (parseDoubleWeight>weight){
            val title = findViewById<TextView>(R.id.customer_order_add_title)
            title.text = "用户已下单" + UIUtils.parseDouble(ruleFindResponseBean.sumWeight) + "kg，累计达到"+parseDoubleWeight+"kg后,成交可返利"
            val content = findViewById<TextView>(R.id.customer_order_add_content)
            content.text = UIUtils.parseDouble(rebateRule?.rate).toString()+"%"
        }else {
            val title = findViewById<TextView>(R.id.customer_order_add_title)
            title.text = "用户已累计下单" + UIUtils.parseDouble(ruleFindResponseBean.sumWeight) + "kg，现在下单后可返利"
            val content = findViewById<TextView>(R.id.customer_order_add_content)
            content.text = UIUtils.parseDouble(ruleFindResponseBean.scale).toString()+"%"
        }

        val orderLinear = findViewById<LinearLayout>(R.id.customer_order_add_linear)
        orderLinear.visibility = View.VISIBLE
    }

    //按照规则的重量查询返利
    override fun ruleFindWeightRebateResult(ruleFindWeightResponseBean: RuleFindWeightResponseBean) {
        // The response is stored before the emptiness check, so the dialog gets it even when the
        // banner is hidden.
        mRuleFindWeightResponseBean = ruleFindWeightResponseBean
        //如果无规则返回显示空
        val rebateRules = ruleFindWeightResponseBean.rebateRules
        if (rebateRules == null || rebateRules.size <= 0) {
            val orderLinear = findViewById<LinearLayout>(R.id.customer_order_add_linear)
            orderLinear.visibility = View.GONE
            return
        }
        //第一条规则
        val rebateRuleMin = rebateRules[0]
        //取最后一个
        val rebateRuleMax = rebateRules[rebateRules.size - 1]
        // weight, parseDoubleWeight and rateStrings are computed, but the banner text below uses
        // only the first rule's weight and the last rule's rate.
        val weight = UIUtils.parseDouble(ruleFindWeightResponseBean.sumWeight)
        val parseDoubleWeight = UIUtils.parseDouble(rebateRuleMin.weight)
        var rateStrings = rebateRuleMin.rate?.split(",")
        // Rates are comma-separated strings. The shown percentage is the first entry of the last
        // rule's rate and defaults to "0". For example, a last rate of "8,5" shows "8%".
        var maxRateStrings = rebateRuleMax.rate?.split(",")
        var minRateValue = "0"
        if (maxRateStrings != null && maxRateStrings.size != 0) {
            minRateValue = maxRateStrings[0]
        }
        val title = findViewById<TextView>(R.id.customer_order_add_title)
        title.text = "纸类每次下单重量达" + UIUtils.parseDouble(rebateRuleMin.weight) + "kg，最高返利"
        val content = findViewById<TextView>(R.id.customer_order_add_content)
        content.text = minRateValue+"%"

        val orderLinear = findViewById<LinearLayout>(R.id.customer_order_add_linear)
        orderLinear.visibility = View.VISIBLE

    }

    //下单
    override fun orderAddResult(string: String) {
        // The dialog has only a confirm button. Confirming posts TaskEvent type 1015 and then
        // finishes, so subscribers get the event before the activity closes.
        ComfirmDialogHelper.build(this).setTitle("友情提示").setContent("下单成功").setCancelVisible(false).setComfirmListenner(object :
                ComfirmDialogHelper.ComfirmListenner {
            override fun comfirm() {
                //发送通知
                val taskEvent = TaskEvent()
                taskEvent.type = 1015
                RxBus.getInstance().post(taskEvent)
                finish()
            }
        }).show()
    }

    //下单时间
    override fun orderReserveTimeResult(reserveTimeResponseBean: ReserveTimeResponseBean) {
        // The picker reuses the province/city/county entities as day/hour/minute levels. Days are
        // offsets 0 to 30 from reserveTime, hours are 1 to 24 added to its hour-minute, and
        // minutes are 10 to 50. UIUtils checks each slot against startTime and endTime.
        val provinces = ArrayList<Province>()
        val hourMinuteString = UIUtils.getHourMinuteString(reserveTimeResponseBean.reserveTime)
        for (i in 0..30) {
            val province = Province()
            province.areaName = UIUtils.getDateString(reserveTimeResponseBean.reserveTime, i)
            val cities = ArrayList<City>()
            for (j in 1 .. 24) {
                val city = City()
                // The slot is tested by adding j hours to the day string plus the reserveTime's
                // hour-minute, for example offset day with j = 2 meaning two hours later.
                val selectValueTime = UIUtils.getHourAddString(province.areaName + " " + hourMinuteString, j,reserveTimeResponseBean.startTime,reserveTimeResponseBean.endTime)
                if (selectValueTime) {
                    city.areaName = j.toString() + "时"
                    city.areaId = j.toString()
                    val list = ArrayList<County>()
                    // k takes the values 10, 20, 30, 40 and 50, so a zero-minute choice is never
                    // offered.
                    for (k in 10..50 step 10) {
                        val county = County()
                        val selectMinuteTime = UIUtils.getMinuteAddString(province.areaName + " " + hourMinuteString, j, k,reserveTimeResponseBean.startTime,reserveTimeResponseBean.endTime)
                        if (selectMinuteTime) {
                            county.areaName = k.toString() + "分"
                            county.areaId = k.toString()
                            list.add(county)
                        }
                    }
                    city.counties = list
                    // Hours with no allowed minutes are dropped, and below, days with no allowed
                    // hours are dropped, so every level left has at least one choice.
                    if (list.size > 0) {
                        cities.add(city)
                    }
                }
            }
            province.cities = cities
            if (cities.size > 0) {
                provinces.add(province)
            }

        }
        val task = AddressPickTask(this)
        task.initData(provinces)
        // The picker shows all three levels; setOneBig(true) is passed on to AddressPickTask as
        // given.
        task.setHideProvince(false)
        task.setHideCounty(false)
        task.setOneBig(true)
        task.setCallback(object : AddressPickTask.Callback {
            override fun onAddressInitFailed() {
                ToastUtils.showShort("初始化数据失败")
            }

            override fun onAddressPicked(privince: Province, city: City, county: County?) {
                // county!! relies on every kept hour having at least one minute. The hour and
                // minute ids are padded by UIUtils.getStringAddZero before being joined with a
                // colon.
                selectTime = privince.areaName + " " + UIUtils.getStringAddZero(city.areaId) + ":" + UIUtils.getStringAddZero(county!!.areaId)
                val finTtimeEdit = findViewById<TextView>(R.id.find_time_edit)
                finTtimeEdit.setTextColor(resources.getColor(R.color._333333))
                finTtimeEdit.text = selectTime
            }
        })
        task.execute()

    }

    //选中地址回调
    private val consumer = Consumer<SelectAddressEvent> { aBoolean ->
        if (aBoolean.type == 2) {
            LogUtils.d("adCode===>" + aBoolean.poiItem?.adCode)
            LogUtils.d("adName===>" + aBoolean.poiItem?.adName)
            LogUtils.d("businessArea===>" + aBoolean.poiItem?.businessArea)
            LogUtils.d("cityName===>" + aBoolean.poiItem?.cityName)
            LogUtils.d("direction===>" + aBoolean.poiItem?.direction)
            LogUtils.d("provinceName===>" + aBoolean.poiItem?.provinceName)
            LogUtils.d("adName===>" + aBoolean.poiItem?.adName)
            LogUtils.d("distance===>" + aBoolean.poiItem?.distance)
            var latitude = aBoolean.poiItem?.latLonPoint?.latitude
            LogUtils.d("latitude===>" + latitude)
            LogUtils.d("===>" + aBoolean.poiItem?.toString())
            // A null poiItem leaves the previous selection and banner unchanged.
            if (aBoolean.poiItem != null) {
                poiItem = aBoolean.poiItem
                val findPwdEdit = findViewById<TextView>(R.id.find_pwd_edit)
                // The address field shows the point's string form and switches to the dark text
                // colour to show a real value.
                findPwdEdit.setText(poiItem?.toString())
                val findTimelEdit = findViewById<TextView>(R.id.find_pwd_edit)
                findTimelEdit.setTextColor(resources.getColor(R.color._333333))

                // Picking a new place asks for rebate rules for its region again, so the banner
                // follows the latest address.
                val bean = RuleFindStepPrebateBean()
                bean.type = "1"
                bean.provinceName = aBoolean.poiItem?.provinceName
                bean.cityName = aBoolean.poiItem?.cityName
                bean.townshipName = aBoolean.poiItem?.direction
                (presenter as CustomerOrderAddPresenterImpl).ruleFindWeightRebate(bean) //请求规则活动
            }
        }
    }

    /**
     * Opens the shared loading dialog with the message the presenter passes.
     */
    override fun showLoading(string: String) {
        LoadDialog.show(this, string)
    }

    /**
     * Closes the loading dialog that showLoading opened for this activity.
     */
    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    /**
     * The error toast is shown only when UIUtils.checkErrorLogin returns true for the code and
     * message.
     */
    override fun showError(code: String?, errorMsg: String?) {
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the countdown from updating a destroyed view, and clearing the field
        // avoids holding on to it.
        if (countDownTimerUtils != null) {
            countDownTimerUtils!!.cancel()
            countDownTimerUtils = null
        }
        // Ends the RxBus subscription made in initView, so address events no longer reach this
        // activity after it is destroyed.
        RxBus.getInstance().unSubcribe(this)
    }
}
