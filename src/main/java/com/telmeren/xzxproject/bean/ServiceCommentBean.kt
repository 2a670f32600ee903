/*
 * Serializable model of one service comment, holding the star rating, tags, content, anonymity
 * flag and counters, along with the nested order snapshot, the commenting user's profile and any
 * attached resources.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable
import java.util.ArrayList

class ServiceCommentBean : Serializable {

    var id: String? = null
    var createUserId: String? = null
    var delFlag: String? = null
    var createTime: String? = null
    var orderInfo: ServiceCommentOrderInfo? = null
    var queueNum: String? = null
    var star: String? = null
    var tagCodes: String? = null
    var num: String? = null
    var receiverId: String? = null
    var content: String? = null
    var completeOrderNum: String? = null
    var anonymousFlag: String? = null
    var resourceIds: String? = null
    var userInfo: ServiceCommentUserInfo? = null
    var orderId: String? = null
    /**
     * resourceIds and resourceList, like tagCodes and tagValues, are separate fields, and the
     * class does nothing to keep each pair consistent.
     */
    var resourceList: ArrayList<ServiceCommentResource>? = null
    var tagValues: ArrayList<String>? = null

}
