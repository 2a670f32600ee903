package com.telmeren.xzxproject.bean

class OrderStorageStatisticsReqBean {
    var data: String? = null//时间
    var receiver: String? = null//回收员工ID
    /**
     * userType is a string code, so send "0" or "1", not integers.
     */
    var userType: String? = null//用户类型 0 站点管理 1站点员工
}
