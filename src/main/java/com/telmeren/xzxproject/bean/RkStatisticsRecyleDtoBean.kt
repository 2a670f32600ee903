/*
 * Holds count, money and weight figures for recycling and for storage, all as strings.
 */
package com.telmeren.xzxproject.bean

/**
 *中转站订单统计
 * */
class RkStatisticsRecyleDtoBean {
    /**
     * Each plain field has a matching Sum field, such as num with numSum, and each of the two is
     * set on its own.
     */
    var num: String? = null
    var numSum: String? = null
    var recycleMoney: String? = null
    var recycleMoneySum: String? = null
    var recycleWeight: String? = null
    var recycleWeightSum: String? = null
    var storageMoney: String? = null
    var storageMoneySum: String? = null
    var storageWeight: String? = null
    var storageWeightSum: String? = null
}
