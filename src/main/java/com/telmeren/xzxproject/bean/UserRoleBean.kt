/*
 * Serializable user-role record with area, town, storage and contact strings plus a nested list of
 * UserRoleSonBean entries; every property is nullable and starts null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable
import java.util.ArrayList

class UserRoleBean : Serializable {

    var areaId: String? = null
    var areaName: String? = null
    var fwzNum: String? = null
    var level: String? = null
    /**
     * The list elements are Serializable too, so the whole bean can be serialized; null here means
     * the list was never set, not that it is empty.
     */
    var listRole: ArrayList<UserRoleSonBean>? = null
    var mobilePhone: String? = null
    var townId: String? = null
    var userId: String? = null
    var userType: String? = null
    var userTypeName: String? = null
    var name: String? = null
    var password: String? = null
    var townNames: String? = null
    var storageName: String? = null
    var storageId: String? = null

}
