/*
 * Holds signing and identity values from a prepay response, plus payOrderId.
 */
package com.telmeren.xzxproject.bean

class PrePayResponseBean {
    var sign: String? = null
    var nonce: String? = null
    var timeStamp: String? = null
    /**
     * Only non-null field: defaults to the WeChat Pay app package constant.
     */
    var packageStr: String = "Sign=WXPay"
    var appId: String? = null
    var mchId: String? = null
    var prepayId: String? = null
    var payOrderId: String? = null
}
