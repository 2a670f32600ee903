/*
 * Wraps a single nullable partnerId string that stays null until set, in a Serializable class.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PackageFindReqBean : Serializable {
    var partnerId: String? = null
}
