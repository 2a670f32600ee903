/*
 * Mobile phone string and integer SMS type for a verification code request, both nullable.
 */
package com.telmeren.xzxproject.bean

class VerifyCodeRequestBean {

    var mobilePhone: String? = null
    var smsType: Int? = null
}
