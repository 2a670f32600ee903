/*
 * Request holder for cancelling an order; all four fields start null.
 */
package com.telmeren.xzxproject.bean

class OrderCancelRequestBean {
    var mobilePhone: String? = null
    var orderId: String? = null
    var cancelReasonCode: String? = null // 退单原因
    var cancelUserId: String? = null
}
