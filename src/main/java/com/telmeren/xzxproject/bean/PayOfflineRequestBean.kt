/*
 * Holds nullable mobilePhone and userId strings plus pageNo and pageSize as nullable Int paging
 * fields.
 */
package com.telmeren.xzxproject.bean

class PayOfflineRequestBean {
    var mobilePhone: String? = null
    var pageNo: Int? = null
    var pageSize: Int? = null
    var userId: String? = null
}
