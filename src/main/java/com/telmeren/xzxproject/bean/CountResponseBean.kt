package com.telmeren.xzxproject.bean

/**
 * Order counts per status, kept as nullable strings; parse and null-check before any arithmetic.
 */
class CountResponseBean {

    /**
     * "djdCount": "",//已接单
     *         "dqrCount": "",//待确认
     *         "drkCount": "", //待入库
     *         "wcCount": "",//完成
     *         "cancelCount": "",//取消
     *         "sumCount": ""//总
     */
    var djdCount: String? = null//已接单
    var fwzCount: String? = null//服务中

    var dqrCount: String? = null//待确认
    var drkCount: String? = null//待入库
    var wcCount: String? = null//完成
    var cancelCount: String? = null//取消
    var sumCount: String? = null//总
}
