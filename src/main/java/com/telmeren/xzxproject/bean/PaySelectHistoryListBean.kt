package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of PaySelectHistoryBean rows as the backend pages them (pageNum starts at 1).
 */
class PaySelectHistoryListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<PaySelectHistoryBean>? = null
}
