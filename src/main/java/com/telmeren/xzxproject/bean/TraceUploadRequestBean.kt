/*
 * Pairs a trids string with a list of location samples that starts empty, not null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class TraceUploadRequestBean : Serializable {
    var trids: String? = null
    var locations: ArrayList<TraceUploadLocBean>? = ArrayList()
}
