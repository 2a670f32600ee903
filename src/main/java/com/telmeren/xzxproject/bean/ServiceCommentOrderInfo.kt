/*
 * Serializable order snapshot attached to a service comment, with status, reservation time,
 * address, contact, receiver and the creating and cancelling user ids.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class ServiceCommentOrderInfo : Serializable {

    var orderStatus: String? = null
    var orderId: String? = null
    var reserveTime: String? = null
    var address: String? = null
    var addressArea: String? = null
    /**
     * Latitude and longitude are strings, so map or distance code must parse them first.
     */
    var latitude: String? = null
    var relaName: String? = null
    var orderType: String? = null
    var relaPhone: String? = null
    var receiver: String? = null
    var longitude: String? = null
    var createUserId: String? = null
    var createTime: String? = null
    var cancelUserId: String? = null

    var avatar:String? = null

}
