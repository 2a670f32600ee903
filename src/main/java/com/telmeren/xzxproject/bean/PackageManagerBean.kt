/*
 * Holds fourteen nullable string fields, each null until assigned. Amounts and counts such as
 * money and errorTimes are text, so any arithmetic needs parsing first.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PackageManagerBean : Serializable {
    var accountId: String? = null
    var accountName: String? = null
    var delFlag: String? = null
    var errorTimes: String? = null
    var fixedLimit: String? = null
    var freezeMoney: String? = null
    var isProhibit: String? = null
    var lastErrorTime: String? = null
    var money: String? = null
    var name: String? = null
    var overdraftLimit: String? = null
    var payPassword: String? = null
    var userId: String? = null
    var withdrawMoney: String? = null
}
