/*
 * Shows a scanned storage order as a list of items, lets the keeper change each item's weight or
 * quantity, and then submits the order for payment. initView asks the presenter for the order
 * detail and the "RK_WEIGHT_BATE" config value; the presenter answers through
 * storageRkDetailResult, configInfoQueryResult, queryMyMoneyResult and orderStorageRkResult. Most
 * steps after that are driven by RxBus events: StoreKeeperListEvent 2003/2004 edit an item,
 * InfoListEvent 3007 checks the money deviation, 3005 goes to gotoPay, 3000 queries the balance,
 * and StoreKeeperListEvent 3003 submits the order. mDataList, weightAll, aMapLocation and the
 * detail bean are shared by these handlers, and the bottom total TextView holds the money that is
 * checked and submitted.
 */
package com.telmeren.xzxproject.ui.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.OrderStorageRkRequestBean
import com.telmeren.xzxproject.bean.StorageItemBean
import com.telmeren.xzxproject.bean.StorageRkDetailResponseBean
import com.telmeren.xzxproject.bean.event.InfoListEvent
import com.telmeren.xzxproject.bean.event.StoreKeeperListEvent
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.ScanStoreKeeperNewDetailContract
import com.telmeren.xzxproject.presenter.impl.ScanStoreKeeperNewDetailPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.PutPasswordDialogFragment
import com.telmeren.xzxproject.ui.dialog.PutWeightDialogFragment
import com.telmeren.xzxproject.ui.dialog.StoragePayDialogFragment
import com.telmeren.xzxproject.ui.widget.CancelDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.ui.widget.RkServerPopupWindow
import com.telmeren.xzxproject.util.ImageLoader
import com.telmeren.xzxproject.util.LocationUtils
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import kotlin.math.abs

/**
 * @describe：用户扫码金额支付（新版）
 */

