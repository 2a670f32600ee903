/*
 * Holds eight nullable fields, all null at first. changeUserFlag and payType are Int while the
 * rest are strings, and the class is not Serializable.
 */
package com.telmeren.xzxproject.bean

class PayAddRequestBean {
    var accountBindId: String? = null
    var accountType: String? = null
    var changeUserFlag: Int? = null
    var createUserId: String? = null
    var mobilePhone: String? = null
    var money: String? = null
    var openId: String? = null
    var payType: Int? = null
}
