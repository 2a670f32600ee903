package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of PayMoneyBean rows as the backend pages them (pageNum starts at 1).
 */
class PayMoneyListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<PayMoneyBean>? = null
}
