/*
 * Serializable holder for a rule lookup result, with total weight, rule id, conversion and scale
 * kept as nullable strings, plus a list of rebate rules.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable
import java.util.ArrayList

class RuleFindResponseBean : Serializable {

    var sumWeight: String? = null
    var ruleId: String? = null
    var conversionPerUnit: String? = null
    var scale: String? = null
    var rebateRules: ArrayList<RebateRuleBean>? = null


}
