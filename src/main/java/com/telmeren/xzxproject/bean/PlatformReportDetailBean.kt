/*
 * Holds report detail: time, averageNum and a point list that starts null, not empty.
 */
package com.telmeren.xzxproject.bean

class PlatformReportDetailBean {

    var time: String? = null

    var averageNum: String? = null

    var list: ArrayList<PlatformReportDetailPointBean>? = null

}
