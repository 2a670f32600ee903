/*
 * Mutable holder of session key, open id and user type, each nullable.
 */
package com.telmeren.xzxproject.bean

class LoginOpenIdResponseBean {
    var sessionKey :String?=null
    var openId :String?=null
    var userType :String?=null
}
