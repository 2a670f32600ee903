/*
 * Wraps one nullable scan string, which is the same key that ScanPushSonBean.getPushString reads
 * from push JSON.
 */
package com.telmeren.xzxproject.bean

class ScanPushBean {
    var scan: String? = null


}
