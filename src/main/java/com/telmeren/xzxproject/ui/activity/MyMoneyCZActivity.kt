/*
 * Shows a screen for topping up a deposit by a chosen amount and paying for it through the WeChat
 * open SDK. On start it asks the presenter for the allowed amounts, fills a three-column grid, and
 * requests the service fee for the selected amount. The pay button sends a prepay order, and its
 * result becomes a PayReq. Payment outcomes return as PayStatueEvent objects on RxBus, which can
 * trigger a status update, a fee refresh or an image picker whose file is uploaded and then
 * re-posted as an event.
 */
package com.telmeren.xzxproject.ui.activity

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Paint
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.mm.opensdk.modelpay.PayReq
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.PayFeeBean
import com.telmeren.xzxproject.bean.PayFeeRequestBean
import com.telmeren.xzxproject.bean.PayUpdateStatusBean
import com.telmeren.xzxproject.bean.PrePayRequestBean
import com.telmeren.xzxproject.bean.PrePayResponseBean
import com.telmeren.xzxproject.bean.UploadResBean
import com.telmeren.xzxproject.bean.event.PayStatueEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.MoneyCZContract
import com.telmeren.xzxproject.presenter.impl.MoneyCZPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.BankCzWindow
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import java.io.File

/**
 * 保证金充值
 */
class MyMoneyCZActivity : BaseActivity(),View.OnClickListener,MoneyCZContract.MoneyCZView{
    override fun getLayoutId(): Int = R.layout.activity_money_cz
    /**
     * Grid adapter over mDataList; it is created in initView and must exist before
     * configInfoQueryResult calls notifyDataSetChanged on it.
     */
    var mAdapter:MoneyCzAdapter?=null
    /**
     * Latest fee result from gPayFeeResult, read when the pay button builds the order total.
     */
    private var mPayFeeBean:PayFeeBean?=null
    /**
     * Server order id saved by prePayOrderResult; the success branch of the event consumer needs
     * it to update the order status.
     */
    private var mPrepayOrderId:String?=null
    private var mPrepayId:String?=null
    override fun initPresenter() {
        presenter = MoneyCZPresenterImpl(this)
    }
    /**
     * Amount strings shown in the grid, replaced as a whole whenever the RECHARGE_PRICE config
     * arrives.
     */
    var mDataList=ArrayList<String>()
    /**
     * Holds the selected amount itself rather than a position; it stays "5" until the config reply
     * sets it to the first listed amount.
     */
    var selectIndex="5"
    /**
     * The adapter is attached before the config request, so the reply has a list to refresh.
     */
    override fun initView() {
        val tv=findViewById<TextView>(R.id.money_cz_upload_show)
        tv.paint.isAntiAlias=true
        tv.paint.flags=Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        findViewById<RecyclerView>(R.id.money_cz_recycle).layoutManager= GridLayoutManager(this,3)
        mAdapter=MoneyCzAdapter(mDataList)
        findViewById<RecyclerView>(R.id.money_cz_recycle).adapter=mAdapter
        //初始化buttonClick
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.login_out_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.money_cz_upload_text).setOnClickListener(this)
        findViewById<ImageView>(R.id.money_cz_bottom_right_img).setOnClickListener(this)
        findViewById<TextView>(R.id.money_cz_bottom_right_text).setOnClickListener(this)
        findViewById<TextView>(R.id.money_cz_upload_show).setOnClickListener(this)
        // Subscribes this activity for payment events; onDestroy removes the subscription.
        RxBus.getInstance().subscribe(this,PayStatueEvent::class.java,consumer)

