/*
 * Holds one order as a flat record of ids, type and status codes, contact, address, coordinates,
 * times, money and weight, each a nullable string that starts null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderFindByTimeBean

    :Serializable{

        var orderId:String?=null
        var createType:String?=null
        var createUserId:String?=null
        var cancelUserId:String?=null
        var orderType:String?=null
        var orderStatus:String?=null
        var orderSecondStatus:String?=null
        var receiver:String?=null
        var address:String?=null
        // Times are plain strings, so their format is whatever the filling code supplies.
        var reserveTime:String?=null
        var completeTime:String?=null
        // Money, like weight below, is text, so sums need parsing first.
        var money:String?=null
        var relaName:String?=null
        var relaPhone:String?=null
        var storeId:String?=null
        var longitude:String?=null
        var latitude:String?=null
        var townId:String?=null
        var traceId:String?=null
        var weight:String?=null
        var createTime:String?=null
        var addressArea:String?=null


}
