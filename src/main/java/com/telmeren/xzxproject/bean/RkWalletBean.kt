/*
 * Serializable holder for wallet figures: total pay, available limit and used limit, all as
 * strings.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 *中转站钱包信息
 * */
class RkWalletBean : Serializable {
    var allPay: String? = null
    var availableLimit: String? = null
    var usedLimit: String? = null
}
