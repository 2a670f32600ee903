package com.telmeren.xzxproject.bean

class MyMoneyRequestBean {
    /**
     * mobilePhone	string 非必须
     * userId	string 必须	1
     * userType	int 非必须	9
     */
    var mobilePhone: String? = null
    var userId: String? = null
    /**
     * Int here, though userId and mobilePhone are strings; sample value 9.
     */
    var userType: Int? = null
}
