/*
 * Serializable user profile holding contact, identity, location and device fields as nullable
 * strings, so any of them may be absent.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class StoreUserResponseBean : Serializable{

    var userId: String? = null
    var name: String? = null
    var mobilePhone: String? = null
    /**
     * Held as a string, so the codes compare as text, not integers.
     */
    var userType: String? = null//普通用户（0） 回收员（1）
// 性别
    var sex: String? = null

    var delFlag: String? = null
    var avatar: String? = null//图像
    var nickName : String? = null
    var birthday  : String? = null
//省份
    var province : String? = null
//城市
    var city : String? = null
//国家
    var country : String? = null
    var devCode : String? = null
    var downloadUrl : String? = null
}
