/*
 * A serializable wrapper around one nullable string of trace ids.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class TracePushBean : Serializable {
    var traceIds: String? = null
}
