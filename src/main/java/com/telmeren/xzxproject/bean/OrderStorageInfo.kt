package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderStorageInfo : Serializable {
    var orderId: String? = null//订单id
    var receiver: String? = null//用户id
    var receiverAvatar: String? = null//用户头像
    var receiverName: String? = null//用户名称
    var receiverPhone: String? = null//用户电话
    var storageId: String? = null//柜子id
    var storageMoney: String? = null//入库总价值
    /**
     * Null is distinct from 0, so an absent status must not be read as "not stored".
     */
    var storageStatus: Int? = null// 0 未入库 1 已入库 2 部分入库 3驳回
    var recycleMoney: String? = null//回收总价值
    var recycleWeight: String? = null//回收重量
    var storageWeight: String? = null//入库重量
    var storageTime: String? = null//入库时间
    var storageUserId: String? = null//入库人id
    var storageUserPhone: String? = null//入库人电话
    var storageUserName: String? = null//入库人名字
    var sysStorageId: String? = null//柜子系统id
    /**
     * Compare this against the strings "1" and "2", not integers.
     */
    var sysStorageType: String? = null//柜子类型 1 普通 2大件
    var sysStorageName: String? = null//柜子名称
}
