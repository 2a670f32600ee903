/*
 * Holds an order's contact person, address and coordinates as nullable strings that start null, so
 * coordinates need parsing before any numeric use.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderCustomerBean:Serializable{

    var orderId:String?=null
    var provinceName:String?=null
    var cityName:String?=null
    var townshipName:String?=null
    var relaName:String?=null
    var relaPhone:String?=null
    var addressId:String?=null
    var address:String?=null
    var addressArea:String?=null
    var longitude:String?=null
    var latitude:String?=null

}
