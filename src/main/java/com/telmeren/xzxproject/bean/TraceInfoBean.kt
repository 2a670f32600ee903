/*
 * Holds one serializable trace point as strings: address, locate time, linger time and location.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class TraceInfoBean : Serializable {

    var address: String? = null
    var locatetime: String? = null
    var lingerTime: String? = null
    var location: String? = null
}
