/*
 * Serializable avatar, nickname and phone number of the user profile shown with a service comment.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class ServiceCommentUserInfo : Serializable {

    var avatar: String? = null
    var nickName: String? = null
    var mobilePhone: String? = null


}
