/*
 * Request body carrying a user's coordinates, phone and user ID; every field starts null.
 */
package com.telmeren.xzxproject.bean

class AccCodeRequestBean {
    var latitude: String? = null
    var longitude: String? = null
    /**
     * 手机号
     */
    var mobilePhone: String? = null
    /**
     * 用户ID
     */
    var userId: String? = null
}
