/*
 * Pairs a nullable list of PackageManagerBean entries with four nullable strings, all starting
 * null, in a Serializable class.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PackageManagerListBean : Serializable {
    var accountInfos: ArrayList<PackageManagerBean>? = null
    var all: String? = null
    var hbb: String? = null
    var overdraftLimit: String? = null
    var partnerAccountId: String? = null
}
