package com.telmeren.xzxproject.bean

/**
 * Every field starts as null and stays null unless a caller sets it.
 */
class QueryOrderRequestBean {
    /**
     * @param mobilePhone 用户手机
     */
    var mobilePhone: String? = null

    /**
     * @param createUserId 用户ID
     */
    var createUserId: String? = null

    /**
     * @param orderId 订单ID
     */
    var orderId: String? = null
}
