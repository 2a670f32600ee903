/*
 * Shows a price list for one partner area, filling a RecyclerView from the callbacks of the
 * goods-price presenter. On start it loads one of two things: user type "7" gets the package list
 * straight away, and every other user first gets the partner area list, whose first entry is then
 * queried for item prices. Later area choices arrive as SelectEvent over RxBus and run the same
 * query. The result callbacks clear and refill the shared mDataList in place and then notify the
 * adapter. A stored "PRICEVIEW" flag lets the hint popup show only once, and the RxBus
 * subscription is dropped in onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.QueryInfoRequestBean
import com.telmeren.xzxproject.bean.event.SelectEvent
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.GoodsPriceContract
import com.telmeren.xzxproject.presenter.impl.GoodsPricePresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.GoodPricePopWindow
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.ui.widget.ToastPopWindow
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

/**
 * 商品价格查看
 */
class ShowGoodsPreiceActivity : BaseActivity(), GoodsPriceContract.GoodsPriceView, View.OnClickListener {

    private var mAdapter: GoodsPriceAdapter? = null
    private var orderPartnerBean: OrderPartnerBean? = null
    /**
     * The adapter receives this list when it is built, so the callbacks must clear and refill it
     * rather than assign a new list, or the adapter would keep showing the old rows.
     */
    private var mDataList = ArrayList<InfoListBean>()//物品单价
    /**
     * Kept so that an open area picker can be dismissed before a new one is built.
     */
    var goodPricePopWindow: GoodPricePopWindow? = null
    /**
     * The adapter compares each item's itemTypeParent with this value to pick per-unit labels
     * instead of per-kg labels.
     */
    private var typeString = "1576639172197841"


