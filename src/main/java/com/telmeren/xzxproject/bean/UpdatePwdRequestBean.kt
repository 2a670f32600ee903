/*
 * The request body for a password change: the new password twice for confirmation, phone, user id
 * and code, plus a non-null updateType.
 */
package com.telmeren.xzxproject.bean

class UpdatePwdRequestBean {
    /**
     * 密码
     */
    var newPwd: String? = null

    /**
     * 确认密码
     */
    var newPwdSure: String? = null

    /**
     * 手机号
     */

    var mobile: String? = null

    /**
     * 用户Id
     */

    var userId: String? = null

    /**
     * 验证码
     */

    var code: String? = null

    /**
     * 新用户传1 老用户传2
     */
    var updateType:Int=0
}
