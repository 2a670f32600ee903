/*
 * Serializable vehicle record of nullable strings covering vehicle number, type, color, weights,
 * user and storage references; every field starts null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class UserVehicleBean : Serializable {

    var createTime: String? = null
    var delFlag: String? = null
    var id: String? = null
    var weight: String? = null
    var type: String? = null
    var vehicleNo: String? = null
    var loadWeight: String? = null
    var color: String? = null
    var userId: String? = null
    var storageName: String? = null
    var storageId: String? = null
    var userName: String? = null
}
