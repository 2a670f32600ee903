/*
 * Holds order add request values; each nullable String property starts null until set.
 */
package com.telmeren.xzxproject.bean

class OrderAddRequestBean {
    var mobilePhone: String? = null
    var orderType: String? = null
    var addressId: String? = null
    var ruleId: String? = null
    /**
     * Coordinates are strings like every other field, so any numeric parsing falls to the code
     * that reads them.
     */
    var longitude: String? = null
    var latitude: String? = null
    var provinceName: String? = null
    var cityName: String? = null
    var townshipName: String? = null
    var address: String? = null
    var type: String? = null
    var addressArea: String? = null
    var relaName: String? = null
    var relaPhone: String? = null
    var reserveTime: String? = null
    var createUserId: String? =null
    var createUserName: String? = null
    var verifyCode: String? = null
    var orderStatus: String? = null
}
