package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of PaySelectAreaBean rows as the backend pages them (pageNum starts at 1).
 */
class PaySelectAreaListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<PaySelectAreaBean>? = null
}
