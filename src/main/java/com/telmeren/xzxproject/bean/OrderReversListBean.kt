/*
 * Pairs an order number with the ID of its original receiving employee, one entry of
 * OrderReversReqBean's list.
 */
package com.telmeren.xzxproject.bean

class OrderReversListBean {
    var orderId: String? = null//订单编号
    var receiverId: String? = null//订单原始接单员工ID
}
