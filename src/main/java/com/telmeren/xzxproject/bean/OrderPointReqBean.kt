/*
 * Carries an order id with order-user, user and old-user ids, all nullable.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderPointReqBean : Serializable{

    var orderUserId:String? = null
    var userId:String? = null
    var oldUserId:String? = null
    var orderId:String? = null

}
