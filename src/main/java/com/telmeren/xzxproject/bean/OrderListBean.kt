package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of OrderBean rows as the backend pages them (pageNum starts at 1).
 */
class OrderListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<OrderBean>? = null
}
