/*
 * Pairs an order id with a mark code; it is not Serializable.
 */
package com.telmeren.xzxproject.bean

class OrderMarkBean{

    var orderId:String?=null
    var markCode:String?=null
}
