package com.telmeren.xzxproject.bean

import java.util.ArrayList

/**
 * Money, weight and the coded fields arrive as nullable strings. The orderType and payType codes
 * such as "0" or "1" are text, not Int. Both list fields are nullable, so a null list and an empty
 * one must be handled separately.
 */
class QueryOrderResponseBean {
    /**
     * @param address 地址
     */
    var address: String? = null

    /**
     * @param addressArea 行政区
     */
    var addressArea: String? = null

    /**
     * @param orderStatus 状态
     */
    var orderStatus: String? = null

    /**
     * @param orderSecondStatus 订单二级状态
     */
    var orderSecondStatus: String? = null

    /**
     * @param orderType 0 投放 1回收
     */
    var orderType: String? = null

    /**
     * @param reserveTime 预约时间
     */
    var reserveTime: String? = null

    /**
     * @param createUserId 用户
     */
    var createUserId: String? = null

    /**
     * @param createTime 创建时间
     */
    var createTime: String? = null

    /**
     * @param relaPhone 联系人电话
     */
    var relaPhone: String? = null

    /**
     * @param relaName 联系人
     */
    var relaName: String? = null

    /**
     * @param orderId 订单id
     */
    var orderId: String? = null

    /**
     * @param createUserName 用户昵称
     */
    var createUserName: String? = null

    /**
     * @param receiveTime 接单时间
     */
    var receiveTime: String? = null

    /**
     * @param money 金额
     */
    var money: String? = null

    /**
     * @param scaleMoney 秤码价格
     */
    var scaleMoney: String? = null

    /**
     * @param weight 重量
     */
    var weight: String? = null

    /**
     * @param receiver 接单人Id
     */
    var receiver: String? = null

    /**
     * @param receiverName 接单人
     */
    var receiverName: String? = null

    /**
     * @param receiverPhone 接单人电话
     */
    var receiverPhone: String? = null

    /**
     * @param payType 支付方式 0 现金 1 支付宝 2 微信
     */
    var payType: String? = null

    /**
     * @param remark 备注（拒收原因，审核拒绝原因，其他原因，备注）
     */
    var remark: String? = null

    /**
     * @param serviceName 品类
     */
    var serviceName: String? = null

    /**
     * @param ruleId 规则ID
     */
    var ruleId: String? = null

    /**
     * @param scale 秤码重量
     */
    var scale: String? = null

    /**
     * @param stepMul 返点比例
     */
    var stepMul: String? = null

    /**
     * These four fields have no documented meaning in this file. Like every other field, they
     * default to null.
     */
    var cancelTime: String? = null
    var storeId: String? = null
    var productType: String? = null
    var ruleType: String? = null

    /**
     * @param list 规则
     */
    var list: ArrayList<RebateRuleBean>? = null

    /**
     * @param orderItemList 列表
     */
    var orderItemList: ArrayList<InfoListBean>? = null
}
