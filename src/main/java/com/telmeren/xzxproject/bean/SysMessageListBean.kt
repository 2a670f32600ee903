package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of MyMessageResponseBean rows as the backend pages them (pageNum starts at 1).
 */
class SysMessageListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<MyMessageResponseBean>? = null
}
