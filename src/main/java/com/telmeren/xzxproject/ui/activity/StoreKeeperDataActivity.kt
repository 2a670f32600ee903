/*
 * Shows a storage or recycling statistics screen for one date and an optional chosen receiver, and
 * lists per-receiver rows for users whose type is not "2". initView shows today's date, computes
 * the date picker's range, binds the row adapter to mDataList and makes a first load. Each load
 * goes to the presenter, which calls back orderStorageStatisticsResult to fill the summary texts
 * and rows. Tapping the title asks for the other-user list; the result opens a single-choice
 * picker, and a pick sets receiver and reloads. Picking a date also reloads, so date and receiver
 * always travel together in the next request.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.addapp.pickers.listeners.OnItemPickListener
import cn.addapp.pickers.picker.DatePicker
import cn.addapp.pickers.picker.SinglePicker

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OrderStorageStatisticsBean
import com.telmeren.xzxproject.bean.OrderStorageStatisticsReqBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.StatisticsStorageSonBean
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.StoreKeeperDataContract
import com.telmeren.xzxproject.presenter.impl.StoreKeeperDataPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.ImageLoader
import com.telmeren.xzxproject.util.UIUtils

import java.util.Calendar
import java.util.Date

/**
 * Both loads cast presenter to StoreKeeperDataPresenterImpl, so initPresenter must have set it
 * before initView's click handlers or loadData run.
 */
class StoreKeeperDataActivity : BaseActivity(), StoreKeeperDataContract.StoreKeeperDataView {

    /**
     * Sent as the request's data field: starts as the UIUtils.getDateTimeString1 string for now,
     * then becomes "year-month-day" from the date picker.
     */
    private var date: String? = null
    /**
     * Null until a user is picked in showSelect; from then on the picked userId goes with every
     * load.
     */
    private var receiver: String? = null
    /**
     * Backing list handed to the adapter, so it must be changed in place, never reassigned.
     */
    var mDataList: ArrayList<StatisticsStorageSonBean> = ArrayList()
    private var mAdapter: StoreKeeperDataAdapter? = null
    /**
     * Last user list from gOtherUserSelectResult; the picker listener reads the chosen user from
     * it, so it must match the names currently shown.
     */
    private var mOtherUserListBean: OtherUserListBean? = null

    override fun initPresenter() {
        presenter = StoreKeeperDataPresenterImpl(this)
    }

    override fun initView() {
        date = UIUtils.getDateTimeString1(System.currentTimeMillis())
        findViewById<TextView>(R.id.storekeeper_bottom_right_time).text = date
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener { finish() }
        // Fills the range fields that onYearMonthDayPicker reads, so it has to run before the date
        // label can be tapped.
        loadLocalDate()
        findViewById<RecyclerView>(R.id.storekeeper_bottom_recycle).layoutManager = LinearLayoutManager(this)
        mAdapter = StoreKeeperDataAdapter(mDataList)
        findViewById<RecyclerView>(R.id.storekeeper_bottom_recycle).adapter = mAdapter
        // mAdapter was assigned two lines above, so the !! cannot fail here.
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        findViewById<TextView>(R.id.storekeeper_bottom_top_title).setOnClickListener {
            // Asks for page 1 with up to 200 users for the logged-in id; a null userId is sent as
            // null, and the answer arrives in gOtherUserSelectResult.
            val requestBean = OrderRkListRequestBean()
            //请求参数
            requestBean.pageNo = "1"
            requestBean.pageSize = "200"
            requestBean.id = CacheManager.getInstence().loginResponsBean?.userId
            requestBean.extra = "2"
            requestBean.packageType = "1"
            (presenter as StoreKeeperDataPresenterImpl).gOtherUserSelect(requestBean)
        }
        findViewById<TextView>(R.id.storekeeper_bottom_right_time).setOnClickListener { v -> onYearMonthDayPicker(v) }
        // First load uses today's date and a null receiver.
        loadData()
    }


    /**
     * Picker range bounds with 1-based months, filled by loadLocalDate.
     */
    var startYear = 0
    var startMonth = 0
    var startDay = 0
    var endYear = 0
    var endMonth = 0
    var endDay = 0


