/*
 * Mutable holder for one inbound storage record: ids, user coordinates, item list, totals and pay
 * type, with amounts kept as strings.
 */
package com.telmeren.xzxproject.bean

import java.util.ArrayList

class StorageRkDetailResponseBean {

    var mixOrder: Boolean=false
    var storageId: String? = null//入库单id
    var storageUserId: String? = null//用户编号
    var storageUserLongitude: String? = null//用户经度
    var storageUserLatitude: String? = null//用户纬度
    /**
     * May be null rather than empty.
     */
    var storageItemList: ArrayList<StorageItemBean>? = null//入库物品信息集合
    var storageWeight: String? = null//总净重
    var storageMoney: String? = null//总金额
    var payType: String? = null//支付方式
    var money: String? =null
    var weight: String?=null
}
