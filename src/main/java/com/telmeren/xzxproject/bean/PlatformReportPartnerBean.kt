/*
 * Serializable holder of one partner report entry: name, ratio, allNum as text.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PlatformReportPartnerBean : Serializable{

    var ratio: String? = null

    var name: String? = null

    var allNum: String? = null

}
