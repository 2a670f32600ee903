package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of SysStoreBean rows as the backend pages them (pageNum starts at 1).
 */
class SysStoreListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<SysStoreBean>? = null
}
