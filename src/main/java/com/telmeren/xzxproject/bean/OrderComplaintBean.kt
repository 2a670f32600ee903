package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * 投诉列表实体类
 */
class OrderComplaintBean : Serializable {
    /**
     * Every field is a nullable String, so ids, status flags and times arrive as text and may be
     * missing.
     */
    var id: String? = null//投诉的Id
    var relaName: String? = null//投诉人姓名
    var relaPhone: String? = null//投诉人电话
    var afterSaleFlag: String? = null//投诉状态
    var createTime: String? = null//投诉时间
    var orderId: String? = null//投诉的订单id
    var addressArea: String? = null//回收地址
    var address: String? = null//详细地址
    var complaintReason: String? = null//投诉理由
    var complaintPlan: String? = null//期望的解决方案
    var receiverName: String? = null//商家的名字
    var receiverPhone: String? = null//商家的电话
}
