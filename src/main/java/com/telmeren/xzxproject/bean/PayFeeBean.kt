/*
 * Holds nullable fee, feeRate and smallFee strings, null until set, in a Serializable class.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PayFeeBean : Serializable{
    var fee: String? = null
    var feeRate: String? = null
    var smallFee: String? = null

}
