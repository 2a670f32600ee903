/*
 * A serializable trace summary with distance, time and count strings, plus a nullable list of
 * points.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class TraceInfoListBean : Serializable {

    var distance: String?=null
    var time: String?=null
    var counts: String?=null

    var details: ArrayList<TraceInfoBean>? = null
}
