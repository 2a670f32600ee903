/*
 * A serializable location sample whose longitude, latitude, time and address are each kept as a
 * string.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class TraceUploadLocBean : Serializable {
    var longitude: String? = null
    var latitude: String? = null
    var time: String? = null
    var address: String? = null
}
