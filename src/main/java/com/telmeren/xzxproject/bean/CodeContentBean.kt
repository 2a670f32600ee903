/*
 * Content of a QR code: its creation timestamp, the user ID and the unique devCode.
 */
package com.telmeren.xzxproject.bean

class CodeContentBean {
    /**
     * 二维码生成的时间戳
     */
    var timestamp: Long? = null
    /**
     * userId
     */
    var userId: String? = null
    /**
     * 二维码唯一标识devCode
     */
    var devCode: String? = null
}
