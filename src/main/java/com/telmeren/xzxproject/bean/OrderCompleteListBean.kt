package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of OrderCompleteBean rows as the backend pages them (pageNum starts at 1).
 */
class OrderCompleteListBean : Serializable {
    var pageNum: Int = 0
    var total: Int = 0
    var navigatePages: Int = 0
    var list: ArrayList<OrderCompleteBean>? = null
}
