/*
 * Holds a scanned result string and a nullable type code that starts at zero.
 */
package com.telmeren.xzxproject.bean.event

class ScanResultEvent {
    var result: String? = null
    var type: Int? = 0
}
