package com.telmeren.xzxproject.bean

/**
 * 订单信息
 */
class OrderRecycleBean {
    /**
     * Every field is a nullable String defaulting to null, so amounts, weights and times must be
     * null-checked and parsed before any arithmetic or comparison.
     */
    var orderId: String? = null//订单编号
    var createUserName: String? = null//用户昵称
    var mobilePhone: String? = null//用户手机
    var orderPic: String? = null//订单图片
    var receiverName: String? = null//回收员工
    var money: String? = null//回收金额
    var weight: String? = null//回收重量
    var amount: String? = null//回收件数
    var storageUserName: String? = null//入库员工
    var storageMoney: String? = null//入库金额
    var storageWeight: String? = null//入库重量
    var cancelUserName: String? = null//取消人
    var cancelUserPhone: String? = null//取消人电话
    var reserveTime: String? = null//预约时间
    var receiveTime: String? = null//接单时间
    var remark: String? = null//订单备注
    var takePhonePic: String? = null//取件码
    var cancelReasonCode: String? = null//订单取消原因编码
    var cancelReasonName: String? = null//订单取消原因名称
    var itemTypeName: String? = null//货品种类名称
    var receiverPhone: String? = null//回收员工手机
    var storageUserId: String? = null//入库员工id
    var storageUserPhone: String? = null//入库员工手机
    var address: String? = null//地址
    /**
     * addressId alone is a nullable Int, so an absent value stays null rather than zero.
     */
    var addressId: Int ? = null//地址id
}
