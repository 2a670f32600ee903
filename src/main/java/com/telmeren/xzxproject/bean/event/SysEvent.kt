/*
 * Pairs a nullable type code with an optional code string.
 */
package com.telmeren.xzxproject.bean.event

class SysEvent {
    var type: Int? = 0
    var code: String? = null
}
