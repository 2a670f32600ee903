/*
 * Serializable holder of one report entry: type, ratio and allNum as text.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PlatformReportBean : Serializable{
        var type: String? = null

        var ratio: String? = null

        var allNum: String? = null

}
