/*
 * A serializable query that names a user, trace, time and user type, all as nullable strings.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class TraceInfoRequestBean : Serializable {
    var userId: String? = null
    var traceId: String? = null
    var time: String? = null
    var userType: String? = null
}
