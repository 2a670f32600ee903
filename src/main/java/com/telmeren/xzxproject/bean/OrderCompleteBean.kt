/*
 * Serializable record of a completed order's receiver and storage details; all fields are nullable
 * strings starting as null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderCompleteBean : Serializable {
    var receiverName: String? = null
    var receiverPhone: String? = null
    var receiverAvatar: String? = null
    var storageId: String? = null
    var storageStatus: String? = null
    var storageUserId: String? = null
    var storageUserName: String? = null
    var storageUserPhone: String? = null
    /**
     * Weights and money amounts are strings, so any arithmetic needs the reader to parse them
     * first.
     */
    var recycleWeight: String? = null
    var recycleMoney: String? = null
    var storageWeight: String? = null
    var storageMoney: String? = null
    var storageTime: String? = null
    var vehicleNo: String? = null
    var orderId: String? = null
    var sysStorageId: String? = null
    var storeId: String? = null
    var receiver: String? = null
    /**
     * Held as text, so check for "1" or "2" with string comparison.
     */
    var orderType: String? = null//1.是自营店订单(回收),2是平台订单
    var relaPhone: String? = null
    var createUserId: String? = null//平台订单显示是平台订单所属用户
}
