/*
 * Serializable holder for the parameters of a report detail query: an area id and three integer
 * selectors.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class ReportStaticDetailRequestBean : Serializable {
    /**
     * areaId : 320582
     * level : 3
     * type : 0
     * timeType : 1
     */

    var areaId: String? = null
    var level: Int = 0
    var type: Int = 0
    /**
     * Unlike level and type, timeType is nullable, so it can be set to null even though it starts
     * at 0.
     */
    var timeType: Int? = 0
}