        //请求,充值金额从参数配置中取
        val  bean=ConfigInfoRequestBean()
        bean.configTypeCode="RECHARGE_PRICE"
        bean.mobilePhone=CacheManager.getInstence().loginResponsBean?.mobilePhone
        (presenter as MoneyCZPresenterImpl).configInfoQuery(bean)
    }

    /**
     * Only the first returned config entry is read, and only when its type code is RECHARGE_PRICE;
     * an empty list changes nothing.
     */
    override fun configInfoQueryResult(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
        if(countResponseBean.size>0){
            val bean=countResponseBean.get(0)
            when(bean.configTypeCode){
                "RECHARGE_PRICE"->{
                    try {
                        // Strips braces and splits on commas, e.g. "{50,100,200}" gives
                        // ["50","100","200"] and the selection "50"; a null value or parse failure
                        // falls into the catch and leaves the list as it was.
                        val  value=bean.configValue!!.replace("{","").replace("}","").split(",")
                        selectIndex=value.get(0)
                        mDataList.clear()
                        mDataList.addAll(value)
                        mAdapter!!.notifyDataSetChanged()

                        //查询费用
                        val  feeRequestBean=PayFeeRequestBean()
                        // Asks for the fee of the default selection so the fee text and the total
                        // match it.
                        feeRequestBean.money=selectIndex
                        (presenter as MoneyCZPresenterImpl).gPayFee(feeRequestBean)
                    }catch (e: Exception){

                    }
                }
            }
        }
    }

    /**
     * Routes taps from the back arrow, pay button, example links, bank-transfer icon and
     * offline-top-up text.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.order_detail_back->{
                finish()
            }
            R.id.login_out_btn->{
                val  bean= PrePayRequestBean()
                bean.body="小棕熊环保金充值"
                // Total charged is amount plus fee, e.g. "100" and fee "0.6" give 100.6 before
                // two-decimal formatting; before any fee result arrives, mPayFeeBean is null.
                val money=UIUtils.parseDouble(selectIndex)+UIUtils.parseDouble(mPayFeeBean?.fee)
                bean.totalFee=UIUtils.doubleTwoFormat(money).toString()
                bean.tradeType="APP"
                bean.fee=UIUtils.parseDouble(mPayFeeBean?.fee).toString()
                bean.money=UIUtils.parseDouble(selectIndex).toString()
                (presenter as MoneyCZPresenterImpl).prePayOrder(bean)
            }
            // Both the underlined label and the upload text open the same example page in
            // SingleWebActivity.
            R.id.money_cz_upload_show,R.id.money_cz_upload_text->{
                startActivity(Intent(this,SingleWebActivity::class.java)
                    .putExtra("title","查看示例")
                    .putExtra("url","https://res.recycle.example/resource/static/h5/example.html"))
            }
            R.id.money_cz_bottom_right_img->{
                BankCzWindow.build(this).show(this)
            }
            R.id.money_cz_bottom_right_text->{
                ActivityUtils.startActivity(this,MoneyCzOfflineActivity::class.java)
            }
        }
    }

    /**
     * After the server accepts the status change, the fee for the current selection is fetched
     * again.
     */
    override fun gPayUpdateStatusResult(string: String) {
        //重新请求费用
        val  feeRequestBean=PayFeeRequestBean()
        feeRequestBean.money=selectIndex
        (presenter as MoneyCZPresenterImpl).gPayFee(feeRequestBean)
    }

    /**
     * Stores the bean for the next payment and updates both fee labels.
     */
    override fun gPayFeeResult(payFeeBean: PayFeeBean) {
        mPayFeeBean=payFeeBean
        // An empty fee is shown as "0.0", but mPayFeeBean keeps the raw value.
        val fee=if(StringUtils.isEmpty(payFeeBean.fee)) "0.0" else payFeeBean.fee
        findViewById<TextView>(R.id.money_cz_fee).setText("注: 服务费 ¥${fee}")
        findViewById<TextView>(R.id.money_cz_fee_rate).setText("收费标准：按${payFeeBean.feeRate}收取，(最低 ¥${payFeeBean.smallFee})")
    }

    /**
     * Keeps the order id for the later status update, then copies the server's signed prepay
     * fields into a PayReq.
     */
    override fun prePayOrderResult(prePayResponseBean: PrePayResponseBean) {
        mPrepayOrderId=prePayResponseBean.payOrderId
        //微信调起支付
        val req = PayReq()
        req.appId = prePayResponseBean.appId
        req.partnerId = prePayResponseBean.mchId
        req.prepayId = prePayResponseBean.prepayId
        req.nonceStr = prePayResponseBean.nonce
        req.timeStamp = prePayResponseBean.timeStamp
        // The package value is the fixed string the SDK expects for app payments, not a server
        // field.
        req.packageValue = "Sign=WXPay"
        req.sign = prePayResponseBean.sign
        XzxApplication.mWxapi.sendReq(req)
    }


    override fun showLoading(string: String) {
        LoadDialog.show(this,string)
    }



    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    /**
     * A toast is shown only when UIUtils.checkErrorLogin returns true for this code and message.
     */
    override  fun showError(code:String?, errorMsg:String?) {
        if(UIUtils.checkErrorLogin(code,errorMsg,this)){
            ToastUtils.showShort(errorMsg)
        }
    }

    /**
     * Handles results posted to RxBus: 4000 shows success and updates status, 4002 and 4001 only
     * show a toast, 4006 opens the gallery, and any other code is ignored.
     */
    private val consumer=Consumer<PayStatueEvent>{
            when(it.result){
                4000->{
                    ToastUtils.showShort("充值成功")
                    //更改状态,并刷新费用
                    if(StringUtils.isEmpty(mPrepayOrderId)){
                        return@Consumer
                    }
                    val bean=PayUpdateStatusBean()
                    bean.status="5"
                    bean.payOrderId=mPrepayOrderId
                    (presenter as MoneyCZPresenterImpl).gPayUpdateStatus(bean)
                }
                4002->{
                    ToastUtils.showShort("充值失败")
                }
                4001->{
                    ToastUtils.showShort("用户取消")
                }
                // The picked image comes back through onActivityResult under IMAGE_REQUEST_CODE.
                4006->{
                    startActivityForResult(Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI),IMAGE_REQUEST_CODE)
                }

            }

    }

    private val IMAGE_REQUEST_CODE:Int=100

    /**
     * Acts only on a successful result for this request code that carries a content URI.
     */
    override  fun onActivityResult(requestCode:Int, resultCode:Int,data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data!=null) {
                val uri = data.data
                // Resolves the file path by reading the MediaStore DATA column from the first
                // cursor row.
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                var c: Cursor? = null
                if (uri != null) {
                    c = contentResolver.query(uri, filePathColumn, null, null, null)
                    c?.moveToFirst()
                    val columnIndex = c?.getColumnIndex(filePathColumn[0])
                    //图片路径
                    val picturePath = c?.getString(columnIndex!!)
                    c?.close()
                    LogUtils.d("picturePath===>${picturePath}")


                    // The upload is skipped when no path could be read.
                    if (picturePath != null) {
                        (presenter as MoneyCZPresenterImpl).uploadImage(File(picturePath))
                    }
                }

            }
        }
    }

    /**
     * Wraps the first uploaded item in a PayStatueEvent with result 3008 and posts it; this
     * activity's own consumer has no branch for 3008.
     */
    override fun uploadImageResult(uploadResBean: ArrayList<UploadResBean>) {
        ToastUtils.showShort("上传成功")
        if(uploadResBean.size>0){
            val  bean=uploadResBean.get(0)
            val  event=PayStatueEvent()
            event.uploadResBean=bean
            event.result=3008
            RxBus.getInstance().post(event)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)
    }

    /**
     * Inner class, so it reads and writes the activity's selectIndex and reaches its views and
     * presenter.
     */
    inner class MoneyCzAdapter(data:MutableList<String>):BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_money_cz_layout,data){
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.item_money_cz_text,"${item}元")
            // Selection is matched by string value, so any item equal to selectIndex is
            // highlighted and also sets the pay button label.
            if(selectIndex.equals(item)){
                helper.setBackgroundRes(R.id.item_money_cz_text,R.drawable.layer_c9faf340_5)
                findViewById<TextView>(R.id.login_out_btn).setText("确认充值 ¥$item")
            }else{
                helper.setBackgroundRes(R.id.item_money_cz_text,R.drawable.layer_ffebebeb_3)
            }
            // A tap stores the tapped amount, redraws every cell so only the matching ones stay
            // highlighted, and requests that amount's fee.
            helper.setOnClickListener(R.id.item_money_cz_text,object : View.OnClickListener{
                override fun onClick(v: View?) {
                    selectIndex=item
                    mAdapter!!.notifyDataSetChanged()
                    //请求重新查询费用
                    val bean=PayFeeRequestBean()
                    bean.money=selectIndex
                    (presenter as MoneyCZPresenterImpl).gPayFee(bean)
                }

            })
        }

    }
}
