/*
 * Serializable pair of nullable extra and id strings, both starting null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class UserRoleDeleteBean : Serializable {
    var extra: String? = null
    var id: String? = null
}
