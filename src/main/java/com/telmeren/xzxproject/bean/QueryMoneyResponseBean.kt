package com.telmeren.xzxproject.bean

/**
 * Every count and amount is a nullable string and defaults to null, so callers must parse it and
 * handle null or non-numeric text. payInfoList holds a single PayOrderListBean, not a collection.
 */
class QueryMoneyResponseBean {
    /**
     * @param createUserId 用户id
     */
    var createUserId: String? = null

    /**
     * @param recycleCount 回收数量
     */
    var recycleCount: String? = null

    /**
     * @param throwCount 投放数量
     */
    var throwCount: String? = null

    /**
     * @param recycleSumMoney 回收资金
     */
    var recycleSumMoney: String? = null

    /**
     * @param throwSumMoney 投放资金
     */
    var throwSumMoney: String? = null

    /**
     * @param inviteCount 邀请数量
     */
    var inviteCount: String? = null

    /**
     * @param sumCount 总数量
     */
    var sumCount: String? = null

    /**
     * @param sumMoney 合计金额
     */
    var sumMoney: String? = null

    /**
     * @param sumWithdrawCount 提现数量
     */
    var sumWithdrawCount: String? = null

    /**
     * @param sumWithdrawMoney 提现金额
     */
    var sumWithdrawMoney: String? = null

    /**
     * @param weightMul 重量加价
     */
    var weightMul: String? = null

    /**
     * @param payInfoList 支付宝信息
     */
    var payInfoList: PayOrderListBean? = null
}
