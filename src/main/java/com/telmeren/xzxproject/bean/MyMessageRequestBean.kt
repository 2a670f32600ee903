package com.telmeren.xzxproject.bean

class MyMessageRequestBean {
    /**
     * mobilePhone	string 非必须
     *             userId	string 必须	1
     *             pageNo	int 非必须	1
     *             pageSize	int 非必须	10
     */
    var mobilePhone: String? = null
    var userId: String? = null
    /**
     * Optional paging; the doc gives 1 and 10 as sample values.
     */
    var pageNo: Int? = null
    var pageSize: Int? = null
}
