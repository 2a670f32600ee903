/*
 * The request body for changing a task: ids, status, people, reward, payment, step rules,
 * cancellation details and items. Every field is nullable and starts null.
 */
package com.telmeren.xzxproject.bean

class UpdateOrderRequestBean {
    /**
     * 参与人
     */
    var mobilePhone: String? = null

    /**
     * 任务id
     */
    var orderId: String? = null

    /**
     * 任务状态
     */
    var orderStatus: Int? = null

    /**
     * 任务类型
     */
    var orderType: String? = null

    /**
     * 负责人
     */
    var receiver: String? = null

    /**
     * 负责人名称
     */
    var receiverName: String? = null

    /**
     * This field is sent beside receiver and receiverName, and like them it stays null until set.
     */
    var receiverPhone: String? = null

    /**
     * 任务来源
     */
    var type: String? = null


    /**
     * 设置人
     */
    var createUserId: String? = null


    /**
     * 奖励
     */
    var money: String? = null

    /**
     * 支付方式
     */
    var payType: String? = null


    /**
     * 计件规则
     */
    var ruleId: String? = null

    /**
     * 份额
     */
    var scale: String? = null

    /**
     * 步数
     */
    var stepMul: String? = null

    /**
     * 取消原因
     */
    var cancelReasonCode: String? = null

    /**
     * 取消原因
     */
    var cancelReasonName: String? = null


    /**
     * 用户ID
     */
    var cancelUserId: String? = null


    /**
     * These are per-role counterparts of stepMul: one for the partner and one for the receiver.
     */
    var stepMulForPartner:String?=null
    var stepMulForReceiver:String?=null

    /**
     * This list stays null until it is assigned, unlike the upload beans' lists that start empty,
     * so callers must check for null before adding.
     */
    var orderItemList:ArrayList<InfoListBean>?=null



}
