/*
 * Request for one storage submission: the cabinet, the employee and their coordinates, total money
 * and weight, the payment type, and per-item StorageItemBean lines.
 */
package com.telmeren.xzxproject.bean

class OrderStorageRkRequestBean {
    var storageId: String? = null//入库云柜ID
    var storageUserId: String? = null//入库员工ID
    var storageMoney: String? = null//入库总金额
    var storageWeight: String? = null//入库总重量
    var storageUserLongitude: String? = null//入库员工经度
    var storageUserLatitude: String? = null//入库员工纬度
    var payType: String? = null//支付方式
    var storageItemList: ArrayList<StorageItemBean>? = null
}
