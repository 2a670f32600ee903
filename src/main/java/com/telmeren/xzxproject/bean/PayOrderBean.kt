package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * Every field is a nullable String, money and fee included, so amounts must be parsed before any
 * arithmetic.
 */
class PayOrderBean : Serializable {

    var payOrderId: String? = null  //主键ID

    var orderId: String? = null  //订单ID

    var createUserId: String? = null  //创建者用户ID

    var money: String? = null  //充值金额

    var fee: String? = null  //手续费

    var accountId: String? = null  //汇元宝账户ID

    var payType: String? = null  //支付方式(字典码)

    var payTypeName: String? = null  //支付方式名称（来自于字典码）

    var payFlag: String? = null  //让利标识

    var openId: String? = null  //微信openId

    var status: String? = null  //状态

    var createTime: String? = null  //创建时间

    var examineTime: String? = null  //审查时间

    var balance: String? = null  //余额
}
