package com.telmeren.xzxproject.bean

/**
 * Unlike most beans here, this class is not Serializable; quantities such as weight, money and
 * prices are held as strings.
 */
class OrderCompleteInfo {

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
