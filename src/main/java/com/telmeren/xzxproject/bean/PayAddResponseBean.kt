/*
 * Holds nullable extra and id strings, null until set, in a Serializable class.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PayAddResponseBean : Serializable {
    var extra: String? = null
    var id: String? = null

}
