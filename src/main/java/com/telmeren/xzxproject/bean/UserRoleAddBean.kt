/*
 * Serializable holder of the strings used when adding a user role, covering area, town, storage,
 * type, name and password; every property defaults to null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class UserRoleAddBean : Serializable {

    var areaId: String? = null
    var areaName: String? = null
    var level: String? = null
    var mobilePhone: String? = null
    var townId: String? = null
    var userId: String? = null
    var userType: String? = null
    var userTypeName: String? = null
    var name: String? = null
    var password: String? = null
    var oldUserType: String? = null
    var townNames: String? = null
    var storageId: String? = null

}
