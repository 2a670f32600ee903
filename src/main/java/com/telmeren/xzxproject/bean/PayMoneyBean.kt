/*
 * Holds fourteen nullable string fields, each null until assigned, with money, limits, times and
 * status all kept as text. The class is Serializable, so instances can pass through Java object
 * serialization.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PayMoneyBean : Serializable {
    var auditer: String? = null
    var createTime: String? = null
    var createUserId: String? = null
    var examineTime: String? = null
    var fixedLimit: String? = null
    var mobilePhone: String? = null
    var money: String? = null
    var openId: String? = null
    var overdraftLimit: String? = null
    var payOrderId: String? = null
    var payType: String? = null
    var status: String? = null
    var unpassReason: String? = null
    var userName: String? = null
}
