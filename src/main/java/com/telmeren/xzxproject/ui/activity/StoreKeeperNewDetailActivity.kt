/*
 * Shows the line items of one storage intake order and walks the keeper from editing them to
 * submitting the intake. initView asks the presenter for the order detail and the RK_WEIGHT_BATE
 * config. storageRkDetailResult fills mDataList, and RxBus events then edit rows, check the price
 * deviation, obtain a location, query the wallet for a payment password and finally submit.
 * mDataList, weightAll, aMapLocation, selctIndex and the bottom total TextView are shared by these
 * steps, and that TextView is the source of the amount at every later step. A successful submit
 * posts TaskEvent 1008 and closes the screen.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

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
import com.telmeren.xzxproject.bean.OrderStorageResponseBean
import com.telmeren.xzxproject.bean.OrderStorageRkRequestBean
import com.telmeren.xzxproject.bean.StorageItemBean
import com.telmeren.xzxproject.bean.StorageRkDetailResponseBean
import com.telmeren.xzxproject.bean.event.InfoListEvent
import com.telmeren.xzxproject.bean.event.StoreKeeperListEvent
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.StoreKeeperNewDetailContract
import com.telmeren.xzxproject.presenter.impl.StoreKeeperNewDetailPresenterImpl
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

/**
 * 订单详情
 */
class StoreKeeperNewDetailActivity : BaseActivity(), View.OnClickListener, StoreKeeperNewDetailContract.StoreKeeperNewDetailView {

    /**
     * Adapter over mDataList; it is created in initView and notified after every in-place change
     * to the list.
     */
    private var mAdapter: InfoGradeAdapter? = null
    /**
     * Order passed in the intent extras under "item"; its storageId keys both the detail query and
     * the final submit request.
     */
    private var item: OrderStorageResponseBean? = null

    /**
     * Latest detail response; its money is the reference amount for the deviation check on event
     * 3007.
     */
    private var storageDetailBean: StorageRkDetailResponseBean? = null

    /**
     * Sum of all item weights, rebuilt by refreshMoney and sent as storageWeight in three-decimal
     * form.
     */
    private var weightAll = 0.0

    /**
     * The same list instance backs the adapter and is sent as storageItemList, so it is only
     * mutated in place (clear, addAll, field edits), never reassigned.
     */
    var mDataList = ArrayList<StorageItemBean>()

    // 高德定位
    private var locationUtil: LocationUtils? = null
    /**
     * Stays null until the first location callback; gotoPay uses null here to decide whether to
     * request permission and start locating.
     */
    private var aMapLocation: AMapLocation? = null

    /**
     * RK_WEIGHT_BATE record from configInfoQueryResult; its configValue is the percentage limit
     * used on event 3007.
     */
    private var mConfigInfoRequestBean:ConfigInfoRequestBean?=null

    /**
     * Pay choice from the last 3000 event; every 3000 posted in this class carries 0, and 0 makes
     * the submit set payType "6".
     */
    private var selctIndex = 0

