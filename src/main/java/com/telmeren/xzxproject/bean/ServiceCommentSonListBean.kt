package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * One page of ServiceCommentBean rows as the backend pages them (pageNum starts at 1).
 */
class ServiceCommentSonListBean : Serializable {
    var pageNum: Int = 0
    var list: ArrayList<ServiceCommentBean>? = null
}
