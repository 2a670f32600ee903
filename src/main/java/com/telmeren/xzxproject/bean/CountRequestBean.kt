/*
 * Request body for a count query by phone, receiver and user type; userType is a nullable Int.
 */
package com.telmeren.xzxproject.bean

class CountRequestBean {
    var mobilePhone: String? = null
    var receiver: String? = null
    var userType: Int? = null
}
