package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of UserStorageBean rows as the backend pages them.
 */
class UserStorageListBean : Serializable {
    var list: ArrayList<UserStorageBean>? = null
}
