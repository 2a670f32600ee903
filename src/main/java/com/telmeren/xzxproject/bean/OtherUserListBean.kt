package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of OtherUserResponseBean rows as the backend pages them (pageNum starts at 1).
 */
class OtherUserListBean : Serializable {
    var pageNum: Int = 0
    var total: Int = 0
    var list: ArrayList<OtherUserResponseBean>? = null
}
