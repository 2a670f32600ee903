/*
 * Shows one order's recyclable items as tabbed InfoGradeFragment pages, totals their money with
 * the order's rebate rule, and submits order updates for accepting or cancelling. initView reads
 * the order, restores cached item edits for that orderId and starts two presenter queries. Their
 * results arrive in queryInfoResult and queryOrderDetailResult, and each ends in refreshMoney, so
 * the totals are right whichever one lands last. RxBus InfoListEvent messages drive item edits and
 * the payment steps: select pay, check balance and password, then submit. Unsaved edits are
 * written back to the cache in onDestroy unless an update succeeded.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.OrderBean
import com.telmeren.xzxproject.bean.QueryInfoRequestBean
import com.telmeren.xzxproject.bean.QueryOrderRequestBean
import com.telmeren.xzxproject.bean.QueryOrderResponseBean
import com.telmeren.xzxproject.bean.RebateRuleBean
import com.telmeren.xzxproject.bean.UpdateOrderRequestBean
import com.telmeren.xzxproject.bean.event.InfoListEvent
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.data.network.JsonUtils
import com.telmeren.xzxproject.presenter.OrderServerContract
import com.telmeren.xzxproject.presenter.impl.OrderServerPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.CancelReasonDialogFragment
import com.telmeren.xzxproject.ui.dialog.GoPayDialogFragment
import com.telmeren.xzxproject.ui.dialog.PutPasswordDialogFragment
import com.telmeren.xzxproject.ui.dialog.SelectPayDialogFragment
import com.telmeren.xzxproject.ui.fragment.InfoGradeFragment
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.ui.widget.OrderServerPopupWindow
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import java.io.Serializable

/**
 * Acts as the presenter's view: the presenter calls back into the *Result, showLoading,
 * hideLoading and showError methods.
 */
class OrderServerActivity : BaseActivity(), OrderServerContract.OrderServerView, View.OnClickListener {
    /**
     * Holds the payType taken from the last 3000 event; when it is 0, the 3001 submit adds payType
     * "6".
     */
    private var selctIndex: Int = 0
    var orderBean: OrderBean? = null
    var queryOrderResponseBean: QueryOrderResponseBean? = null
    /**
     * Holds only the items the user has filled in. It is rebuilt from the cache, edited by
     * 2001/2002 events and saved again in onDestroy.
     */
    var mDataList = ArrayList<InfoListBean>()
    /**
     * Holds the full grouped item catalogue from queryInfo with edits merged in; it is sent as
     * orderItemList on submit.
     */
    var mAllDataList = ArrayList<InfoListBean>()
    /**
     * Set to true only by the cancel confirmation and to false before the 3001 submit;
     * updateOrderResult uses it to pick its branch.
     */
    private var isDelete: Boolean = false
    /**
     * Cleared after any successful update so that onDestroy skips writing mDataList to the cache.
     */
    private var isNeedSave: Boolean = true

    override fun initPresenter() {
        presenter = OrderServerPresenterImpl(this)
    }

    override fun initView() {
        // The intent must carry a Serializable "orderBean" with a non-null orderId, because the
        // cache key below force-unwraps it.
        orderBean = intent.extras?.getSerializable("orderBean") as OrderBean?

        var cache = CacheUtils.getInstance().getString(orderBean?.orderId!!,"");
        if(!StringUtils.isEmpty(cache)){
            mDataList = JsonUtils.getInstance().jsonToLocalInfoListBean(cache)
        }

        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.order_server_bottom_order_detail).setOnClickListener(this)
        findViewById<TextView>(R.id.order_detail_cancel_order).setOnClickListener(this)
        findViewById<TextView>(R.id.order_server_bottom_money_btn).setOnClickListener(this)

