package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of UserRoleBean rows as the backend pages them (pageNum starts at 1).
 */
class UserRoleListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<UserRoleBean>? = null
}