    private fun loadLocalDate() {
        val now = System.currentTimeMillis()

        val cal = Calendar.getInstance()
        cal.time = Date(now)
        endYear = cal[Calendar.YEAR]
        // Calendar.MONTH counts from 0, so adding 1 turns January's 0 into the picker's 1.
        endMonth = cal[Calendar.MONTH] + 1
        endDay = cal[Calendar.DATE]


        //向前推5年
        cal.add(Calendar.DATE, -1825)
        startYear = cal[Calendar.YEAR]
        startMonth = cal[Calendar.MONTH] + 1
        startDay = cal[Calendar.DATE]

    }


    var selectUserIndex = 0
    private fun showSelect(sList: ArrayList<String>) {
        val picker = SinglePicker(this, sList)
        picker.selectedIndex = selectUserIndex
        picker.setAnimationStyle(R.style.Animation_CustomPopup)
        picker.setCanLoop(false)
        picker.setLineVisible(true)
        picker.textSize = 18
        picker.setWheelModeEnable(false)
        picker.setWeightEnable(true)
        picker.setWeightWidth(1f)
        picker.setSelectedTextColor(resources.getColor(R.color._ec6715))

        // The picked index is used against the named entries of mOtherUserListBean.list to read
        // both the id and the name.
        picker.setOnItemPickListener(OnItemPickListener<String> { index: Int, item: String? ->
            val user = mOtherUserListBean?.list!!.filter { it.name != null }[index]
            receiver = user.userId
            findViewById<TextView>(R.id.storekeeper_bottom_top_title).text = user.name
            // Reloads with the new receiver and the date currently shown.
            loadData()
        })
        picker.show()
    }