    override fun initPresenter() {
        presenter = GoodsPricePresenterImpl(this)
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_show_goods_price
    }

    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.find_pwd_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.order_detail_top_time).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        mAdapter = GoodsPriceAdapter(mDataList)

        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        // Posted so the title has been measured before showPop reads its size. The hint shows only
        // while the stored flag still holds its default "0".
        findViewById<TextView>(R.id.order_detail_title).post {
            if (SPUtils.getInstance().getString("PRICEVIEW", "0") == "0") {
                showPop()
            }
        }
        // If no login is cached, the call yields null and this check is false, so those users take
        // the partner-area path.
        if (CacheManager.instence.loginResponsBean?.userType.equals("7")) {
            findViewById<TextView>(R.id.order_detail_top_time).visibility = View.GONE
            (presenter as GoodsPricePresenterImpl).gOrderPackageList()
        } else {
            (presenter as GoodsPricePresenterImpl).gOrderPartnerArea()
        }

        // The subscription is keyed on this activity, and onDestroy unsubscribes with the same
        // key.
        RxBus.getInstance().subscribe(this, SelectEvent::class.java, consumer)

    }

    /**
     * Property initialisers run during construction, so this is set before initView subscribes it.
     * Only type 5055 is handled, and a status of 0 is ignored. A null or any other status adopts
     * the chosen area, shows its name and queries its prices.
     */
    private val consumer: Consumer<SelectEvent> = Consumer { selectEvent ->
        if (selectEvent.type == 5055) {
            if (selectEvent.status == null || selectEvent.status != 0) {
                orderPartnerBean = selectEvent.orderPartnerBean
                findViewById<TextView>(R.id.order_detail_top_time).text = orderPartnerBean?.areaName

                val r = QueryInfoRequestBean()
                r.areaId = orderPartnerBean?.areaId

                (presenter as GoodsPricePresenterImpl).queryInfo(r)
            }
        }
    }

    /**
     * Serves two roles. While no area is chosen, it takes the first area and queries it, or shows
     * a toast when the list is empty. Once an area is set, the same result (requested by tapping
     * the area label) opens the picker under that label and passes in the current area.
     */
    override fun gOrderPartnerAreaResult(array: ArrayList<OrderPartnerBean>) {
        if (orderPartnerBean == null) {
            if (array.size > 0) {
                orderPartnerBean = array[0]

                findViewById<TextView>(R.id.order_detail_top_time).text = orderPartnerBean?.areaName

                val r = QueryInfoRequestBean()
                r.areaId = orderPartnerBean?.areaId

                (presenter as GoodsPricePresenterImpl).queryInfo(r)

            } else {
                ToastUtils.showShort("没有查询到合伙人城市ID！！！")

            }
        } else {
            // Any earlier picker is dismissed first, so at most one is shown at a time.
            if (goodPricePopWindow != null) goodPricePopWindow?.dismiss()
            goodPricePopWindow = GoodPricePopWindow.build(this)
            goodPricePopWindow?.showAsDropDown(findViewById<TextView>(R.id.order_detail_top_time), array, orderPartnerBean)
        }

    }

    private fun showPop() {
        var mPopWindow = ToastPopWindow(this)
        // Centres the hint under the title, plus a 15 px shift. For example, a 400 px title and a
        // 200 px popup give x = 200 - 100 + 15 = 115, and y is the title height plus 30.
        var stv = (findViewById<TextView>(R.id.order_detail_title).measuredWidth / 2) - (mPopWindow.width / 2) + 15
        var stv2 = findViewById<TextView>(R.id.order_detail_title).measuredHeight + 30
        mPopWindow.showAtLocation(
                findViewById<TextView>(R.id.order_detail_title),
                Gravity.NO_GRAVITY,
                stv,
                stv2, "可以实时查看物品价格"
        )
        // Stores "1" so later visits skip the hint, then posts a SysEvent of type 5015 to other
        // RxBus subscribers.
        SPUtils.getInstance().put("PRICEVIEW", "1")
        var sysEvent = SysEvent()
        sysEvent.type = 5015
        RxBus.getInstance().post(sysEvent)
    }


    override fun onClick(v: View?) {
        // find_pwd_btn is registered in initView but has no branch here, so its clicks change
        // nothing.
        when (v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
            R.id.order_detail_top_time -> {
                (presenter as GoodsPricePresenterImpl).gOrderPartnerArea()
            }

        }
    }


    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // The toast appears only when checkErrorLogin returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
        }

    }

    override fun sysEnvBatchUpdateResult(string: String) {
        ToastUtils.showShort("提交成功")
        finish()
    }

    /**
     * Copies the package list as it is. An empty result still clears the list, so old rows
     * disappear.
     */
    override fun gOrderPackageListResult(countResponseBean: ArrayList<InfoListBean>) {
        if (countResponseBean.size > 0) {
            mDataList.clear()
            if (countResponseBean.size > 0) {
                for (list in countResponseBean) {
                    mDataList.add(list)
                }
            }
        } else {
            mDataList.clear()
        }
        mAdapter!!.notifyDataSetChanged()
    }


    /**
     * Flattens grouped results by copying each group's child items into mDataList. Each child is
     * tagged with its group's itemType so the adapter can choose units. Groups with a null or
     * empty list add nothing. For example, groups of 3 and 2 children give 5 rows.
     */
    override fun queryInfoResult(countResponseBean: ArrayList<InfoListBean>) {
        if (countResponseBean.size > 0) {
            mDataList.clear()

            countResponseBean.forEach { bean ->
                if (bean.list != null) {
                    val list = bean.list
                    if (list != null && list.size > 0) {
                        list.forEach {
                            it.itemTypeParent = bean.itemType
                            mDataList.add(it)
                        }
                    }
                }
            }
        } else {
            mDataList.clear()
        }
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Unsubscribing stops SelectEvents from reaching a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)
    }

    /**
     * An inner class, so convert can read typeString from the activity.
     */
    inner class GoodsPriceAdapter(data: List<InfoListBean>) :
            BaseQuickAdapter<InfoListBean, BaseViewHolder>(R.layout.item_show_goods_price_layout, data) {
        override fun convert(helper: BaseViewHolder, item: InfoListBean) {
            // User types "7" and "8" see only the second price, labelled as the recycling price.
            // Other users also see the first price with its unit, and the second is labelled as
            // the storage price.
            if (CacheManager.instence.loginResponsBean?.userType.equals(
                            "7"
                    ) || CacheManager.instence.loginResponsBean?.userType.equals("8")
            ) {
                helper.setVisible(R.id.item_googs_price_one_title, false)
                helper.setVisible(R.id.item_googs_price_edit, false)
                helper.setVisible(R.id.item_googs_price_edit_unit, false)
                helper.setText(R.id.item_googs_price_ding_title, "回收价格")
            } else {
                helper.setVisible(R.id.item_googs_price_one_title, true)
                helper.setVisible(R.id.item_googs_price_edit, true)
                helper.setVisible(R.id.item_googs_price_edit_unit, true)
                helper.setText(R.id.item_googs_price_ding_title, "入库价格")
            }
            helper.setText(R.id.item_googs_price_title, item.title + ":")
            helper.setText(R.id.item_googs_price_edit, item.price)
            helper.setText(R.id.item_googs_price_ding_edit, item.putStoragePrice)

            // Items whose parent type matches typeString are priced per unit (元/台), and all others
            // per kg.
            if (item.itemTypeParent == typeString) {
                helper.setText(R.id.item_googs_price_edit_unit, "元/台")
                helper.setText(R.id.item_googs_price_ding_unit, "元/台")
            } else {
                helper.setText(R.id.item_googs_price_edit_unit, "元/kg")
                helper.setText(R.id.item_googs_price_ding_unit, "元/kg")

            }

        }

    }


}
