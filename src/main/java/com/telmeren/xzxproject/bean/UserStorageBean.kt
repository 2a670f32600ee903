/*
 * Serializable storage and vehicle record made of nullable strings, plus a boolean check flag.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class UserStorageBean : Serializable {
    /**
     * check is the only non-null property and starts false, so a fresh bean is unchecked.
     */
    var check: Boolean = false

    var id: String? = null
    var createTime: String? = null
    var delFlag: String? = null
    var type: String? = null
    var vehicleNo: String? = null
    var weight: String? = null
    var loadWeight: String? = null
    var color: String? = null
    var storageName: String? = null
    var storageId: String? = null
    var userName: String? = null
}
