/*
 * Asks to move every listed order from oldStatus to newStatus in one request.
 */
package com.telmeren.xzxproject.bean

class OrderReversReqBean {
    var oldStatus: String? = null//订单原始状态
    var newStatus: String? = null//订单需要置成的状态
    var list: ArrayList<OrderReversListBean>? = null
}
