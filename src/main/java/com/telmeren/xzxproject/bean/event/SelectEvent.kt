/*
 * Mutable holder for a selection: time text, nullable type and status codes, several optional
 * beans, an info list and an index.
 */
package com.telmeren.xzxproject.bean.event

import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.OrderFindByTimeBean
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.TargetInfoBean

import java.util.ArrayList

class SelectEvent {
    var timeSelect: String? = null
    /**
     * Nullable yet starts at zero, so it is null only if a caller sets it that way.
     */
    var type: Int? = 0
    var orderFindByTimeBean: OrderFindByTimeBean? = null
    var orderPartnerBean: OrderPartnerBean? = null
    var otherUserResponseBean: OtherUserResponseBean? = null
    var status: Int? = 0
    var targetInfoBean: TargetInfoBean? = null
    /**
     * Starts as an empty list rather than null, so it can be read without a null check.
     */
    var infoListBeans: ArrayList<InfoListBean> = arrayListOf()
    var index = 0
}
