/*
 * Holds the paging, filter and location fields of a task query; every field starts unset.
 */
package com.telmeren.xzxproject.bean

class TaskRequestBean {
    var pageNo: Int? = null
    var pageSize: Int? = null
    var receiver: String? = null
    var mobilePhone: String? = null
    var orderType: String? = null
    var isRecentThreeDays: String? = null
    var orderStatus: Int? = null
    var userType: Int? = null
    var townId: String? = null
    var keyword: String? = null
    /**
     * This is the only non-null field here, and it starts at 0 rather than null.
     */
    var orderMethod = 0
    var longitude: String? = null
    var latitude: String? = null
}
