/*
 * Collects filters for a user target listing and turns them into a URL query string through
 * getString. The string is rebuilt on every read from the fields' current values, so callers set
 * the fields first and then read getString.
 */
package com.telmeren.xzxproject.bean

class UserTargetInfoRequestBean {
    var orderType: String? = null
    var userId: String? = null
    var status: String? = null
    var searchName: String? = null
    var longitude: String? = null
    var latitude: String? = null
    var userType: String? = null
    var mobilePhone: String? = null
    var pageSize: String? = null
    var pageNo: String? = null

    // Query string built from the non-null fields, always starting with userId
    val getString: String
        get() {
            val buffer = StringBuffer()
            // Kotlin templates render null as the text null, so this pair is written even when
            // userId is unset; with only status set to 1 the result is ?userId=null&status=1.
            buffer.append("?userId=$userId")
            // Each later field adds an &name=value pair only when it is non-null; an empty string
            // still adds the pair with nothing after the equals sign.
            if (status != null) {
                buffer.append("&status=$status")
            }
            if (searchName != null) {
                buffer.append("&searchName=$searchName")
            }

            if (pageSize != null) {
                buffer.append("&pageSize=$pageSize")
            }
            if (pageNo != null) {
                buffer.append("&pageNo=$pageNo")
            }
            if (mobilePhone != null) {
                buffer.append("&mobilePhone=$mobilePhone")
            }
            // Pairs follow this fixed order whatever order the fields were set in, so latitude
            // always comes before longitude, and orderType and userType come last.
            if (latitude != null) {
                buffer.append("&latitude=$latitude")
            }
            if (longitude != null) {
                buffer.append("&longitude=$longitude")
            }
            if (orderType != null) {
                buffer.append("&orderType=$orderType")
            }
            if (userType != null) {
                buffer.append("&userType=$userType")
            }
            return buffer.toString()
        }
}
