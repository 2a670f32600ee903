/*
 * Holds nine nullable string fields, each null until assigned. fee and money are kept as text, and
 * the class is Serializable.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PayOfflineSonBean : Serializable {
    var accountId: String? = null
    var createTime: String? = null
    var createUserId: String? = null
    var fee: String? = null
    var money: String? = null
    var payImg: String? = null
    var paySecondType: String? = null
    var payType: String? = null
    var status: String? = null

}
