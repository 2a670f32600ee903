/*
 * Holds filter and paging values for a pay area query, each a nullable String left null until set.
 */
package com.telmeren.xzxproject.bean

class PaySelectAreaRequestBean {

    var startDate: String? = null//开始时间
    var endDate: String? = null//结束时间
    var mobile: String? = null
    var cityId: String? = null
    var provinceId: String? = null

    var townShipId: String? = null
    var id: String? = null
    var pageNo: String? = null
    var pageSize: String? = null
    var extra: String? = null

}
