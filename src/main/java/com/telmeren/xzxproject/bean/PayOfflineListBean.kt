package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of PayOfflineSonBean rows as the backend pages them (pageNum starts at 1).
 */
class PayOfflineListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<PayOfflineSonBean>? = null
}
