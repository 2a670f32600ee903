/*
 * Shows the goods prices for a partner area as editable rows and submits them in one batch update.
 * For user types other than "7", initView asks the presenter for partner areas. The first area
 * returned is selected and queried, and queryInfoResult flattens the nested reply into mDataList.
 * User type "7" hides the area selector and loads the package list straight into mDataList. The
 * adapter's watchers and toggle write edits back into the same mDataList objects. The submit
 * button either opens PriceDialogFragment for flagged rows or submits directly, and a SelectEvent
 * of type 5057 arriving over RxBus also submits. The RxBus subscription made in initView is
 * removed in onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.QueryInfoRequestBean
import com.telmeren.xzxproject.bean.SysEnvBatchUpdateRequestBean
import com.telmeren.xzxproject.bean.event.SelectEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.GoodsPriceContract
import com.telmeren.xzxproject.presenter.impl.GoodsPricePresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.PriceDialogFragment
import com.telmeren.xzxproject.ui.widget.GoodPricePopWindow
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_goods_price.*

class GoodsPreiceActivity : BaseActivity(), GoodsPriceContract.GoodsPriceView, View.OnClickListener{


    // Every presenter call below casts to GoodsPricePresenterImpl, so the presenter must remain
    // that class.
    override fun initPresenter() {
        presenter = GoodsPricePresenterImpl(this)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_goods_price
    }

    // Set in initView and dereferenced with !! in the result callbacks, so no result may arrive
    // before initView has run.
    private var mAdapter: GoodsPriceAdapter? = null


    override fun initView() {
        order_detail_back!!.setOnClickListener(this)
        find_pwd_btn.setOnClickListener(this)
        order_detail_top_time.setOnClickListener(this)

        recycler!!.layoutManager = LinearLayoutManager(this)
        mAdapter = GoodsPriceAdapter(mDataList)
        recycler!!.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        // Non-"7" users go area list, then queryInfo, then queryInfoResult. Type "7" users skip
        // areas entirely, so orderPartnerBean stays null and every submit they make carries a null
        // areaId.
        if((CacheManager.getInstence().loginResponsBean?.userType)!="7"){
            (presenter as GoodsPricePresenterImpl).gOrderPartnerArea()
        }else{
            order_detail_top_time.visibility=View.GONE
            (presenter as GoodsPricePresenterImpl).gOrderPackageList()
        }
        // The subscription is keyed on this activity and removed with the same key in onDestroy.
        // Property initializers run at construction, so consumer is already set here even though
        // it is declared below.
        RxBus.getInstance().subscribe(this,SelectEvent::class.java,consumer)

    }

    // Only event types 5055 (area picked) and 5057 (flags returned for submission) are handled; a
    // null or other type is ignored.
    private val consumer = object : Consumer<SelectEvent> {
        override fun accept(event: SelectEvent){
            if(event.type!=null){
                when(event.type){
                    5055 ->{
                        // A zero status leaves the current area, its label and the list untouched.
                        if(event.status!=0){
                            orderPartnerBean=event.orderPartnerBean
                            order_detail_top_time.text=orderPartnerBean?.areaName
                            var queryInfoRequestBean = QueryInfoRequestBean()
                            queryInfoRequestBean.areaId=orderPartnerBean?.areaId
                            queryInfoRequestBean.unionFlag="1"
                            (presenter as GoodsPricePresenterImpl).queryInfo(queryInfoRequestBean)
                        }

                    }
                    5057 ->{
                        // Copies unionFlag by matching id. Event entries with no matching id are
                        // ignored, and every row sharing a matching id is updated.
                        for (p in event.infoListBeans){
                            for(q in mDataList){
                                if(p.id==q.id){
                                    q.unionFlag=p.unionFlag
                                }
                            }
                        }
                        // Builds the same request as the direct-submit branch of showPriceDialog,
                        // so changes must be made in both places.
                        var sysEnvBatchUpdateRequestBean = SysEnvBatchUpdateRequestBean()
                        sysEnvBatchUpdateRequestBean.mobilePhone=CacheManager.getInstence().loginResponsBean?.mobilePhone
                        sysEnvBatchUpdateRequestBean.sysEnvironmentalInfoList=mDataList
                        sysEnvBatchUpdateRequestBean.userId=CacheManager.getInstence().getUserId("5")
                        sysEnvBatchUpdateRequestBean.areaId=orderPartnerBean?.areaId?:null
                        (presenter as GoodsPricePresenterImpl).sysEnvBatchUpdate(sysEnvBatchUpdateRequestBean)
                    }

                }
            }

        }
    }

    // Null until the first area is chosen; gOrderPartnerAreaResult uses its null state to decide
    // between auto-loading and showing the popup.
    private var orderPartnerBean: OrderPartnerBean?=null
    // Recreated on every area result once an area is set; the previous window is dismissed first
    // so only one is shown.
    var goodPricePopWindow: GoodPricePopWindow? = null
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.find_pwd_btn -> {
                showPriceDialog()
            }
            R.id.order_detail_back -> {
                finish()
            }
            // orderPartnerBean is already set by this point, so the area result opens the popup
            // instead of reloading the list.
            R.id.order_detail_top_time -> {
                (presenter as GoodsPricePresenterImpl).gOrderPartnerArea()
            }

        }
    }

    // With five rows of which two have unionFlag "1", those two go to the dialog; with none
    // flagged, the whole mDataList is submitted at once. Either way, the later submission sends
    // every row, not only flagged ones.
    private fun showPriceDialog(){
        val lists=ArrayList<InfoListBean>()
        for (p in mDataList){
            if(p.unionFlag.equals("1")){
                lists.add(p)
            }
        }
        if(lists.size>0){
            val manager = supportFragmentManager
            val fragment = PriceDialogFragment()
            val bundle = Bundle()
            // The key name must match what PriceDialogFragment reads; despite the key, the list
            // holds InfoListBean rows.
            bundle.putSerializable("orderPartnerBeans", lists)
            fragment.arguments = bundle
            fragment.show(manager, "priceDialogFragment")
        }else{
            var sysEnvBatchUpdateRequestBean = SysEnvBatchUpdateRequestBean()
            sysEnvBatchUpdateRequestBean.mobilePhone=CacheManager.getInstence().loginResponsBean?.mobilePhone
            sysEnvBatchUpdateRequestBean.sysEnvironmentalInfoList=mDataList
            sysEnvBatchUpdateRequestBean.userId=CacheManager.getInstence().getUserId("5")
            sysEnvBatchUpdateRequestBean.areaId=orderPartnerBean?.areaId?:null
            (presenter as GoodsPricePresenterImpl).sysEnvBatchUpdate(sysEnvBatchUpdateRequestBean)
        }
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }
    override fun showError(code: String?, errorMsg: String?) {
        // The toast appears only when UIUtils.checkErrorLogin returns true.
        if(UIUtils.checkErrorLogin(code,errorMsg,this)){
            ToastUtils.showShort(errorMsg)
        }
    }

    // On the first call the first area is auto-selected and queried. Later calls, made from the
    // area label, show the areas in a popup anchored to that label with the current area passed
    // in.
    override fun gOrderPartnerAreaResult(array: ArrayList<OrderPartnerBean>) {
        if(orderPartnerBean==null){
            if(array.size>0){
                orderPartnerBean=array[0]
                order_detail_top_time.text=orderPartnerBean?.areaName

                var queryInfoRequestBean=QueryInfoRequestBean()
                queryInfoRequestBean.areaId=orderPartnerBean?.areaId
                queryInfoRequestBean.unionFlag="1"
                (presenter as GoodsPricePresenterImpl).queryInfo(queryInfoRequestBean)
            }else{
                // An empty first reply leaves orderPartnerBean null and mDataList empty, so the
                // next tap on the label repeats this first-call path.
                ToastUtils.showShort("没有查询到合伙人城市ID！！！")
            }

        }else{
            goodPricePopWindow?.dismiss()
            goodPricePopWindow = GoodPricePopWindow.build(this)
            goodPricePopWindow?.showAsDropDown(order_detail_top_time, array,orderPartnerBean)
        }
    }

    // The reply string is unused; success always toasts and closes the screen.
    override fun sysEnvBatchUpdateResult(string: String) {
        ToastUtils.showShort("提交成功")
        finish()
    }

    // Only children of each top-level entry become rows, each stamped with its parent's itemType
    // for the unit label. Parents A with two children and B with a null list give two rows. An
    // empty reply keeps the old rows but still refreshes.
    override fun queryInfoResult(countResponseBean: ArrayList<InfoListBean>) {
        if(countResponseBean.size>0){
             mDataList.clear()
            for (p in countResponseBean){
                if(p.list!=null){
                    if(p.list!!.size>0){
                        for (q in p.list!!){
                            q.itemTypeParent=p.itemType
                            mDataList.add(q)
                        }
                    }
                }

            }
        }
        mAdapter!!.notifyDataSetChanged()
    }

    // The adapter holds this same instance, so it is only cleared and refilled, never reassigned;
    // a new list would leave the adapter showing stale data.
    var mDataList= ArrayList<InfoListBean>()

    // Entries are copied as they arrive, with no flattening and no itemTypeParent stamping.
    override fun gOrderPackageListResult(countResponseBean: ArrayList<InfoListBean>) {
        if(countResponseBean.size>0){
            mDataList.clear()

            if(countResponseBean.size>0){
                for (p in countResponseBean){
                  mDataList.add(p)
                }
            }

        }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)
    }
    // Rows whose itemTypeParent equals this value get per-unit labels; all others get per-kg
    // labels.
    private var typeString="1576639172197841"
    // Inner, so bindings and watchers can write directly into mDataList and read typeString.
    inner class GoodsPriceAdapter(data: MutableList<InfoListBean>): BaseQuickAdapter<InfoListBean, BaseViewHolder>(R.layout.item_goods_price_layout, data) {
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: InfoListBean) {
            // Recycled rows still carry the previous binding's watchers, stored in a view tag
            // keyed by the view's own id. They are removed before new text is set so an old
            // watcher cannot overwrite a row with another row's text.
            val item_googs_price_edit = helper.getView<EditText>(R.id.item_googs_price_edit)
            val item_googs_price_ding_edit = helper.getView<EditText>(R.id.item_googs_price_ding_edit)
            (item_googs_price_edit!!.getTag(R.id.item_googs_price_edit) as? TextWatcher)?.let { item_googs_price_edit.removeTextChangedListener(it) }
            (item_googs_price_ding_edit!!.getTag(R.id.item_googs_price_ding_edit) as? TextWatcher)?.let { item_googs_price_ding_edit.removeTextChangedListener(it) }

            // Types "7" and "8" see only the putStoragePrice field, under a different title. All
            // other users see both fields.
            if(CacheManager.getInstence().loginResponsBean?.userType=="7" || CacheManager.getInstence().loginResponsBean?.userType=="8"){
                helper.setVisible(R.id.item_googs_price_one_title,false)
                helper.setVisible(R.id.item_googs_price_edit,false)
                helper.setVisible(R.id.item_googs_price_edit_unit,false)
                helper.setText(R.id.item_googs_price_ding_title, "回收价格")
            }else{
                helper.setVisible(R.id.item_googs_price_one_title,true)
                helper.setVisible(R.id.item_googs_price_edit,true)
                helper.setVisible(R.id.item_googs_price_edit_unit,true)
                helper.setText(R.id.item_googs_price_ding_title, "入库价格")
            }




            // The edit texts are filled before their watchers are attached, so binding does not
            // write back into the row.
            helper.setText(R.id.item_googs_price_edit, item.price)
            helper.setText(R.id.item_googs_price_ding_edit, item.putStoragePrice)

            val priceWatcher = object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Input "12.50" parses to 12.5 and is stored as "12.5". Any input that parses
                    // to zero shows a toast and leaves the stored price as it was.
                    var p=UIUtils.parseDouble(p0.toString())

                        if(UIUtils.parseDouble(p0.toString())==0.toDouble()){
                            ToastUtils.showShort("价格不能为空")
                        }else{
                            // Indexes mDataList by adapterPosition, which only works because
                            // mDataList is the adapter's own data list.
                            mDataList[helper.adapterPosition].price =p.toString()
                        }
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
            }
            item_googs_price_edit!!.addTextChangedListener(priceWatcher)
            item_googs_price_edit.setTag(R.id.item_googs_price_edit, priceWatcher)



            val dingWatcher = object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Same rule as the price watcher, applied to putStoragePrice.
                    var p=UIUtils.parseDouble(p0.toString())
                        if(UIUtils.parseDouble(p0.toString())==0.toDouble()){
                            ToastUtils.showShort("价格不能为空")
                        }else{
                            mDataList[helper.adapterPosition].putStoragePrice =p.toString()
                        }

                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            }
            item_googs_price_ding_edit!!.addTextChangedListener(dingWatcher)
            item_googs_price_ding_edit.setTag(R.id.item_googs_price_ding_edit, dingWatcher)

            helper.setText(R.id.item_googs_price_title, item.title + ":")

            // An item whose itemTypeParent equals typeString shows "元/台" on both unit labels; any
            // other value shows "元/kg".
            if(item.itemTypeParent==typeString){
                helper.setText(R.id.item_googs_price_edit_unit, "元/台")
                helper.setText(R.id.item_googs_price_ding_unit, "元/台")
            }else{
                helper.setText(R.id.item_googs_price_edit_unit, "元/kg")
                helper.setText(R.id.item_googs_price_ding_unit, "元/kg")
            }




            // The icon mirrors unionFlag, which showPriceDialog uses to choose which rows go to
            // the dialog.
            if(item.unionFlag=="1"){
                helper.setImageResource(R.id.item_googs_price_select,R.mipmap.icon_defaultaddress)
            }else{
                helper.setImageResource(R.id.item_googs_price_select,R.drawable.layer_d0d0d0)
            }


            // Only type "7" hides the selector; type "8" still sees it. The null userType falls
            // back to an empty string before the comparison.
            if(CacheManager.getInstence().loginResponsBean?.userType?:""=="7"){
                helper.setVisible(R.id.item_googs_price_select,false)
                helper.setVisible(R.id.select_pay_hbj_title,false)
            }

            // Flips the flag on the bound item, which is the same object stored in mDataList, so
            // the flag is kept for the next submit.
            helper.setOnClickListener(R.id.item_googs_price_select, object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if(item.unionFlag=="1"){
                        item.unionFlag="0"
                    }else{
                        item.unionFlag="1"
                    }
                    // The whole list is rebound so the row's icon is redrawn from the new flag.
                    notifyDataSetChanged()
                }
            })
        }
    }

}