    /**
     * 年月日选择器
     * @param view view
     */
    fun onYearMonthDayPicker(view: View) {
        val picker: DatePicker
        picker = DatePicker(this)
        picker.topPadding = 15
        // The range is fixed when initView runs, and the wheel always opens on the end day, not on
        // the date last picked.
        picker.setRangeStart(startYear, startMonth, startDay)
        picker.setRangeEnd(endYear, endMonth, endDay)
        picker.setSelectedItem(endYear, endMonth, endDay)
        picker.setWeightEnable(true)
        picker.setCanLoop(false)
        // -0x1000000 is the ARGB int 0xFF000000, opaque black.
        picker.setLineColor(-0x1000000)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // Month and day are joined as the picker's strings, with no formatting of their
                // own.
                date = "$year-$month-$day"
                val lastDate = findViewById<TextView>(R.id.storekeeper_bottom_right_time)
                lastDate.text = date
                loadData()
            }
        })
        // The wheel listeners only update the title preview; nothing is requested until
        // onDatePicked.
        picker.setOnWheelListener(object : DatePicker.OnWheelListener {
            override fun onYearWheeled(index: Int, year: String) {
                picker.setTitleText(year + "-" + picker.selectedMonth + "-" + picker.selectedDay)
            }

            override fun onMonthWheeled(index: Int, month: String) {
                picker.setTitleText(picker.selectedYear + "-" + month + "-" + picker.selectedDay)
            }

            override fun onDayWheeled(index: Int, day: String) {
                picker.setTitleText(picker.selectedYear + "-" + picker.selectedMonth + "-" + day)
            }
        })
        picker.show()
    }


    /**
     * Inner so convert can pass the activity to ImageLoader.
     */
    inner class StoreKeeperDataAdapter(data: List<StatisticsStorageSonBean>) :
            BaseQuickAdapter<StatisticsStorageSonBean, BaseViewHolder>(R.layout.item_store_keeper_data_layout, data) {

        override fun convert(helper: BaseViewHolder, item: StatisticsStorageSonBean) {
            val imageView: ImageView = helper.getView(R.id.item_store_data_img)
            // R.mipmap.logo_yellow is passed as the default image for the avatar.
            ImageLoader.loaderRounded(this@StoreKeeperDataActivity, item.avatar, R.mipmap.logo_yellow, imageView)
            helper.setText(R.id.item_store_data_name, item.name)
            // With weight 12.5 and money 30 this reads "入库: 12.5kg | 30元"; a null field is
            // concatenated as the text "null".
            helper.setText(R.id.item_store_data_money, "入库: " + item.weight + "kg | " + item.money + "元")
            helper.setText(R.id.item_store_data_date, item.time)
        }
    }

    /**
     * 获取选中人的记录
     */
    private fun loadData() {

        val requestBean = OrderStorageStatisticsReqBean()
        //请求参数
        requestBean.data = date
        requestBean.receiver = receiver
        // The !! throws if no login bean is cached or its userType is null.
        requestBean.userType = CacheManager.getInstence().loginResponsBean?.userType!!
        (presenter as StoreKeeperDataPresenterImpl).orderStorageStatistics(requestBean)
    }

    /**
     * 统计订单
     */
    override fun orderStorageStatisticsResult(countResponseBean: OrderStorageStatisticsBean) {
        // Type "2" shows the recycle figures and leaves the row list untouched. Any other type
        // shows the storage figures and rebuilds the rows. A null dto or field is shown as the
        // text "null".
        if (CacheManager.getInstence().loginResponsBean?.userType!! == "2") {
            findViewById<TextView>(R.id.storekeeper_today_ru_order).text = "回收订单：" + countResponseBean.rkStatisticsRecyleDto?.num
            findViewById<TextView>(R.id.storekeeper_today_ru_data).text = "回收：" + countResponseBean.rkStatisticsRecyleDto?.recycleWeight + "kg | " + countResponseBean.rkStatisticsRecyleDto?.recycleMoney + "元"
            findViewById<TextView>(R.id.storekeeper_all_ru_order).text = "完成订单：" + countResponseBean.rkStatisticsRecyleDto?.numSum
            findViewById<TextView>(R.id.storekeeper_all_ru_data).text = "回收：" + countResponseBean.rkStatisticsRecyleDto?.recycleWeightSum + "kg | " + countResponseBean.rkStatisticsRecyleDto?.recycleMoneySum + "元"
        } else {
            findViewById<TextView>(R.id.storekeeper_today_ru_order).text = "入库订单：" + countResponseBean.statisticsStorageDto?.num
            findViewById<TextView>(R.id.storekeeper_today_ru_data).text = "入库：" + countResponseBean.statisticsStorageDto?.storageWeight + "kg | " + countResponseBean.statisticsStorageDto?.storageMoney + "元"
            findViewById<TextView>(R.id.storekeeper_all_ru_order).text = "完成订单：" + countResponseBean.statisticsStorageDto?.numSum
            findViewById<TextView>(R.id.storekeeper_all_ru_data).text = "入库：" + countResponseBean.statisticsStorageDto?.storageWeightSum + "kg | " + countResponseBean.statisticsStorageDto?.storageMoneySum + "元"
            // When receiverList is null, the previous rows are cleared and none are shown.
            // The adapter was built over this same list, so rows are replaced in place.
            // Assigning a new list would leave the adapter showing the old rows.
            mDataList.clear()
            // Rows come only from statisticsStorageDto.receiverList.
            if (countResponseBean.statisticsStorageDto != null && countResponseBean.statisticsStorageDto!!.receiverList != null) {
                mDataList.addAll(countResponseBean.statisticsStorageDto!!.receiverList!!)
            }
            mAdapter!!.notifyDataSetChanged()
        }


    }

    /**
     * Stores the list before showSelect runs, because the picker listener reads it later.
     */
    override fun gOtherUserSelectResult(otherUserListBean: OtherUserListBean) {
        mOtherUserListBean = otherUserListBean
        // A null or empty list shows a toast, and no picker opens.
        if (mOtherUserListBean?.list != null && mOtherUserListBean?.list!!.size > 0) {
            val mProvince = ArrayList<String>()
            for (busInfoParcelBean in mOtherUserListBean!!.list!!) {
                if (busInfoParcelBean.name != null) {
                    // Names are padded with three spaces on each side, and the null-named entries
                    // are skipped in list order, which keeps the picker index in line with the
                    // filter in showSelect.
                    mProvince.add("   " + busInfoParcelBean.name + "   ")
                }
            }
            showSelect(mProvince)
        } else {
            ToastUtils.showShort("没有查到回收员")
        }

    }


    override fun showLoading(title: String) {
        LoadDialog.show(this@StoreKeeperDataActivity, title)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this@StoreKeeperDataActivity)
    }

    override fun showError(errorCode: String?, errorMsg: String?) {
        // The toast shows only when checkErrorLogin returns true; when it returns false, nothing
        // more happens in this method.
        if (UIUtils.checkErrorLogin(errorCode, errorMsg, this@StoreKeeperDataActivity)) {
            ToastUtils.showShort(errorMsg)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_storekeeper_data
    }
}
