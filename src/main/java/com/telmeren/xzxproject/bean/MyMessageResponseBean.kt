/*
 * Mutable record for one message entry: its sender, type names, flag and creation details, with id
 * numeric and every other field a string.
 */
package com.telmeren.xzxproject.bean

class MyMessageResponseBean {
    /**
     *  "id": "2",
     *         "message": "afa",
     *         "userId": "111",
     *         "mobilePhone": "1111",
     *         "messageType": "2",
     *         "messageTypeName": "",
     *         "messageSubTypeName": "333",
     *         "flag": "Y",
     *         "createTime": "1991-02-02 20:23:25",
     *         "createUserId": "32"
     */
    var id: Int? = null
    var messageSubTypeName: String? = null
    var message: String? = null
    var mobilePhone: String? = null
    var messageType: String? = null
    var messageTypeName: String? = null
    /**
     * Flag kept as raw text, as in the sample value "Y" above.
     */
    var flag: String? = null
    var createTime: String? = null
    var createUserId: String? = null
    var userId: String? = null
}
