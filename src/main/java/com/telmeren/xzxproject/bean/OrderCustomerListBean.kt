package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of OrderCustomerBean rows as the backend pages them (pageNum starts at 1).
 */
class OrderCustomerListBean : Serializable {
    var pageNum: Int = 0
    var pageSize: Int = 0
    var total: Int = 0
    var pages: Int = 0
    var navigatePages: Int = 0
    var list: ArrayList<OrderCustomerBean>? = null
}
