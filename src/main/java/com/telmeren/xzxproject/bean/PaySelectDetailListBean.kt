package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of PaySelectDetailBean rows as the backend pages them (pageNum starts at 1).
 */
class PaySelectDetailListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<PaySelectDetailBean>? = null
}
