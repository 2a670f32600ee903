/*
 * Request parameters for fetching service comments: a target id, page number, page size and an
 * extra string.
 */
package com.telmeren.xzxproject.bean

class ServiceCommentRequestBean {

    var id: String? = null
    var pageNo: Int? = null
    var pageSize: Int? = null
    var extra: String? = null


}
