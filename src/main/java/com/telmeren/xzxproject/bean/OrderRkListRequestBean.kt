package com.telmeren.xzxproject.bean

class OrderRkListRequestBean {
    var extra: String? = null //筛选条件
    var id: String? = null //云柜ID或回收商ID
    var keyword: String? = null //查询关键字订单编号 姓名 手机号码
    var packageType: String? = null //包件类型编码(普通 ,大件不必填不填查询全部)
    /**
     * pageNo and pageSize are strings and stay null unless set.
     */
    var pageNo: String? = null
    var pageSize: String? = null
}
