/*
 * Holds seven nullable strings. pageNo and pageSize are text here, unlike the Int paging fields of
 * PayOfflineRequestBean.
 */
package com.telmeren.xzxproject.bean

class PayMoneyRequestBean {
    var keyword: String? = null
    var mobilePhone: String? = null
    var pageNo: String? = null
    var pageSize: String? = null
    var payType: String? = null
    var userName: String? = null
    var userType: String? = null
}
