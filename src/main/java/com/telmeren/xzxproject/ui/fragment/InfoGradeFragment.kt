/*
 * Shows the item list passed in through the fragment arguments, one row per item with price,
 * quantity or weight, and total money. Tapping a row opens a weight-entry dialog. When an
 * InfoListEvent arrives on the RxBus, the matching entries are updated in place by id and the list
 * is redrawn. The subscription made in initView is removed in onDestroyView. Each row shows either
 * price or secondPrice, depending on storageId, and uses unit or kg wording depending on whether
 * mItemType equals typeString.
 */
package com.telmeren.xzxproject.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.event.InfoListEvent
import com.telmeren.xzxproject.ui.activity.OrderServerActivity
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.PutWeightDialogFragment
import com.telmeren.xzxproject.util.ImageLoader
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_grade_child.*

class InfoGradeFragment : BaseFragment(), View.OnClickListener {

    // initView replaces this list with the one from the arguments, so the adapter must be built
    // after that replacement to share the same instance.
    var mDataList = ArrayList<InfoListBean>()

    private var mAdapter: InfoGradeAdapter? = null

    private var mType: Int? = null
    private var mItemType: String? = null
    private var storageId: String?=null
    // Item type that is counted in units (台) instead of weighed in kg
    private var typeString = "1576639172197841"


    override fun initView() {
        mType = arguments!!.getInt("type")
        mDataList = arguments!!.getSerializable("itemlist") as ArrayList<InfoListBean>
        mItemType = arguments!!.getString("itemType", "")
        // Defaults to an empty string when the argument is absent, which the pricing and dialog
        // branches treat as no storage.
        storageId = arguments!!.getString("storageId", "")


        recycler.layoutManager = LinearLayoutManager(getActivity()!!)
        // The adapter keeps this same list object, so the field edits made in consumer show up
        // after notifyDataSetChanged.
        mAdapter = InfoGradeAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)

        mAdapter!!.setEmptyView(LayoutInflater.from(getActivity()!!).inflate(R.layout.layout_empty_order_layout, null))
        // Registered under this fragment as the key, which is the key unSubcribe uses in
        // onDestroyView.
        RxBus.getInstance().subscribe(this, InfoListEvent::class.java, consumer)

    }

    // This is a property initializer, so it exists before initView subscribes it. If the event
    // carries no bean, the compared id is null and only entries whose id is null match. Duplicate
    // ids are all updated, with one redraw per match.
    private val consumer = Consumer<InfoListEvent> { event ->
        for (i in mDataList.indices) {
            if (mDataList[i].id == event.infoListBean?.id) {
                mDataList[i].weight = event.infoListBean?.weight
                mDataList[i].money = event.infoListBean?.money
                mDataList[i].amount = event.infoListBean?.amount
                mAdapter!!.notifyDataSetChanged()
            }
        }

    }


    override fun onClick(v: View?) {
        when (v!!.id) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the subscription so that no events reach the adapter after the view is gone.
        RxBus.getInstance().unSubcribe(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_grade_child
    }

    override fun initPresenter() {
    }

    inner class InfoGradeAdapter(data: List<InfoListBean>) : BaseQuickAdapter<InfoListBean, BaseViewHolder>(R.layout.item_info_new_layout, data) {
        override fun convert(helper: BaseViewHolder, item: InfoListBean) {
            val imageView = helper.getView<ImageView>(R.id.item_info_image)
            ImageLoader.glideLoader(mContext,item.picture,imageView)
            helper.setText(R.id.item_info_name, item.title + ":")
            // Takes the title view's current value so the weight branch can write it back
            // unchanged.
            val weightTitle = UIUtils.firstText(helper.getView(R.id.item_info_weight_title))
            // With storageId empty or "-1", item.price is shown; with storageId "12",
            // item.secondPrice is shown.
            val parse = if (StringUtils.isEmpty(storageId) || "-1" == storageId) {
                UIUtils.parseDouble(item.price);
            } else {
                UIUtils.parseDouble(item.secondPrice);
            }
            if (typeString == mItemType) {
                helper.setText(R.id.item_info_weight_title, "数量(台):")
                helper.setText(R.id.item_info_price, parse.toString() + "元/台")
                // The amount is parsed as a double and then truncated, so "3.7" displays as 3
                // units.
                helper.setText(R.id.item_info_weight, UIUtils.parseDouble(item.amount).toInt().toString() + "台")
                helper.setText(R.id.item_info_bottom_price, "¥" + UIUtils.parseDouble(item.money))
            } else {
                helper.setText(R.id.item_info_price, parse.toString() + "元/kg")
                helper.setText(R.id.item_info_weight, item.weight + "kg")
                helper.setText(R.id.item_info_weight_title, weightTitle)
                helper.setText(R.id.item_info_bottom_price, "¥" + item.money)
            }
            // The listener is set again on every bind, so it always refers to the item currently
            // bound to this row.
            helper.setOnClickListener(R.id.item_info_cons,object:View.OnClickListener{
                override fun onClick(view: View?) {
                    showGetTaskDialog(item)
                }
            })

        }

        /**
         * For the unit type, the dialog gets mode 1. storageId is passed only when it is
         * non-empty, so "-1" is passed even though pricing treats it like no storage. The host
         * activity must be an OrderServerActivity for the cast to succeed.
         */
        fun showGetTaskDialog(item: InfoListBean) {
            val putWeightDialogFragment = PutWeightDialogFragment()
            if (typeString == mItemType) {
                if (StringUtils.isEmpty(storageId)) {
                    putWeightDialogFragment.show((mContext as OrderServerActivity).supportFragmentManager, "PutWeightDialogFragment", item, 1)
                } else {
                    putWeightDialogFragment.show((mContext as OrderServerActivity).supportFragmentManager, "PutWeightDialogFragment", item, 1, storageId!!)
                }
            } else {
                if (StringUtils.isEmpty(storageId)) {
                    putWeightDialogFragment.show((mContext as OrderServerActivity).supportFragmentManager, "PutWeightDialogFragment", item)
                } else {
                    putWeightDialogFragment.show((mContext as OrderServerActivity).supportFragmentManager, "PutWeightDialogFragment", item, storageId!!)
                }
            }
        }
    }

}
