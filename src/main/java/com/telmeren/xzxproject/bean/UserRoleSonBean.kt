/*
 * Serializable pair of user type code and name, nested in UserRoleBean.listRole.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class UserRoleSonBean : Serializable {
    var userType: String? = null
    var userTypeName: String? = null
}
