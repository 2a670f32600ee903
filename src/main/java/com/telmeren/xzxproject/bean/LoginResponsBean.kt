/*
 * Serializable, mutable record of a logged-in user's account, profile, location and session token,
 * every field nullable and null until set.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class LoginResponsBean : Serializable {
    var loginAccount: String? = null
    var password: String? = null
    var sex: String? = null
    var userId: String? = null
    var nickName: String? = null
    var openId: String? = null
    var name: String? = null
    var mobilePhone: String? = null
    var token: String? = null
    var userType: String? = null
    var country: String? = null
    var avatar: String? = null
    var partnerId: String? = null
    var province: String? = null
    var city: String? = null
    var townId: String? = null
    var bindFlag: String? = null
    /**
     * Holds user-type codes as strings matching the value codes listed below, for example "9";
     * being a list, one user may carry several.
     */
    var userTypeList: List<String>? = null//[9]

    /**value: "9"
     * name: "普通用户"
     * value: "4"
     * name: "渠道商"
     * value: "5"
     * name: "业务员"
     * value: "7"
     * name: "回收员"*/
}
