/*
 * Pairs a nullable type code with an optional ScanPushSonBean.
 */
package com.telmeren.xzxproject.bean.event

import com.telmeren.xzxproject.bean.ScanPushSonBean

class StorageScanEvent {
    var type: Int? = 0
    var scanPushSonBean: ScanPushSonBean? = null
}
