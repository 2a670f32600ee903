/*
 * Mutable Serializable holder for one stored waste item; every field is a nullable string except
 * the houseHold flag.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class StorageItemBean : Serializable{
    var money: String? = null//人民币
    var amount: String? = null//废品数量
    var itemType  : String? = null//废品类型
    var weight: String?=null
    var itemTypePrice: String? = null
    var itemName: String?=null
    var itemPic: String?=null
    var houseHold :Boolean=false
    var parentItemType:String?=null

}
