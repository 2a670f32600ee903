package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of OrderComplaintBean rows as the backend pages them (pageNum starts at 1).
 */
class OrderComplaintListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<OrderComplaintBean>? = null
}
