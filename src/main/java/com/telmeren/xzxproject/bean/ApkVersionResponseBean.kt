/*
 * Serializable result of a version check: update and force flags, version bounds, description,
 * size, download URL and MD5, all nullable strings.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class ApkVersionResponseBean: Serializable {
    var updateFlag: String? = null
    var newVersion: String? = null
    var minVersion: String? = null
    var updateDesc: String? = null
    var apkVersion: String? = null
    var apkSize: String? = null
    var apkUrl: String? = null
    var apkMd5: String? = null
    var forceUpdateFlag: String? = null
}
