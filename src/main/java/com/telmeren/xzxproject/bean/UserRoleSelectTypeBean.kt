/*
 * Serializable role option with id, code, name, creation time, delete flag and auth ids, all
 * nullable strings.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class UserRoleSelectTypeBean : Serializable {

    var id: String? = null
    var createTime: String? = null
    var roleCode: String? = null
    var roleName: String? = null
    var delFlag: String? = null
    var authIds: String? = null
}
