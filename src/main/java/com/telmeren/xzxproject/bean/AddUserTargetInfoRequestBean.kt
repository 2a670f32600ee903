/*
 * Request body for adding or editing a user's target address, with contact, area, coordinates,
 * remarks and old mobile; all fields are nullable strings.
 */
package com.telmeren.xzxproject.bean

class AddUserTargetInfoRequestBean {
    var id: String? = null
    var userName: String? = null
    var mobile: String? = null
    var addressArea: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var detailAddress: String? = null
    var disc: String? = null
    var addressRemark: String? = null
    var oldMobile: String? = null

    var mobilePhone: String? = null
    var userId: String? = null
}
