package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of OrderCustomerBean rows as the backend pages them (pageNum starts at 1).
 */
class OrderCustomerListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<OrderCustomerBean>? = null
}
