package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of UserVehicleBean rows as the backend pages them (pageNum starts at 1).
 */
class UserVehicleListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<UserVehicleBean>? = null
}
