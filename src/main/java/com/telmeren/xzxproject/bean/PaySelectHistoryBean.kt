/*
 * Serializable holder of one pay history record, close to PaySelectDetailBean but with weight and
 * completeTime in place of userType; every field is a nullable String left null until set.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PaySelectHistoryBean: Serializable {

    var payOrderId: String? = null
    var mobilePhone: String? = null
    var userName: String? = null
    var money: String? = null
    var weight: String? = null  //重量
    var unpassReason: String? = null
    var createTime: String? = null
    var payType: String? = null
    var examineTime: String? = null
    var status: String? = null
    var auditer: String? = null
    var overdraftLimit: String? = null
    var completeTime: String? = null
    var fixedLimit: String? = null
}
