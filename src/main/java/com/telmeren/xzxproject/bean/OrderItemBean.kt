/*
 * One item of an order: type, name, price, picture, weight and money, all nullable strings.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderItemBean :Serializable{

    var orderId:String?=null
    var itemType:String?=null
    var itemTypeName:String?=null
    var price:String?=null
    var picture:String?=null
    var weight:String?=null
    var money:String?=null

}
