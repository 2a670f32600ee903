/*
 * Serializable holder for one area's row of report detail figures, with every value kept as a
 * string.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class ReportStaticDetailResponseBean : Serializable {
    /**
     * "areaName": "中央大街商圈",
     * "ratio": "+50%",
     * "money": "￥353676",
     * "num": "353676",
     * "moneyAvg": "￥353676",
     * "numAvg": "353676（总：87287）",
     * "alloney": "￥353676",
     * "allNum": "353676",
     * "areaId": "320585"
     */

    var areaId: String? = null
    var areaName: String? = null
    var money: String? = null
    var num: String? = null
    var ratio: String? = null
    var moneyAvg: String? = null
    /**
     * Packs an average and a total into one string, as in "353676（总：87287）", so it is display text
     * and can't be parsed as one number.
     */
    var numAvg: String? = null
    var alloney: String? = null
    var allNum: String? = null
}
