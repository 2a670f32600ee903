/*
 * Serializable holder of one pay area result; every field is a nullable String that stays null
 * until assigned.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PaySelectAreaBean:Serializable {
    var withdrawalMoney: String? = null
    var nickName: String? = null
    var name: String? = null
    var mobilePhone: String? = null
    var userId: String? = null
    var userType: String? = null
    var latitude: String? = null
    var longitude: String? = null
}
