/*
 * Serializable holder for one reservation time slot, stored as three strings: a reserve time, a
 * start time and an end time.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class ReserveTimeResponseBean : Serializable {
    var reserveTime: String? = null
    var startTime: String? = null
    var endTime: String? = null
}
