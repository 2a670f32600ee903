/*
 * Holds fields for a prepay request, with totalFee, money and fee kept as separate nullable
 * strings; nothing here computes one from the others.
 */
package com.telmeren.xzxproject.bean

class PrePayRequestBean {

    /**
     * 交易类型
     */
    var tradeType: String? = null
    /**
     * 对应的openid
     */
    var openid: String? = null
    var body: String? = null
    /**
     * 总价格
     */
    var totalFee: String? = null

    /**
     * 金额
     */
    var money: String? = null

    /**
     * 手续费
     */
    var fee: String? = null

}
