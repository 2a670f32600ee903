/*
 * Holds eleven nullable string fields, each null until set. Implementing Serializable lets an
 * instance go through Java object serialization.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OtherUserResponseBean  : Serializable{
    var avatar: String? = null
    var birthday: String? = null
    var city: String? = null
    var country: String? = null
    var mobilePhone: String? = null
    var name: String? = null
    var nickName: String? = null
    var sex: String? = null
    var userId: String? = null
    var userType: String? = null
    var fwzNum: String? = null
}
