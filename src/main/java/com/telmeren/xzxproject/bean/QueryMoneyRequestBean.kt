/*
 * Request with phone and creator filters plus Int? paging, all null by default.
 */
package com.telmeren.xzxproject.bean

class QueryMoneyRequestBean {
    var mobilePhone: String? = null
    var createUserId: String? = null
    var pageNo: Int? = null
    var pageSize: Int? = null
}
