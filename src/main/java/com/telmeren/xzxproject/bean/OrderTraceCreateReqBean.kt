package com.telmeren.xzxproject.bean

class OrderTraceCreateReqBean {
    /**
     * The subscription type codes are sent as a string, not a number.
     */
    var type: String? = null//订阅类型  1 站点管理员  2 站点员工  3 用户
}
