/*
 * Serializable request holding timeType and type for a report detail query.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PlatformReportDetailRequestBean : Serializable{

    var timeType: String? = null

    var type: String? = null
}
