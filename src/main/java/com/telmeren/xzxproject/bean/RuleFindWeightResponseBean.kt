/*
 * Serializable holder for a weight-based rule choice, with product type, total and minimum
 * weights, minimum scale, scale and conversion as nullable strings, plus rebate rules.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable
import java.util.ArrayList

// 重量获取选择规则bean
class RuleFindWeightResponseBean : Serializable {
    var productType: String? = null
    var sumWeight: String? = null
    /**
     * Weights and scales are strings, so any numeric comparison has to parse them first.
     */
    var minWeight: String? = null
    var minScale: String? = null
    var scale: String? = null
    var conversionPerUnit: String? = null
    var rebateRules: ArrayList<RebateRuleBean>? = null



}
