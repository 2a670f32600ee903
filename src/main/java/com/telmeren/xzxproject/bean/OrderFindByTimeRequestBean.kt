/*
 * Request pairing a time string with a receiver id, both nullable.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderFindByTimeRequestBean :Serializable {

    var time:String? = null
    var receiverId:String? = null
}
