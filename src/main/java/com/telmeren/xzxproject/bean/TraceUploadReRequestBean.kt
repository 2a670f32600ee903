/*
 * A serializable upload body for one user; its list of TraceUploadRequestBean starts empty, not
 * null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class TraceUploadReRequestBean : Serializable {
    var userId: String? = null
    var type: String? = null
    var list: ArrayList<TraceUploadRequestBean>? = ArrayList()
}
