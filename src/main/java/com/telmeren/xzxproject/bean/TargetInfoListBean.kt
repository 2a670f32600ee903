package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of TargetInfoBean rows as the backend pages them (pageNum starts at 1).
 */
class TargetInfoListBean : Serializable {
    var pageNum: Int = 0
    var total: Int = 0
    var list: ArrayList<TargetInfoBean>? = null
}
