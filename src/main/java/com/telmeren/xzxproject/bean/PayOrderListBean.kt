package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of PayOrderBean rows as the backend pages them.
 */
class PayOrderListBean : Serializable {
    var list: ArrayList<PayOrderBean>? = null
}
