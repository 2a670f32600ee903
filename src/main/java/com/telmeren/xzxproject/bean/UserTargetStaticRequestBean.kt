/*
 * Holds filters for a user statistics request and builds a URL query string on each read of
 * getString from whatever fields are set at that moment.
 */
package com.telmeren.xzxproject.bean

class UserTargetStaticRequestBean {
    var userId: String? = null
    var status: String? = null
    var searchName: String? = null
    var mobilePhone: String? = null
    var pageSize: String? = null
    var pageNo: String? = null

    // Query string built from the non-null fields, always starting with userId
    val getString: String
        get() {
            val buffer = StringBuffer()
            // The userId pair always comes first; with userId 7 and pageNo 2 set and the rest
            // null, the result is ?userId=7&pageNo=2.
            buffer.append("?userId=$userId")
            if (status != null) {
                buffer.append("&status=$status")
            }
            if (searchName != null) {
                buffer.append("&searchName=$searchName")
            }

            // Pairs after userId come in a fixed order: status, searchName, pageSize, pageNo,
            // mobilePhone.
            if (pageSize != null) {
                buffer.append("&pageSize=$pageSize")
            }
            if (pageNo != null) {
                buffer.append("&pageNo=$pageNo")
            }
            if (mobilePhone != null) {
                buffer.append("&mobilePhone=$mobilePhone")
            }
            return buffer.toString()
        }
}
