package com.telmeren.xzxproject.bean

/**
 * Only userId is marked required; the other two may stay null.
 */
class MyPayPasswordRequestBean {
    /**
     * mobilePhone	string 非必须
     * payPassword	string 非必须
     * userId	string 必须	18
     */
    var mobilePhone: String? = null
    var payPassword: String? = null
    var userId: String? = null
}
