/*
 * The request body for resetting a pay password: the password, phone, user id and verification
 * code, all as nullable strings.
 */
package com.telmeren.xzxproject.bean

class UpdatePayPwdRequestBean {

    /**
     * 确认支付密码
     */
    var payPassword: String? = null

    /**
     * 手机号
     */

    var mobilePhone: String? = null

    /**
     * 用户Id
     */

    var userId: String? = null

    /**
     * 验证码
     */

    var verifyCode: String? = null

}
