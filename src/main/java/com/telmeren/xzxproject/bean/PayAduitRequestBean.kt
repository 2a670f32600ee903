/*
 * Holds six nullable strings, null until set. payType is text here, while PayAddRequestBean types
 * it as Int.
 */
package com.telmeren.xzxproject.bean

class PayAduitRequestBean {
    var auditUserId: String? = null
    var auditUserType: String? = null
    var extra: String? = null
    var id: String? = null
    var money: String? = null
    var payType: String? = null
}
