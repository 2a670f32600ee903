package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * Quantities such as weight, money and prices are held as strings.
 */
class OrderCompleteInfo : Serializable {

    var id:Int?=null
    var itemType:String?=null
    var flag:String?=null
    var itemTypeName:String?=null
    var itemTypePrice:String?=null
    var itemTypePicture:String?=null
    var weight:String?=null
    var money:String?=null
    var amount:String?=null
    var storageId:String?=null
    var storageAmount:String?=null
    var storageWeight:String?=null
    var storageMoney:String?=null
}