    override fun initPresenter() {
        presenter = StoreKeeperNewDetailPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_storekeeper_new_detail
    }

    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.order_server_bottom_money_btn).setOnClickListener(this)
        // If the extras lack the order or its storageId, the storageId!! in the following detail
        // request throws.
        item = intent.extras?.getSerializable("item") as OrderStorageResponseBean?
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        mAdapter = InfoGradeAdapter(mDataList)
        findViewById<RecyclerView>(R.id.recycler).adapter = this.mAdapter
        this.mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        (presenter as StoreKeeperNewDetailPresenterImpl).storageRkDetail(item?.storageId!!)
        setLocationCallBack()
        // Both subscriptions are keyed to this activity and are removed together by unSubcribe in
        // onDestroy.
        RxBus.getInstance().subscribe(this, StoreKeeperListEvent::class.java, consumer)
        RxBus.getInstance().subscribe(this, InfoListEvent::class.java, consumerInfo)
        // The config lookup runs in parallel with the detail request; until it answers,
        // mConfigInfoRequestBean is null.
        val configInfoRequestBean = ConfigInfoRequestBean()
        configInfoRequestBean.configTypeCode = "RK_WEIGHT_BATE"
        val loginResponsBean = CacheManager.getInstence().loginResponsBean
        configInfoRequestBean.mobilePhone = (loginResponsBean?.mobilePhone)
        (presenter as StoreKeeperNewDetailPresenterImpl).configInfoQuery(configInfoRequestBean)
    }

    /**
     * 定位回调
     */
    private fun setLocationCallBack() {
        locationUtil = LocationUtils()
        locationUtil!!.setLocationCallBack(object : LocationUtils.ILocationCallBack {
            override fun callBack(province: String?, latitude: Double, longitude: Double, aMapLocation: AMapLocation?) {
                // Only the first fix posts a 3000 event, so a payment that gotoPay held back for a
                // missing location continues by itself; later fixes just replace the stored
                // location.
                if (this@StoreKeeperNewDetailActivity.aMapLocation == null) {
                    this@StoreKeeperNewDetailActivity.aMapLocation = aMapLocation

                    val infoListEvent = InfoListEvent()
                    infoListEvent.type = 3000
                    infoListEvent.payType = 0
                    RxBus.getInstance().post(infoListEvent)
                } else {
                    this@StoreKeeperNewDetailActivity.aMapLocation = aMapLocation
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            R.id.order_server_bottom_money_btn -> {
                // The total is parsed back from the label written by refreshMoney; for example
                // "0.00" parses to 0.0 and stops here with a toast.
                val order_server_bottom_money = findViewById<TextView>(R.id.order_server_bottom_money_number).text.toString()
                val numberD = UIUtils.parseDouble(order_server_bottom_money)
                if (numberD == 0.0) {
                    ToastUtils.showShort("你还没有配置物品!!")
                    return
                }
                val param = ArrayList<StorageItemBean>()
                // Only rows with a positive weight or amount go to the popup; a row with weight
                // "0" and amount "2" is kept.
                mDataList.filterTo(param) {
                    UIUtils.parseDouble(it.weight) > 0 || UIUtils.parseDouble(it.amount) > 0
                }
                val rkServerPopupWindow = RkServerPopupWindow.build(this, param, numberD.toString())
                rkServerPopupWindow.show(this)
            }
        }
    }


    private val consumer = Consumer<StoreKeeperListEvent> { storeKeeperListEvent: StoreKeeperListEvent ->
        when(storeKeeperListEvent.type){
            // Events 2003 and 2004 are handled alike: the edited row is copied into mDataList by
            // name, then the totals are rebuilt.
            2003 ->{
                refreshAllData(storeKeeperListEvent.storageItemBean)
                refreshMoney()
            }
            2004 ->{
                refreshAllData(storeKeeperListEvent.storageItemBean)
                refreshMoney()
            }
            3003 ->{
                val orderStorageRkRequestBean = OrderStorageRkRequestBean()
                // payType is set only when selctIndex is 0; otherwise the request keeps whatever
                // default the bean has.
                if(selctIndex==0){
                    orderStorageRkRequestBean.payType = "6"
                }
                orderStorageRkRequestBean.storageId = (item?.storageId)
                // The amount is re-read from the label, so the submitted money matches the
                // two-decimal figure the user saw.
                orderStorageRkRequestBean.storageMoney = UIUtils.parseDouble(findViewById<TextView>(R.id.order_server_bottom_money_number).text.toString()).toString()
                orderStorageRkRequestBean.storageUserId = (CacheManager.getInstence().loginResponsBean?.userId)
                // With no location yet, the safe calls yield null and toString turns them into the
                // text "null".
                orderStorageRkRequestBean.storageUserLatitude = (aMapLocation?.latitude.toString())
                orderStorageRkRequestBean.storageUserLongitude = (aMapLocation?.longitude.toString())
                orderStorageRkRequestBean.storageWeight = UIUtils.doubleThreeFormat(weightAll).toString()
                orderStorageRkRequestBean.storageItemList = mDataList
                (presenter as StoreKeeperNewDetailPresenterImpl).orderStorageRk(orderStorageRkRequestBean)
            }
        }
    }


    /**
     * Handles the payment chain: 3000 starts the wallet query, 3007 checks the deviation first,
     * and 3005 pays without that check.
     */
    private val consumerInfo = Consumer<InfoListEvent> { infoListEvent: InfoListEvent ->
        when (infoListEvent.type) {
            3000 ->{
                selctIndex = infoListEvent.payType
                val myMoneyRequestBean = MyMoneyRequestBean()
                myMoneyRequestBean.mobilePhone = (CacheManager.getInstence().loginResponsBean?.mobilePhone)
                myMoneyRequestBean.userId = (CacheManager.getInstence().loginResponsBean?.userId)
                // userType is a string in the login data and is converted with UIUtils.parseInt
                // for the request.
                myMoneyRequestBean.userType = (UIUtils.parseInt(CacheManager.getInstence().loginResponsBean?.userType))
                (presenter as StoreKeeperNewDetailPresenterImpl).queryMyMoney(myMoneyRequestBean)
            }
            3007 ->{
                val orderServerBottomMoneyNumberStr = findViewById<TextView>(R.id.order_server_bottom_money_number).text.toString()
                val orderServerBottomMoneyNumber = UIUtils.parseDouble(orderServerBottomMoneyNumberStr)
                //订单金额与当前金额的差值
                val errorNumberM = Math.abs(UIUtils.doubleThreeFormat(UIUtils.parseDouble(storageDetailBean?.money)-orderServerBottomMoneyNumber))
                LogUtils.d("errorNumberM==>$errorNumberM")
                val errorNumberMRatio = (errorNumberM.toDouble()*100/UIUtils.parseDouble(storageDetailBean?.money))
                LogUtils.d("errorNumberMRatio==>$errorNumberMRatio")
                // User type "7" skips the check. With no login data, null.equals("7") is false, so
                // the check still runs.
                if(!CacheManager.getInstence().loginResponsBean?.userType.equals("7")){
                    // With configValue "3", a 5 percent ratio exceeds it, so
                    // StoragePayDialogFragment opens with ratio "5.0" and the return stops before
                    // gotoPay.
                    if(errorNumberMRatio>UIUtils.parseDouble(mConfigInfoRequestBean?.configValue)){
                        val bundle = Bundle()
                        bundle.putString("ratio", UIUtils.doubleTwoFormat(errorNumberMRatio).toString())
                        val storageDialogFragment = StoragePayDialogFragment()
                        storageDialogFragment.arguments = bundle
                        storageDialogFragment.show(supportFragmentManager, "StoragePayDialogFragment")
                        return@Consumer
                    }
                }
                gotoPay()
            }
            3005 ->{
                gotoPay()
            }
        }
    }

    private fun gotoPay(){
        // With a known location, the 3000 event is posted at once. Otherwise locating starts, and
        // the first fix in setLocationCallBack posts the same event.
        if (aMapLocation != null) {
            val infoListEvent = InfoListEvent()
            infoListEvent.type = 3000
            infoListEvent.payType = 0
            RxBus.getInstance().post(infoListEvent)
        } else {
            // The request code 120 result reaches this listener through onRequestPermissionsResult
            // forwarding to PermissionUtils.
            PermissionUtils.requestPermissions(this, 120, arrayOf("android.permission.ACCESS_COARSE_LOCATION"), object:PermissionUtils.OnPermissionListener{
                override fun onPermissionGranted() {
                    locationUtil!!.startLocate(baseContext)
                }
                override fun onPermissionDenied(deniedPermissions: Array<out String>) {
                    ToastUtils.showShort("获取权限失败")
                    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                }
            })
        }
    }

    override fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
        if (myMoneyResponseBean.size > 0) {
            // Only the first record is read; a null payPassword sends the user to
            // UpdatePwdActivity with pwdType 1 instead of the password dialog.
            if (myMoneyResponseBean[0].payPassword == null) {
                val bundle = Bundle()
                bundle.putInt("pwdType",1)
                ActivityUtils.startActivity(bundle,this@StoreKeeperNewDetailActivity, UpdatePwdActivity::class.java)
            } else {
                val putPasswordFragment = PutPasswordDialogFragment()
                val bundle = Bundle()
                // The dialog gets the current displayed total as "money" and putIndex 2.
                bundle.putString("money",UIUtils.parseDouble(findViewById<TextView>(R.id.order_server_bottom_money_number).text.toString()).toString())
                bundle.putInt("putIndex",2)
                putPasswordFragment.arguments = bundle
                putPasswordFragment.show(supportFragmentManager, "PutPasswordDialogFragment")
            }
        } else {
            ToastUtils.showShort("用户数据有问题")
        }
    }

    override fun storageRkDetailResult(countResponseBean: StorageRkDetailResponseBean) {
        storageDetailBean = countResponseBean
        // The title shows the server's order money and weighbridge weight, which stay fixed while
        // rows are edited.
        findViewById<TextView>(R.id.order_detail_top_title).text = "订单金额：${countResponseBean.money}元   地秤物品重量：${countResponseBean.weight}kg"
        mDataList.clear()
        // A null or empty item list leaves mDataList empty and the total at 0.
        if (countResponseBean.storageItemList != null && countResponseBean.storageItemList!!.size > 0) {
            mDataList.addAll(countResponseBean.storageItemList!!)
        }
        mAdapter!!.notifyDataSetChanged()
        refreshMoney()

        // 第一次确认：是否清零非纸类数据
        if(!CacheManager.getInstence().loginResponsBean?.userType.equals("7")){
            CancelDialogHelper.build(this)
                    .setTitle("友情提示")
                    .setContent("是否清零非纸类数据？")
                    .setCancelListenner(object:CancelDialogHelper.CancelListenner{
                        override fun cancel() {
                            noClearOtherMoney()
                        }
                    })
                    .setComfirmListenner(object:CancelDialogHelper.ComfirmListenner{
                        override fun comfirm() {
                            clearOtherMoney()
                        }
                    })
                    .show()
        }

    }

    /**
     * The second prompt sets only a confirm listener, so declining it leaves the rows unchanged.
     */
    private fun noClearOtherMoney(){
        // 第二次确认
        CancelDialogHelper.build(this)
                .setTitle("再次确认提示")
                .setContent("您没有选择清零操作,是否清零非纸类数据？")
                .setComfirmListenner(object:CancelDialogHelper.ComfirmListenner{
                    override fun comfirm() {
                        clearOtherMoney()
                    }
                })
                .show()
    }

    private fun clearOtherMoney(){
        mDataList.forEach {
            // Rows whose parentItemType equals this literal keep their values; all others get
            // money, weight and amount set to "0". Example: rows worth 20 and 10, with only the
            // first matching, give a total of 20.
            if(!it?.parentItemType.equals("15708606495186201")){
                it?.money = "0"
                it?.weight = "0"
                it?.amount = "0"
            }
        }
        mAdapter!!.notifyDataSetChanged()
        refreshMoney()
    }

    override fun showLoading(msg: String) {
        LoadDialog.show(this, msg);
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this);
    }

    override fun showError(code: String?, errorMsg: String?) {
        // Only when checkErrorLogin returns true does this post TaskEvent 1012, show the message
        // and close; other errors cause no action here.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            val taskEvent = TaskEvent()
            taskEvent.type = 1012
            RxBus.getInstance().post(taskEvent)
            ToastUtils.showShort(errorMsg)
            finish()
        }
    }

    internal fun showGetTaskDialog(item: StorageItemBean) {
        val mPutWeightDialogFragment = PutWeightDialogFragment()
        // Household rows open the weight dialog with mode 1, all other rows with mode 0.
        if(item.houseHold){
            mPutWeightDialogFragment.show(supportFragmentManager, "PutWeightDialogFragment", item,1)
        }else{
            mPutWeightDialogFragment.show(supportFragmentManager, "PutWeightDialogFragment", item,0)
        }
    }

    /**
     * Sums money and weight over every row; parts "12.345" and "0.5" give 12.845 for money, which
     * is shown through doubleTwoFormat.
     */
    private fun refreshMoney() {
        // 总金额
        var orderServerBottomMoneyNumber = 0.0
        weightAll = 0.0
        mDataList.forEach {
            orderServerBottomMoneyNumber += UIUtils.parseDouble(it.money)
            weightAll += UIUtils.parseDouble(it.weight)
        }
        findViewById<TextView>(R.id.order_server_bottom_money_number).text = UIUtils.doubleTwoFormat(orderServerBottomMoneyNumber).toString()
    }

    /**
     * 更新全部数据
     */
    private fun refreshAllData(infoListBean: StorageItemBean?) {
        if (mDataList != null && mDataList.size > 0) {
            for (index in mDataList.indices) {
                // Matching is by itemName, so every row sharing the edited row's name receives its
                // money, weight and amount.
                if (mDataList[index].itemName.equals(infoListBean?.itemName)) {
                    mDataList[index].money = (infoListBean?.money)
                    mDataList[index].weight = (infoListBean?.weight)
                    mDataList[index].amount = (infoListBean?.amount)
                }
            }
            // Totals are not recomputed here; both callers follow with refreshMoney.
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun orderStorageRkResult(string: String) {
        val task = TaskEvent()
        // Type 1008 is posted before finish, so other subscribers learn the order is done.
        task.type = 1008
        //推送订单完成
        RxBus.getInstance().post(task)
        ToastUtils.showShort("入库已完成")
        finish()
    }

    override fun configInfoQueryResult(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
        // Only the first record is used, and only when its code is RK_WEIGHT_BATE; anything else
        // leaves the limit unset.
        if(countResponseBean.size>0){
            val configInfoRequestBean = countResponseBean[0]
            when(configInfoRequestBean.configTypeCode){
                "RK_WEIGHT_BATE"->{
                    mConfigInfoRequestBean = configInfoRequestBean
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing keeps the consumers from touching views after destroy; the location
        // updates are stopped as well.
        RxBus.getInstance().unSubcribe(this)
        if (locationUtil != null) {
            locationUtil!!.stopLocate()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result here is what triggers the permission listener in gotoPay.
        PermissionUtils.onRequestPermissionsResult(this,requestCode, permissions, grantResults)
    }


    inner class InfoGradeAdapter(data: List<StorageItemBean>) : BaseQuickAdapter<StorageItemBean, BaseViewHolder>(R.layout.item_info_new_layout, data) {

        override fun convert(helper: BaseViewHolder, item: StorageItemBean) {
            ImageLoader.glideLoader(mContext, item.itemPic, helper.getView<View>(R.id.item_info_image) as ImageView)
            helper.setText(R.id.item_info_name, item.itemName + ":")
            // The existing title text is captured before the branch and written back for weight
            // rows, while household rows overwrite it.
            val weightTitle = UIUtils.firstText(helper.getView(R.id.item_info_weight_title))
            if(item.houseHold){
                // Household rows show a price per unit and an integer count from amount, so "3.0"
                // shows as "3台"; other rows show price per kg and the weight.
                helper.setText(R.id.item_info_price, UIUtils.parseDouble(item.itemTypePrice).toString() + "元/台")
                helper.setText(R.id.item_info_weight, UIUtils.parseDouble(item.amount).toInt().toString() + "台")
                helper.setText(R.id.item_info_weight_title, "数量(台):")
            }else{
                helper.setText(R.id.item_info_price, UIUtils.parseDouble(item.itemTypePrice).toString() + "元/kg")
                helper.setText(R.id.item_info_weight, UIUtils.parseDouble(item.weight).toString() + "kg")
                helper.setText(R.id.item_info_weight_title, weightTitle)
            }
            helper.setText(R.id.item_info_bottom_price, "¥" + UIUtils.parseDouble(item.money))
            // Tapping a row opens the edit dialog, whose result comes back as a 2003 or 2004
            // StoreKeeperListEvent.
            helper.setOnClickListener(R.id.item_info_cons){
                showGetTaskDialog(item)
            }
        }
    }
}
