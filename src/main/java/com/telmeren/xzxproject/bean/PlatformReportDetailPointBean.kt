package com.telmeren.xzxproject.bean

/**
 * One point of a report chart: key is the period label (x axis), value the number as text.
 */
class PlatformReportDetailPointBean {
    var key: String? = null
    var value: String? = null
}
