/*
 * Serializable holder for summary report figures. They are kept as preformatted strings carrying
 * currency signs, percent signs and averages with totals in brackets, as in the sample below.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class ReportStaticResponseBean : Serializable {
    /**
     * "notWithdrawalMoney": "￥2801060",
     * "orderUserNum": "58847",
     * "orderUserNumTodayAvg": "416（总：58847）",
     * "recyleMoney": "￥2801060",
     * "recyleMoneyToday": "￥897868",
     * "recyleRatio": "1647%",
     * "recyleMoneyTodayAvg": "￥5551（总：￥897868）",
     * "orderUserRatio": "56",
     * "orderUserNumToday": "78",
     * "withDrawalMoney": "￥64123"
     */

    var date: String? = null
    var notWithdrawalMoney: String? = null
    var orderUserNum: String? = null
    var orderUserNumToday: String? = null
    var orderUserNumTodayAvg: String? = null
    var orderUserRatio: String? = null
    var recyleMoney: String? = null
    var recyleMoneyToday: String? = null
    /**
     * Like orderUserNumTodayAvg, this puts an average and a total into one string, as in
     * "￥5551（总：￥897868）", so it serves display, not arithmetic.
     */
    var recyleMoneyTodayAvg: String? = null
    var recyleRatio: String? = null
    var withDrawalMoney: String? = null
    var partnerName: String? = null
    /**
     * As a nullable Boolean it has three states, null until set and then true or false, so checks
     * must handle null on its own.
     */
    var isPlat: Boolean? = null
}
