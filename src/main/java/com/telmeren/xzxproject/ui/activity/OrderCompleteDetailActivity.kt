/*
 * Shows the details of a completed storage order, starting from an order summary passed in the
 * intent extras and then a detail request sent through the presenter. initView fills the weight,
 * money and loss headers from that summary and requests details by its storageId. The presenter
 * answers through orderComleteDetailResult, which refills mDataList (the list the adapter also
 * holds) and fills the bottom fields. The cached login user type decides which recycle figures and
 * which staff labels appear, both in the headers and in each row.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderCompleteBean
import com.telmeren.xzxproject.bean.OrderCompleteDetailBean
import com.telmeren.xzxproject.bean.OrderCompleteInfo
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.OrderCompleteContract
import com.telmeren.xzxproject.presenter.impl.OrderCompletePresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.ImageLoader
import com.telmeren.xzxproject.util.UIUtils
import kotlinx.android.synthetic.main.activity_order_commit_detail.*
import java.math.BigDecimal

class OrderCompleteDetailActivity : BaseActivity(), OrderCompleteContract.OrderCompleteView, View.OnClickListener {



    /**
     * Built in initView and bound to mDataList, so it has to exist before a detail result arrives,
     * since that result calls notifyDataSetChanged on it.
     */
    private lateinit var mAdapter: InfoCompleteAdapter
    private var orderCompleteBean:OrderCompleteBean?=null
    override fun initPresenter() {
        presenter = OrderCompletePresenterImpl(this)
    }

    override fun initView() {
        order_detail_back.setOnClickListener(this)
        order_commit_bottom_order_detail.setOnClickListener(this)
        val bundle=intent.extras
        // Casting to a nullable type means a missing "OrderCompleteBean" extra leaves the field
        // null instead of throwing at the cast.
        orderCompleteBean=bundle?.getSerializable("OrderCompleteBean") as OrderCompleteBean?

        order_detail_goods_recycle.layoutManager = LinearLayoutManager(this)
        // The adapter keeps this same list instance, so later results only clear and refill
        // mDataList and notify; the adapter is never replaced.
        mAdapter = InfoCompleteAdapter(mDataList)
        order_detail_goods_recycle.adapter = mAdapter
        order_detail_top_title.text = "入库重量:${UIUtils.parseDouble(orderCompleteBean?.storageWeight)}kg  入库金额:${UIUtils.parseDouble(orderCompleteBean?.storageMoney)}元 "

        order_detail_top_title2.text = "回收重量:${UIUtils.parseDouble(orderCompleteBean?.recycleWeight)}kg  回收金额:${UIUtils.parseDouble(orderCompleteBean?.recycleMoney)}元"
        val loginResponsBean = CacheManager.getInstence().loginResponsBean

        // User types "7" and "8" hide the recycle header; the adapter applies the same check to
        // each row's recycle weight and money.
        if (loginResponsBean?.userType == "7" || loginResponsBean?.userType=="8"){
            order_detail_top_title2.visibility=View.GONE
        }else{
            order_detail_top_title2.visibility=View.VISIBLE
        }
        // Loss is storage minus recycle; for example 100 kg stored and 98.5 kg recycled gives 1.5
        // kg.
        val totalWeight:Double=UIUtils.parseDouble(orderCompleteBean?.storageWeight)-UIUtils.parseDouble(orderCompleteBean?.recycleWeight)
        val totalMoney:Double=UIUtils.parseDouble(orderCompleteBean?.storageMoney)-UIUtils.parseDouble(orderCompleteBean?.recycleMoney)
        order_detail_goods_sun_text.text="损耗：${UIUtils.doubleTwoFormat(totalWeight)}kg / ${UIUtils.doubleTwoFormat(totalMoney)}元"

        (presenter as OrderCompletePresenterImpl).orderComleteDetail(orderCompleteBean?.storageId!!)
        val loginResponsBean1 = CacheManager.getInstence().loginResponsBean

        // Only type "2" changes this title; for other types the title keeps whatever text the
        // layout gives it.
        if (loginResponsBean1?.userType=="2"){
            order_detail_bottom_p_time_title.text = "完成时间:"
        }
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
            R.id.order_commit_bottom_order_detail -> {
                //获取入库跟进详情
                val bundle = Bundle()
                // The key string "storegeId" is passed exactly as spelled here.
                bundle.putString("storegeId", orderCompleteBean?.storageId)
                ActivityUtils.startActivity(bundle, this@OrderCompleteDetailActivity, OrderRecycleListActivity::class.java)
            }
        }
    }

    var mDataList: ArrayList<OrderCompleteInfo> = ArrayList()

    override fun orderComleteDetailResult(orderCompleteDetailBean: OrderCompleteDetailBean) {
        // Clearing first means a repeated result replaces the rows rather than adding to them.
        mDataList.clear()

        val sb = StringBuffer()
        val kuType = StringBuffer()
        // An item is listed when any of storage weight, recycle weight, recycle amount or storage
        // amount is positive. kuType gets a name only for the last three, so an item with nothing
        // but storage weight gets a row but is left out of the goods text.
        orderCompleteDetailBean.list?.forEach {

            /**
             * 有入库跟进的时候显示
             * 重量> 0  或者   数量不为0  或者  sotrageAmout > 0
             *
             * 回收跟进显示
             * weight >0 或者amount > 0 或者 storageAmount > 0
             */
            val storegeWeight = UIUtils.parseDouble(it.storageWeight)
            val recycleWeight = UIUtils.parseDouble(it.weight)
            val recycleAmount = UIUtils.parseDouble(it.amount)
            val storegeAmount = UIUtils.parseDouble(it.storageAmount)
           
            if (storegeWeight > 0) {
                sb.append(it.itemTypeName)
                mDataList.add(it)
            } else if (recycleWeight > 0 || recycleAmount > 0 || storegeAmount > 0) {
                sb.append(it.itemTypeName)
                mDataList.add(it)
            }

            if (recycleWeight > 0 || recycleAmount > 0 || storegeAmount > 0) {
                // Names are joined with no separator, so items "A" and "B" show as "AB".
                kuType.append(it.itemTypeName)
            }

        }

        // The adapter is notified once, after the loop has built the whole list.
        mAdapter.notifyDataSetChanged()

        order_detail_goods.text = kuType.toString()

        order_detail_bottom_code.text = orderCompleteDetailBean.orderStorageInfo?.storageId

        order_detail_bottom_p_time.text = orderCompleteDetailBean.orderStorageInfo?.storageTime

        order_detail_bottom_time.text = orderCompleteDetailBean.orderStorageInfo?.storageWeight

        // This is the net load, loaded minus empty. For example, 1500 kg loaded and 1200 kg empty
        // gives 300 kg, with the inputs' decimal places.
        val realWeight = BigDecimal.valueOf(UIUtils.parseDouble(orderCompleteDetailBean.orderBatchInfo?.weight)).subtract(BigDecimal.valueOf(UIUtils.parseDouble(orderCompleteDetailBean.orderBatchInfo?.emptyWeight)))
        order_detail_bottom_get_time.text = "载货:${orderCompleteDetailBean.orderBatchInfo?.weight}kg  空车:${orderCompleteDetailBean.orderBatchInfo?.emptyWeight}kg  物品:${realWeight.toPlainString()}kg"

        order_detail_bottom_ok_time.text = orderCompleteDetailBean.orderStorageInfo?.storageUserName

        order_detail_bottom_ck.text = orderCompleteDetailBean.orderStorageInfo?.sysStorageName

        val loginResponsBean = CacheManager.getInstence().loginResponsBean

        // Packer labels apply when the user type is "7" or when the storage type is "2"; in every
        // other case warehouse labels are used.
        if (loginResponsBean?.userType == "7" || orderCompleteDetailBean.orderStorageInfo?.sysStorageType == "2") {
            order_detail_bottom_ok_time_title.text = "打包员:"
            order_detail_bottom_ck_title.text = "打包站:"
        } else {
            order_detail_bottom_ok_time_title.text = "仓库员:"
            order_detail_bottom_ck_title.text = "仓库:"
        }

    }

    override fun showLoading(s: String) {
        LoadDialog.show(this,s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // A toast appears only when checkErrorLogin returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_order_commit_detail


    /**
     * Each row shows either per-unit or per-kg figures, depending on the item's amounts.
     */
    inner class InfoCompleteAdapter(data: MutableList<OrderCompleteInfo>) : BaseQuickAdapter<OrderCompleteInfo, BaseViewHolder>(R.layout.item_detail_info_layout, data) {
        override fun convert(helper: BaseViewHolder, item: OrderCompleteInfo) {
            ImageLoader.glideLoader(mContext, item.itemTypePicture,helper.getView<ImageView>(R.id.item_info_image))
            helper.setText(R.id.item_info_name, item.itemTypeName)


            val recycleAmount = UIUtils.parseDouble(item.amount)
            val storegeAmount = UIUtils.parseDouble(item.storageAmount)

            // A positive recycle amount or storage amount makes the row count-based. Amounts are
            // cut to whole units by toInt, so 2.7 shows as 2. Otherwise the row shows weights in
            // kg.
            if(recycleAmount > 0 || storegeAmount > 0){
                helper.setText(R.id.item_info_type_money, item.itemTypePrice  + "元/台")
                helper.setText(R.id.item_info_weight, "回收数量:${UIUtils.parseDouble(item.amount).toInt()}台")
                helper.setText(R.id.item_info_money, "回收金额:${UIUtils.parseDouble(item.money)}元")

                helper.setText(R.id.item_storega_weight, "入库数量:${UIUtils.parseDouble(item.storageAmount).toInt()}台")
                helper.setText(R.id.item_storega_money, "入库金额:${UIUtils.parseDouble(item.storageMoney)}元")

            }else {
                helper.setText(R.id.item_info_type_money, item.itemTypePrice + "元/kg")
                helper.setText(R.id.item_info_weight, "回收重量:${UIUtils.parseDouble(item.weight)}kg")
                helper.setText(R.id.item_info_money, "回收金额:${UIUtils.parseDouble(item.money)}元")

                helper.setText(R.id.item_storega_weight, "入库重量:${UIUtils.parseDouble(item.storageWeight)}kg")
                helper.setText(R.id.item_storega_money, "入库金额:${UIUtils.parseDouble(item.storageMoney)}元")
            }

            // The login is read each time a row binds, so visibility follows the user type cached
            // at that moment.
            val loginResponsBean = CacheManager.getInstence().loginResponsBean

            // Both branches set visibility explicitly because row views are recycled. A row hidden
            // for one bind would otherwise stay hidden when reused.
            if (loginResponsBean?.userType == "7" || loginResponsBean?.userType=="8") {
                helper.setVisible(R.id.item_info_weight,false)
                helper.setVisible(R.id.item_info_money,false)
            } else {
                helper.setVisible(R.id.item_info_weight,true)
                helper.setVisible(R.id.item_info_money,true)
            }
        }
    }

}
