package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of OrderStorageRkBean rows as the backend pages them (pageNum starts at 1).
 */
class OrderStorageRkListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<OrderStorageRkBean>? = null
}
