package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of OrderStorageResponseBean rows as the backend pages them (pageNum starts at 1).
 */
class OrderStorageListBean : Serializable {
    var pageNum: Int = 0
    var total: Int = 0
    var navigatePages: Int = 0
    var list: ArrayList<OrderStorageResponseBean>? = null
}
