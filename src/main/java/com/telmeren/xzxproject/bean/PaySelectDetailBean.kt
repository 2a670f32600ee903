/*
 * Serializable holder of one pay record's details; all thirteen fields are nullable strings, so
 * amounts, limits and times are kept as text and callers must convert them.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PaySelectDetailBean: Serializable {

    var payOrderId: String? = null
    var mobilePhone: String? = null
    var userName: String? = null
    var money: String? = null
    var unpassReason: String? = null
    var createTime: String? = null
    var payType: String? = null
    var examineTime: String? = null
    var status: String? = null
    var auditer: String? = null
    var overdraftLimit: String? = null
    var userType: String? = null
    var fixedLimit: String? = null
}