class ScanStoreKeeperNewDetailActivity : BaseActivity(),
    View.OnClickListener, ScanStoreKeeperNewDetailContract.ScanStoreKeeperNewDetailView {

    /**
     * Order key read from the intent's "extra" string; initView passes it with !!, so opening the
     * screen without it throws.
     */
    private var extra: String? = null
    /**
     * Total weight that refreshMoney rebuilds on every recalculation; it is sent as storageWeight
     * on submit.
     */
    private var weightAll: Double = 0.0

    private var mAdapter: InfoGradeAdapter? = null
    /**
     * The adapter wraps this same list instance, so every change to it is followed by
     * notifyDataSetChanged; it is also sent as the order's storageItemList.
     */
    var mDataList: ArrayList<StorageItemBean> = ArrayList()
    /**
     * Copied from the payType of InfoListEvent 3000; payType "6" is set on the order only while
     * this is 0.
     */
    private var selctIndex = 0
    /**
     * Stays null until the first location fix; gotoPay checks it to decide between going on
     * directly and locating first.
     */
    private var aMapLocation: AMapLocation? = null
    private var locationUtil: LocationUtils? = null
    /**
     * Holds the last order detail, which supplies storageId, storageUserId and the server money
     * used as the baseline in the 3007 deviation check.
     */
    private var storageRkDetailResponseBean: StorageRkDetailResponseBean? = null

    override fun initPresenter() {
        presenter = ScanStoreKeeperNewDetailPresenterImpl(this)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.order_server_bottom_money_btn).setOnClickListener(this)

        val extras = intent.extras
        extra = extras?.getString("extra")
        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = InfoGradeAdapter(mDataList)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter?.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        (presenter as ScanStoreKeeperNewDetailPresenterImpl).let {
            // Starts loading the detail; the result comes back in storageRkDetailResult.
            it.storageRkDetail(extra!!)
        }

        //定位
        setLocationCallBack()

        //广播接受
        RxBus.getInstance().subscribe(this, StoreKeeperListEvent::class.java, consumer)
        // Both subscriptions are keyed on this activity, which lets onDestroy remove them with one
        // unSubcribe call.
        RxBus.getInstance().subscribe(this, InfoListEvent::class.java, consumerInfo)

        //获取入库误差配置值
        val configInfoRequestBean = ConfigInfoRequestBean()
        // Asks for the allowed deviation; configInfoQueryResult stores the reply in
        // mConfigInfoRequestBean.
        configInfoRequestBean.configTypeCode = "RK_WEIGHT_BATE"
        configInfoRequestBean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
        (presenter as ScanStoreKeeperNewDetailPresenterImpl).configInfoQuery(configInfoRequestBean)
    }

    private fun setLocationCallBack() {
        //定位回调
        locationUtil = LocationUtils()
        // Only the callback is registered here; locating starts in gotoPay after the permission is
        // granted.
        locationUtil?.setLocationCallBack(object : LocationUtils.ILocationCallBack {
            override fun callBack(s: String?, latitude: Double, longitude: Double, location: AMapLocation?) {
                // The first fix continues a pending payment by posting InfoListEvent 3000 with
                // payType 0, the same event gotoPay posts when a location is already known. Later
                // fixes only refresh the stored location.
                if (aMapLocation == null) {
                   aMapLocation = location
                    val infoListEvent = InfoListEvent()
                    infoListEvent.type = 3000
                    infoListEvent.payType = 0
                    RxBus.getInstance().post(infoListEvent)
                } else {
                    aMapLocation = location
                }
            }

        })
    }

    override fun onClick(v: View?) {
        // v!! throws if a null view is passed; only the two ids registered in initView are
        // handled.
        when (v!!.id) {
            R.id.order_detail_back -> {
                // Posts TaskEvent 1010 before closing, for subscribers elsewhere.
                val taskEvent = TaskEvent()
                taskEvent.type = 1010
                RxBus.getInstance().post(taskEvent)
                finish()
            }
            R.id.order_server_bottom_money_btn -> {
                val totalMoney = findViewById<TextView>(R.id.order_server_bottom_money_number)
                // The check uses the displayed total, so a total of 0.00 shows a toast and the
                // popup does not open.
                val totalMoneyDouble = UIUtils.parseDouble(totalMoney.text.toString())
                if (totalMoneyDouble == 0.0) {
                    ToastUtils.showShort("你还没有配置物品!!")
                } else {
                    //只保留有重量或数量的物品
                    val mDataTemp = ArrayList<StorageItemBean>()
                    mDataList.forEach {
                        // An item passes when either field parses above zero, e.g. weight "0" with
                        // amount "2" is kept.
                        if (UIUtils.parseDouble(it.weight) > 0 || UIUtils.parseDouble(it.amount) > 0) {
                            mDataTemp.add(it)
                        }
                    }
                    RkServerPopupWindow.build(this, mDataTemp, totalMoneyDouble.toString()).show(this)
                }
            }
        }
    }

    /**
     * Two routes lead to the same InfoListEvent 3000: posted at once when a fix exists, or posted
     * by the location callback's first fix after the permission is granted. If the permission is
     * denied, only a toast appears and the payment stops.
     */
    private fun gotoPay() {
        if (aMapLocation != null) {
            val infoListEvent = InfoListEvent()
            infoListEvent.type = 3000
            infoListEvent.payType = 0
            RxBus.getInstance().post(infoListEvent)
        } else {
            PermissionUtils.requestPermissions(
                    this, 120, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                    object : PermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            // Uses the activity's baseContext; the fix arrives later through
                            // setLocationCallBack.
                            locationUtil!!.startLocate(this@ScanStoreKeeperNewDetailActivity.baseContext)
                        }

                        override fun onPermissionDenied(deniedPermissions: Array<String>) {
                            ToastUtils.showShort("获取权限失败")
                        }

                    })
        }
    }

    override fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
        // Only the first account entry is read; an empty list shows an error toast.
        if (myMoneyResponseBean.size > 0) {
            //判断是否设置过交易密码
            if (myMoneyResponseBean[0].payPassword == null) {//没有设置过交易密码
                //跳转至重置交易密码页面
                val bundleIntent = Bundle()
                // pwdType 1 opens UpdatePwdActivity so the user can set a trade password first.
                bundleIntent.putInt("pwdType", 1)
                ActivityUtils.startActivity(bundleIntent, this@ScanStoreKeeperNewDetailActivity, UpdatePwdActivity::class.java)
            } else {//设置过交易密码
                val putPasswordDialogFragment = PutPasswordDialogFragment()
                val bundle = Bundle()
                val totalMoney = findViewById<TextView>(R.id.order_server_bottom_money_number)
                val totalMoneyDouble = UIUtils.parseDouble(totalMoney.text.toString())
                // The password dialog receives the displayed total again as "money" together with
                // putIndex 2.
                bundle.putString("money", totalMoneyDouble.toString())
                bundle.putInt("putIndex", 2)
                putPasswordDialogFragment.arguments = bundle
                putPasswordDialogFragment.show(supportFragmentManager, "PutPasswordDialogFragment")
            }
        } else {
            ToastUtils.showShort("用户数据有问题")
        }
    }

    override fun storageRkDetailResult(countResponseBean: StorageRkDetailResponseBean) {
        // A mixed order closes the screen at once after posting TaskEvent 1016, before any state
        // or list is updated.
        if(countResponseBean.mixOrder){//混合订单
            val taskEvent = TaskEvent()
            taskEvent.type = 1016
            RxBus.getInstance().post(taskEvent)
            ToastUtils.showShort("该订单是混合订单!")
            finish()
            return
        }
        storageRkDetailResponseBean = countResponseBean
        val view = findViewById<TextView>(R.id.order_detail_top_title)
        // This title keeps the server money and weight, while the bottom total follows the user's
        // edits, so the two can differ.
        view.text = "订单金额：" + UIUtils.parseDouble(countResponseBean.money) + "元   地秤物品重量：" + UIUtils.parseDouble(countResponseBean.weight) + "kg"

        mDataList.clear()
        // A null item list leaves the screen empty, and the total becomes 0.
        if (countResponseBean.storageItemList != null)
            mDataList.addAll(countResponseBean.storageItemList!!)

        mAdapter?.notifyDataSetChanged()
        refreshMoney()

        // Users of type "7" get no clearing prompt, so their items stay as loaded.
        if (CacheManager.getInstence().loginResponsBean?.userType != "7") {
            CancelDialogHelper.build(this@ScanStoreKeeperNewDetailActivity)
                    .setTitle("友情提示")
                    .setContent("是否清零非纸类数据？")
                    .setCancelListenner(object : CancelDialogHelper.CancelListenner {
                        // Cancelling the first prompt opens a second one; cancelling that one
                        // keeps the data.
                        override fun cancel() {
                            noClearOtherMoney()
                        }
                    })
                    .setComfirmListenner(object : CancelDialogHelper.ComfirmListenner {
                        override fun comfirm() {
                            clearOtherMoney()
                        }
                    })
                    .show()
        }
    }

    /**
     * Second chance to clear; it sets only a confirm listener.
     */
    private fun noClearOtherMoney() {
        CancelDialogHelper.build(this@ScanStoreKeeperNewDetailActivity)
                .setTitle("再次确认提示")
                .setContent("您没有选择清零操作,是否清零非纸类数据？")
                .setComfirmListenner(object : CancelDialogHelper.ComfirmListenner {
                    override fun comfirm() {
                        clearOtherMoney()
                    }
                })
                .show()
    }

    private fun clearOtherMoney() {
        mDataList.forEach {
            //只清除非纸类
            if (it?.parentItemType != "15708606495186201") {
                it?.money = "0"
                it?.weight = "0"
                it?.amount = "0"
            }
        }
        mAdapter?.notifyDataSetChanged()
        // Recalculates the total, which now covers only the kept items.
        refreshMoney()
    }

    override fun showLoading(title: String) {
        LoadDialog.show(this, title)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // Only an error that checkErrorLogin reports as true posts TaskEvent 1012, shows the
        // message and closes; other errors do nothing here.
        if (UIUtils.checkErrorLogin(code, errorMsg, this@ScanStoreKeeperNewDetailActivity)) {
            val taskEvent = TaskEvent()
            taskEvent.type = 1012
            RxBus.getInstance().post(taskEvent)
            ToastUtils.showShort(errorMsg)
            finish()
        }
    }

    /**显示称重的弹窗**/
    fun showGetTaskDialog(item:StorageItemBean) {
        val fragment = PutWeightDialogFragment()
        // houseHold items open the dialog in mode 1, and weighed items open it in mode 0.
        if(item.houseHold){
            fragment.show(this@ScanStoreKeeperNewDetailActivity.supportFragmentManager, "PutWeightDialogFragment", item,1)
        }else{
            fragment.show(this@ScanStoreKeeperNewDetailActivity.supportFragmentManager, "PutWeightDialogFragment", item,0)
        }

    }


    /**
     * Sums money and weight over the whole list, parsing each string with UIUtils.parseDouble. For
     * example, items with money 12.5 and 3.25 give a displayed total of 15.75 via doubleTwoFormat.
     * weightAll is kept unrounded here.
     */
    private fun refreshMoney() {
        var totalMoney: Double = 0.0
        weightAll = 0.0

        mDataList.forEach {
            totalMoney += UIUtils.parseDouble(it.money)//总金额
            weightAll += UIUtils.parseDouble(it.weight)
        }

        //赋值
        val totalMoneyString = findViewById<TextView>(R.id.order_server_bottom_money_number)
        totalMoneyString.text = UIUtils.doubleTwoFormat(totalMoney).toString()
    }

    /**局部刷新**/
    private fun refreshAllData(infoListBean: StorageItemBean?) {
        // Matches by itemName, so every item with that name gets the new money and weight; amount
        // is not copied.
        if (mDataList != null && mDataList.size > 0) {
            mDataList.forEach {
                if (it.itemName == infoListBean?.itemName) {
                    it.money = infoListBean?.money
                    it.weight = infoListBean?.weight
                }
            }
            mAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Inner class so that row clicks can call the activity's showGetTaskDialog.
     */
    inner class InfoGradeAdapter(dataList: List<StorageItemBean>) : BaseQuickAdapter<StorageItemBean, BaseViewHolder>(R.layout.item_info_new_layout, dataList) {

        override fun convert(helper: BaseViewHolder, item: StorageItemBean) {
            //赋值
            val image = helper.getView<ImageView>(R.id.item_info_image)
            ImageLoader.glideLoader(mContext, item.itemPic, image)

            helper.setText(R.id.item_info_name, item.itemName + ":")
            // Read from the title view before this bind changes it; the weighed branch writes this
            // value back in place of the household label.
            val weightTitle = UIUtils.firstText(helper.getView(R.id.item_info_weight_title))
            if(item.houseHold){
                helper.setText(R.id.item_info_price, UIUtils.parseDouble(item.itemTypePrice).toString() + "元/台")
                // Quantity is cut to a whole number, e.g. amount "2.0" shows as "2台".
                helper.setText(R.id.item_info_weight, UIUtils.parseDouble(item.amount).toInt().toString() + "台")
                helper.setText(R.id.item_info_weight_title, "数量(台):")
            }else{
                helper.setText(R.id.item_info_price, UIUtils.parseDouble(item.itemTypePrice).toString() + "元/kg")
                helper.setText(R.id.item_info_weight, UIUtils.parseDouble(item.weight).toString() + "kg")
                helper.setText(R.id.item_info_weight_title, weightTitle)
            }

            // Money is shown as the raw string, without parsing or formatting.
            helper.setText(R.id.item_info_bottom_price, "¥" + item.money)
            //配置物品，称重
            helper.setOnClickListener(R.id.item_info_cons) {
                showGetTaskDialog(item)
            }
        }
    }


    override fun orderStorageRkResult(string: String) {
        // A successful submit posts TaskEvent 1008 and closes the screen.
        val taskEvent = TaskEvent()
        taskEvent.type = 1008
        RxBus.getInstance().post(taskEvent)
        ToastUtils.showShort("已完成")
        finish()
    }

    //扫码返回称重的广播
    private val consumer = Consumer<StoreKeeperListEvent> {
        when (it.type) {
            2003, 2004 -> {//修改重量
                //修改重量总金额
                refreshAllData(it.storageItemBean)
                val parseDouble = UIUtils.parseDouble(it.storageItemBean?.weight)
                // When both weight and quantity are zero, the first item with that name is
                // removed; the break ends the iteration right after the removal.
                if (parseDouble == 0.0 && UIUtils.parseDouble(it.storageItemBean?.amount) == 0.0) {//重量和数量都为零的移除出去
                    val iterator = mDataList.iterator()
                    while (iterator.hasNext()) {
                        val itemview = iterator.next()
                        if (itemview.itemName == it.storageItemBean?.itemName) {
                            mDataList.remove(itemview)
                            break
                        }

                    }
                } else {
                    // Otherwise the first match is updated, or the event's item is appended when
                    // no name matches; !! throws if the event has no item.
                    var isExist = false
                    val iterator = mDataList.iterator()
                    while (iterator.hasNext()) {
                        val itemview = iterator.next()
                        if (itemview.itemName == it.storageItemBean?.itemName) {
                            isExist = true
                            itemview.weight = it.storageItemBean?.weight
                            itemview.money = it.storageItemBean?.money
                            break
                        }
                    }
                    if (!isExist) {
                        mDataList.add(it.storageItemBean!!)
                    }
                }

                // Recalculates the total and weightAll after the list has changed.
                refreshMoney()
            }
            3003 -> {//点击支付完成,用户扫码支付
                val orderStorageRkRequestBean = OrderStorageRkRequestBean()
                // Any other selctIndex leaves payType unset on the request.
                if (selctIndex == 0) {
                    orderStorageRkRequestBean.payType = "6"
                }

                orderStorageRkRequestBean.storageId = storageRkDetailResponseBean?.storageId
                val totalMoney = findViewById<TextView>(R.id.order_server_bottom_money_number)
                // The submitted money is the displayed total, parsed again, not the server's order
                // money.
                orderStorageRkRequestBean.storageMoney = UIUtils.parseDouble(totalMoney.text.toString()).toString()
                orderStorageRkRequestBean.storageUserId = storageRkDetailResponseBean?.storageUserId
                // With no location fix, the safe call makes these fields the text "null".
                orderStorageRkRequestBean.storageUserLatitude = aMapLocation?.latitude.toString()
                orderStorageRkRequestBean.storageUserLongitude = aMapLocation?.longitude.toString()
                // Weight is sent with three decimals, while money was shown with two.
                orderStorageRkRequestBean.storageWeight = UIUtils.doubleThreeFormat(weightAll).toString()
                orderStorageRkRequestBean.storageItemList = mDataList
                (presenter as ScanStoreKeeperNewDetailPresenterImpl).orderStorageRk(orderStorageRkRequestBean)
            }
        }
    }

    //刷新支付金额广播
    private val consumerInfo = Consumer<InfoListEvent> {
        when (it.type) {
            3000 -> {//选择支付类型
                // Remembered so that the later 3003 submit can choose payType.
                selctIndex = it.payType
                val myMoneyRequestBean = MyMoneyRequestBean()
                myMoneyRequestBean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
                myMoneyRequestBean.userId = CacheManager.getInstence().loginResponsBean?.userId
                // userType is parsed to an int for this request, while elsewhere it is compared as
                // the string "7".
                myMoneyRequestBean.userType = UIUtils.parseInt(CacheManager.getInstence().loginResponsBean?.userType)
                (presenter as ScanStoreKeeperNewDetailPresenterImpl).queryMyMoney(myMoneyRequestBean)//查询我的金额
            }
            3005 -> {//确认支付
                gotoPay()
            }
            3007 -> {
                //查询该用户比重
                val totalMoney = findViewById<TextView>(R.id.order_server_bottom_money_number)
                val totalMoneyDouble = UIUtils.parseDouble(totalMoney.text.toString())//输入的金额
                // Absolute difference between server money and displayed total, as a percentage of
                // the server money. For example, server 100 and displayed 95 give errorNumberM 5
                // and ratio 5.
                val errorNumberM = abs(UIUtils.doubleThreeFormat(UIUtils.parseDouble(storageRkDetailResponseBean?.money) - totalMoneyDouble))
                LogUtils.d("errorNumberM==>$errorNumberM")
                val errorNumberMRatio = errorNumberM * 100 / UIUtils.parseDouble(storageRkDetailResponseBean?.money)
                LogUtils.d("errorNumberMRatio==>$errorNumberMRatio")
                // Goes on when the user type is "7" or the ratio does not exceed configValue. With
                // configValue 3, a ratio of 5 opens StoragePayDialogFragment, and a ratio of
                // exactly 3 passes.
                if (CacheManager.getInstence().loginResponsBean?.userType == "7" || !(errorNumberMRatio > UIUtils.parseDouble(mConfigInfoRequestBean?.configValue))) {//用户类型为7,或误差比率未超过配置值，直接支付
                    gotoPay()
                } else {
                    //弹窗框设置比率
                    val bundle = Bundle()
                    // The dialog receives the ratio formatted to two decimals.
                    bundle.putString("ratio", UIUtils.doubleTwoFormat(errorNumberMRatio).toString())
                    val fragment = StoragePayDialogFragment()
                    fragment.arguments = bundle
                    fragment.show(supportFragmentManager, "StoragePayDialogFragment")
                }
            }
        }
    }

    /**
     * Stays null until the config reply arrives; the 3007 check reads its configValue.
     */
    private var mConfigInfoRequestBean: ConfigInfoRequestBean? = null
    override fun configInfoQueryResult(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
        // Only the first returned entry is used, and it is kept only if its code is
        // "RK_WEIGHT_BATE".
        if (countResponseBean.size > 0) {
            val configInfoRequestBean = countResponseBean[0]
            when (configInfoRequestBean.configTypeCode) {
                "RK_WEIGHT_BATE" -> {//入库配置误差值
                    mConfigInfoRequestBean = configInfoRequestBean
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes both RxBus subscriptions and stops location updates, so no callback reaches the
        // finished activity.
        RxBus.getInstance().unSubcribe(this)
        //生命周期结束时候回调
        locationUtil?.stopLocate()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to PermissionUtils, which calls the listener registered in gotoPay
        // with request code 120.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_storekeeper_new_detail
    }
}
