/*
 * Paging request that builds its own query string.
 */
package com.telmeren.xzxproject.bean

class TaskCompleteRequestBean {
    var pageSize: String? = null//每页的条数
    var pageNo: String? = null//指定的页数
    var extra: String? = null//附加参数
    /**
     * pageNo always comes first and null optionals are skipped; pageNo 2 with pageSize 10 gives
     * ?pageNo=2&pageSize=10.
     */
    val getString: String
        get() {
            val buffer = StringBuffer()
            buffer.append("?pageNo=" + pageNo)
            if (pageSize != null) buffer.append("&pageSize=" + pageSize)
            if (extra != null) buffer.append("&extra=" + extra)
            return buffer.toString()
        }
}
