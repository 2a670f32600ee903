/*
 * Shows one after-sale complaint order passed in through the intent and lets the user submit a
 * handling remark for it. initView fills the labels and uses afterSaleFlag to decide whether the
 * remark is editable and the confirm button shown. Confirm sends the remark and complaint id to
 * OrderServicePresenterImpl, which answers through gOrderComplaintUpdateResult; that broadcasts a
 * SysEvent and closes the screen.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderComplaintBean
import com.telmeren.xzxproject.bean.OrderComplaintListBean
import com.telmeren.xzxproject.bean.UserRoleDeleteBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.OrderServiceContract
import com.telmeren.xzxproject.presenter.impl.OrderServicePresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.Base64Utils
import kotlinx.android.synthetic.main.activity_service_manager_detail.*

/**
 * 售后订单详情
 */
class ServiceOrderDetailActivity : BaseActivity() , View.OnClickListener, OrderServiceContract.OrderServiceView {

    // Set in initView from the intent; it is null if the extra was absent, and onClick reads its
    // id when submitting.
    var orderComplaintBean : OrderComplaintBean? = null

    override fun getLayoutId() = R.layout.activity_service_manager_detail

    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }


    override fun initPresenter() {
        presenter = OrderServicePresenterImpl(this)
    }

    override fun initView() {
        // The caller must put the bean under "orderComplaintBean", and the extras bundle itself
        // must exist or this line throws.
        orderComplaintBean = intent.extras!!.getSerializable("orderComplaintBean") as OrderComplaintBean?
        if ("0" == orderComplaintBean?.afterSaleFlag){
            money_detail_lsh.text = "待处理"
            money_manager_detail_ok.visibility = View.VISIBLE
            money_detail_remark.isEnabled = true
        }else{
            money_detail_lsh.text = "已处理"
            money_manager_detail_ok.visibility = View.GONE
            money_detail_remark.isEnabled = false
        }
        money_detail_hsy.text = orderComplaintBean?.orderId
        money_detail_phone.text = "${orderComplaintBean?.relaName}（${orderComplaintBean?.relaPhone}）"
        money_detail_time_sq.text = orderComplaintBean?.createTime
        money_detail_current_edu.text = "${orderComplaintBean?.addressArea}${orderComplaintBean?.address}"
        money_detail_tie.text = "${orderComplaintBean?.receiverName}（${orderComplaintBean?.receiverPhone}）"
        // complaintReason is stored Base64-encoded, so it is decoded and read as UTF-8 before
        // display.
        money_detail_status.text = Base64Utils.decode(orderComplaintBean?.complaintReason).toString(Charsets.UTF_8)
        money_detail_remark.setText(orderComplaintBean?.complaintPlan)


        order_detail_back.setOnClickListener(this)
        money_manager_detail_ok.setOnClickListener(this)
    }



    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            R.id.money_manager_detail_ok -> {
                val content = money_detail_remark.text.toString()
                // An empty remark stops the submit with a toast before any request is made.
                if (StringUtils.isEmpty(content)){
                    ToastUtils.showShort("处理备注不能为空！")
                    return
                }
                // UserRoleDeleteBean carries the update: the remark goes in extra and the
                // complaint id in id.
                val bean = UserRoleDeleteBean()
                bean.extra = content
                bean.id = orderComplaintBean?.id
                (presenter as OrderServicePresenterImpl).gOrderComplaintUpdate(bean)
            }else -> {}
        }
    }

    override fun gOrderComplaintFindResult(countResponseBean: OrderComplaintListBean) {
    }

    override fun gOrderComplaintUpdateResult(string: String) {
        ToastUtils.showShort("操作成功")
        // The SysEvent with type 5011 goes to RxBus subscribers of that type before this screen
        // closes.
        val event = SysEvent()
        event.type = 5011
        RxBus.getInstance().post(event)
        finish()
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

}