        // Both queries run together. The item list is looked up by the order's receiver area, and
        // the order detail by creator, phone and id.
        val queryInfoRequestBean = QueryInfoRequestBean()
        queryInfoRequestBean.areaId = orderBean?.receiverAreaId
        (presenter as OrderServerPresenterImpl).queryInfo(queryInfoRequestBean)
        var queryOrderRequestBean = QueryOrderRequestBean();
        queryOrderRequestBean.createUserId = orderBean?.createUserId
        queryOrderRequestBean.mobilePhone = orderBean?.relaPhone
        queryOrderRequestBean.orderId = orderBean?.orderId
        (presenter as OrderServerPresenterImpl).queryOrderDetail(queryOrderRequestBean)
        // Subscribes before any edit event can arrive; onDestroy removes the subscription.
        RxBus.getInstance().subscribe(this, InfoListEvent::class.java, consumer)
    }

    /**
     * These four strings are outputs of refreshMoney and are read by the popup and the submit
     * request: the plain item total, the recycler rebate, the partner rebate and the grand total.
     */
    private var lMoney: String? = null
    private var flttMoney: String? = null
    private var compyMoney: String? = null
    private var allMoney: String? = null
    /**
     * Builds one tab per category. Before each tab's bundle is made, cached values from mDataList
     * are copied onto the matching items by id, so restored money, weight and amount appear on the
     * pages.
     */
    override fun queryInfoResult(arrays: java.util.ArrayList<InfoListBean>) {
        val pagerItems: FragmentPagerItems.Creator = FragmentPagerItems.with(this)
        mAllDataList = arrays

        for (item in arrays) {
            if (mDataList.size > 0) {
                for (bean in mDataList) {
                    // A category whose list is null fails at this force-unwrap, whereas
                    // refreshAllData checks for null first.
                    if (item.list!!.size > 0) {
                        for (infoListBean in item.list!!) {
                            if (infoListBean.id == bean.id) {
                                infoListBean.money = bean.money
                                infoListBean.weight = bean.weight
                                infoListBean.amount = bean.amount
                            }
                        }
                    }
                }
            }
            // Each page gets its category's itemType, its item list and the order's storeId.
            val bundle = Bundle()
            bundle.putString("itemType", item.itemType)
            bundle.putSerializable("itemlist", item.list as Serializable?)
            bundle.putString("storageId", orderBean?.storeId)
            pagerItems.add(item.title, InfoGradeFragment::class.java, bundle)
        }

        val adapter = FragmentPagerItemAdapter(
            supportFragmentManager, pagerItems.create())

        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // Keeps every tab's fragment alive, so the pages keep their state while the user swipes
        // between them.
        viewPager.offscreenPageLimit = arrays.size
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        findViewById<SmartTabLayout>(R.id.viewpagertab).setViewPager(findViewById(R.id.viewpager))
        // Recomputes the totals here because the restored edits may already hold money.
        refreshMoney()
    }

    /**
     * Runs after the 3000 balance query. It needs at least one record, and the first record
     * decides the next step.
     */
    override fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
            if (myMoneyResponseBean.size > 0) {
                // With no pay password set, the user is sent to UpdatePwdActivity with pwdType 1
                // instead of being asked for one.
                if (StringUtils.isEmpty(myMoneyResponseBean[0].payPassword)) {
                    val bundle = Bundle()
                    bundle.putInt("pwdType",1)
                    ActivityUtils.startActivity(bundle, this@OrderServerActivity, UpdatePwdActivity::class.java)
                } else {
                    var dialogFragment = PutPasswordDialogFragment()
                    val bundle = Bundle()
                    // The amount shown in the dialog is parsed back from the displayed total,
                    // which refreshMoney wrote from allMoney.
                    bundle.putString("money",UIUtils.parseDouble(findViewById<TextView>(R.id.order_server_bottom_money_number).text.toString()).toString())
                    dialogFragment.setArguments(bundle)
                    dialogFragment.show(supportFragmentManager, "PutPasswordDialogFragment")
                }
            } else {
                ToastUtils.showShort("用户数据有问题")
            }
    }

    /**
     * The bottom money button and the order detail link open the same popup with the same figures
     * and the rule type.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            R.id.order_detail_cancel_order -> {
                ComfirmDialogHelper.build(this)
                    .setTitle("友情提示")
                    .setContent("您确定要取消当前订单吗？")
                    .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                        override fun comfirm() {
                            // Marks the next updateOrderResult as a cancellation, so it shows the
                            // reason dialog instead of finishing.
                            isDelete = true
                            var updateOrderRequestBean = UpdateOrderRequestBean()
                            updateOrderRequestBean.cancelUserId = CacheManager.getInstence().loginResponsBean?.userId
                            // Cancellation sends orderStatus 6; acceptance in the 3001 branch
                            // sends 4.
                            updateOrderRequestBean.orderStatus = 6
                            updateOrderRequestBean.orderId = orderBean?.orderId
                            updateOrderRequestBean.type = orderBean?.type
                            updateOrderRequestBean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
                            (presenter as OrderServerPresenterImpl).updateOrder(updateOrderRequestBean)
                        }

                    })
                    .show()
            }
            R.id.order_server_bottom_money_btn -> {
                OrderServerPopupWindow.build(this, orderBean, mDataList, lMoney,
                        flttMoney, compyMoney, allMoney,queryOrderResponseBean?.ruleType).show(this)
            }
            R.id.order_server_bottom_order_detail -> {
                OrderServerPopupWindow.build(this, orderBean, mDataList, lMoney,
                        flttMoney, compyMoney, allMoney,queryOrderResponseBean?.ruleType).show(this)
            }
        }
    }


    /**
     * Only the first returned record is used. An empty result leaves the rule unset, so
     * refreshMoney keeps using the non-"3" branch.
     */
    override fun queryOrderDetailResult(arrays: ArrayList<QueryOrderResponseBean>) {
        if (arrays.size > 0) {
            queryOrderResponseBean = arrays[0]
            refreshMoney()
        }
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    /**
     * Shows nothing when checkErrorLogin returns false. A message containing the text checked
     * below opens GoPayDialogFragment instead of a toast.
     */
    override fun showError(code: String?, errorMsg: String?) {
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            if (errorMsg!!.contains("支付金额不足")) {
                GoPayDialogFragment().show(supportFragmentManager, "GoPayDialogFragment")
            } else {
                ToastUtils.showShort(errorMsg)
            }
        }
    }

    /**
     * Runs for both cancel and accept. isNeedSave is cleared first so the saved item edits are
     * dropped for this order.
     */
    override fun updateOrderResult(string: String) {
        ToastUtils.showShort("订单操作成功")
        val event = TaskEvent()
        isNeedSave = false

        // For a cancel the activity stays open and shows CancelReasonDialogFragment with the
        // orderId; the event built here is not posted in this branch.
        if (isDelete) {
            event.type = 1004
            val bundle = Bundle()
            bundle.putString("orderId", orderBean?.orderId)
            val dialogFragment = CancelReasonDialogFragment()
            dialogFragment.setArguments(bundle)
            dialogFragment.show(supportFragmentManager, "CancelReasonDialogFragment")

        } else {
            // On accept, the server's reply string is stored in XzxApplication.trids before the
            // 1001 TaskEvent is posted and the screen closes.
            XzxApplication.trids = string
            event.type = 1001
            RxBus.getInstance().post(event)
            finish()
        }
    }

    /**
     * Handles the InfoListEvent types by code: 2000 opens pay selection, 2001/2002 record an item
     * edit, 3000 checks the wallet, and 3001 submits the accepted order.
     */
    private val consumer: Consumer<InfoListEvent> = Consumer { t ->

        when (t.type) {
            2000 -> {
                // Pay selection is blocked while no item has been filled in.
                if (mDataList.size == 0) {
                    ToastUtils.showShort("你还没有配置物品!!")
                    return@Consumer
                }
                SelectPayDialogFragment().show(supportFragmentManager, "GetTaskDialogFragment")
            }

            2001, 2002 -> {
                // The full catalogue is updated first, so a later submit carries the edit even
                // when the item is dropped from mDataList below.
                refreshAllData(t.infoListBean)
                // When both weight and amount parse to zero the item counts as cleared and is
                // removed by id. The loop breaks straight after remove, so iteration does not go
                // on over the changed list.
                if (UIUtils.parseDouble(t.infoListBean?.weight) == 0.00 && UIUtils.parseDouble(t.infoListBean?.amount) == 0.00) {
                    for (item in mDataList) {
                        if (item.id == t.infoListBean?.id) {
                            mDataList.remove(item)
                            break
                        }
                    }

                } else {
                    // Otherwise an existing entry with the same id is updated in place, and a new
                    // id is appended. For example, editing id 7 twice leaves a single entry
                    // holding the second values.
                    var addData = false
                    for (item in mDataList) {
                        if (item.id == t.infoListBean?.id) {
                            addData = true
                            item.weight = t.infoListBean?.weight
                            item.money = t.infoListBean?.money
                            item.amount = t.infoListBean?.amount
                            break
                        }
                    }
                    if (!addData) {
                        mDataList.add(t.infoListBean!!)
                    }
                }
                refreshMoney()

            }

            // Builds the accept request from the logged-in user as receiver, the order ids and the
            // money that refreshMoney last computed.
            3001 -> {
                var updateOrderRequestBean = UpdateOrderRequestBean()
                updateOrderRequestBean.createUserId = orderBean?.createUserId
                updateOrderRequestBean.receiver = CacheManager.getInstence().loginResponsBean?.userId
                updateOrderRequestBean.receiverName = CacheManager.getInstence().loginResponsBean?.name
                updateOrderRequestBean.receiverPhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
                updateOrderRequestBean.orderStatus = 4
                updateOrderRequestBean.orderId = orderBean?.orderId
                updateOrderRequestBean.type = orderBean?.type
                updateOrderRequestBean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
                if (selctIndex == 0) {
                    updateOrderRequestBean.payType = "6"
                }
                updateOrderRequestBean.money = UIUtils.parseDouble(allMoney).toString()
                updateOrderRequestBean.orderItemList = mAllDataList
                updateOrderRequestBean.ruleId = queryOrderResponseBean?.ruleId
                updateOrderRequestBean.ruleId = queryOrderResponseBean?.ruleId
                // Rule type "3" sends the partner and receiver rebates separately; other rules
                // send one rebate plus the order's scale.
                if (queryOrderResponseBean?.ruleType.equals("3")) {
                    updateOrderRequestBean.stepMulForPartner = UIUtils.parseDouble(compyMoney).toString()
                    updateOrderRequestBean.stepMulForReceiver = UIUtils.parseDouble(flttMoney).toString()
                } else {
                    updateOrderRequestBean.stepMul = UIUtils.parseDouble(flttMoney).toString()
                    updateOrderRequestBean.scale = queryOrderResponseBean?.scale
                }
                // Makes the later updateOrderResult take the finish branch.
                isDelete = false
                (presenter as OrderServerPresenterImpl).updateOrder(updateOrderRequestBean)
            }
            3000 -> {
                // Saves the chosen pay type for the later 3001 submit, then asks for the wallet so
                // queryMyMoneyResult can check the password.
                selctIndex = t.payType
                var queryMyMoneyRequestBean = MyMoneyRequestBean()
                queryMyMoneyRequestBean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
                queryMyMoneyRequestBean.userId = CacheManager.getInstence().loginResponsBean?.userId
                queryMyMoneyRequestBean.userType = UIUtils.parseInt(CacheManager.getInstence().loginResponsBean?.userType)
                (presenter as OrderServerPresenterImpl).queryMyMoney(queryMyMoneyRequestBean)
            }
        }
    }

    /**
     * Caches mDataList as JSON under the orderId unless an update succeeded, so reopening the
     * order restores the edits; then drops the RxBus subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isNeedSave) {
            var jsonData = JsonUtils.getInstance().gson.toJson(mDataList)
            CacheUtils.getInstance().put(orderBean?.orderId!!, jsonData)
        }
        RxBus.getInstance().unSubcribe(this)
    }

    /**
     * Recomputes allMoney, lMoney, flttMoney and compyMoney from mDataList and writes them to the
     * bottom bar. A null order detail takes the else branch, and with a null scale the rebate is
     * 0.
     */
    private fun refreshMoney() {
       var moneys = 0.0
        //重量比例
        if(queryOrderResponseBean?.ruleType.equals("3")){
            // Only items whose itemType appears in the comma-separated productType count toward
            // the tier weight and the rebate base; every item still counts toward moneys.
            var weightNumber = 0.0;
            var rebateMoneyParber = 0.0;
            val ruleTypeStr = queryOrderResponseBean?.productType?.split(",")
            for (item in mDataList) {
                moneys += UIUtils.parseDouble(item.money)
                if (null != ruleTypeStr && ruleTypeStr!!.isNotEmpty() && ruleTypeStr!!.contains(item.itemType)) {
                    weightNumber += UIUtils.parseDouble(item.weight)
                    rebateMoneyParber += UIUtils.parseDouble(item.money)
                }
            }
            var rebateRuleBean : RebateRuleBean?= null
            // Without a product type or a non-empty tier list, control skips to the no-rebate
            // display further down.
            if(null !=queryOrderResponseBean && null !=  queryOrderResponseBean?.productType && null !=queryOrderResponseBean?.list
                    && queryOrderResponseBean?.list?.size != 0){


                val list = queryOrderResponseBean?.list

                // Tiers are sorted by sort in descending order, and the first tier whose weight is
                // at or below the qualifying weight wins. With weights 50, 20 and 10 in that
                // order, a weight of 30 picks the 20 tier and a weight of 5 picks none.
                if (list!!.size > 1) {
                    list!!.sortByDescending { it.sort }
                }

                for(item in list!!.iterator()){
                    if(UIUtils.doubleTwoFormat(weightNumber) >= UIUtils.parseDouble(item.weight)){
                        rebateRuleBean = item
                        break
                    }
                }

                // When no tier qualifies, the total is just the item money and both rebates show
                // as zero.
                if(rebateRuleBean == null){
                    allMoney = UIUtils.doubleTwoFormat(moneys).toString()
                    lMoney = moneys.toString()
                    compyMoney = "0.0"
                    flttMoney = "0.0"
                    findViewById<TextView>(R.id.order_server_bottom_money_number).text = allMoney
                    findViewById<TextView>(R.id.order_server_fl_title).text = "订单总额¥ " + allMoney + "，回收员返利"
                    findViewById<TextView>(R.id.order_server_fl_content).text = "¥0.0"
                            findViewById<TextView>(R.id.order_server_user_fl_content).text = "¥0.0"
                    return
                }

                // The rate is read as "base%,partner%,recycler%". With a base of 200 and rate
                // "10,40,60", partMonerys is 20, compy is 8 and flst is 12.
                val rateSplit = rebateRuleBean?.rate?.split(",");
                var partMonerys = UIUtils.doubleTwoFormat((rebateMoneyParber * UIUtils.parseDouble(rateSplit!![0])) / 100);
                var compy = UIUtils.doubleTwoFormat((UIUtils.parseDouble(rateSplit!![1]) * partMonerys) / 100);
                var flst = UIUtils.doubleTwoFormat((UIUtils.parseDouble(rateSplit!![2]) * partMonerys) / 100);

                // Order type "1" adds the whole share (200 money plus 20 gives 220); other types
                // add only the recycler part (200 plus 12 gives 212).
                if(orderBean!!.type == "1"){
                    allMoney= UIUtils.doubleTwoFormat(moneys + partMonerys).toString()
                } else {
                    allMoney = UIUtils.doubleTwoFormat(moneys + flst).toString()
                }

                lMoney = moneys.toString()
                compyMoney = compy.toString()
                flttMoney = flst.toString()

                findViewById<TextView>(R.id.order_server_bottom_money_number).text = allMoney

                findViewById<TextView>(R.id.order_server_fl_title).text = "订单总额¥ " + UIUtils.doubleTwoFormat(moneys) + "，回收员返利"
                findViewById<TextView>(R.id.order_server_fl_content).text = "¥${flst}"
                findViewById<TextView>(R.id.order_server_user_fl_content).text = "¥${compy}"
                findViewById<TextView>(R.id.order_server_user_fl_content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_server_user_fl_title).visibility = View.VISIBLE

                return

            }

            // This is the fallback for rule "3" when no tier data is present: no rebate, and the
            // total equals the item money.
            allMoney = UIUtils.doubleTwoFormat(moneys).toString()
            lMoney = moneys.toString()
            compyMoney = "0.0"
            flttMoney = "0.0"
            findViewById<TextView>(R.id.order_server_bottom_money_number).text = allMoney
            findViewById<TextView>(R.id.order_server_fl_title).text = "订单总额¥ " + allMoney + "，回收员返利"
            findViewById<TextView>(R.id.order_server_fl_content).text = "¥0.0"
            findViewById<TextView>(R.id.order_server_user_fl_content).text = "¥0.0"

        } else {
            // For rules other than "3", the rebate is scale percent of the item total. For
            // example, 100 with scale 5 gives 5 and a total of 105. lMoney and compyMoney are not
            // changed here.
            for (item in mDataList) {
                moneys += UIUtils.parseDouble(item.money)
            }
            var number = 0.0
            if (queryOrderResponseBean?.scale != null) {
                number = UIUtils.doubleTwoFormat((UIUtils.parseDouble(queryOrderResponseBean?.scale) * UIUtils.doubleTwoFormat(moneys)) / 100)
            }
            allMoney = UIUtils.doubleTwoFormat(moneys + number).toString()
            flttMoney = UIUtils.doubleTwoFormat(number).toString()
            findViewById<TextView>(R.id.order_server_bottom_money_number).text = allMoney
            findViewById<TextView>(R.id.order_server_fl_title).text = "订单总额 ¥" + UIUtils.doubleTwoFormat(moneys) + "，返利 "
            findViewById<TextView>(R.id.order_server_fl_content).text = "¥${flttMoney}"
            findViewById<TextView>(R.id.order_server_user_fl_title).visibility = View.GONE
            findViewById<TextView>(R.id.order_server_user_fl_content).visibility = View.GONE
        }
    }

    /**
     * Copies the edited amount, money and weight onto every catalogue item with the same id,
     * searching all categories and skipping null or empty lists.
     */
    private fun refreshAllData(infoListBean: InfoListBean?) {
        if (mAllDataList.size > 0) {
            for (item in mAllDataList) {
                if (item.list != null && item.list!!.size > 0) {
                    for (dialitem in item.list!!) {
                        if (dialitem.id == infoListBean?.id) {
                            dialitem.amount = infoListBean?.amount
                            dialitem.money = infoListBean?.money
                            dialitem.weight = infoListBean?.weight
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_server_detail
    }
}
