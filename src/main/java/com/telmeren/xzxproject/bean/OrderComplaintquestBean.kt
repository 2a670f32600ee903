/*
 * Query holder for the complaint list; paging values are strings, not numbers.
 */
package com.telmeren.xzxproject.bean

/**
 * 投诉接口请求实体类
 */
class OrderComplaintquestBean {
    var status: String? = null//后台按照状态值拦截判断是不是我的投诉商家的投诉
    var pageSize: String? = null//每页条数
    var pageNo: String? = null//第几页
    var keyword: String? = null
}
