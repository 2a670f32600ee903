/*
 * One menu entry a user is authorised for, with its category, code, name, icon, URL, order and
 * home-page flag.
 */
package com.telmeren.xzxproject.bean

class AuthMenuBean {
    var userId: String? = null
    var userType: String? = null
    var categoryCode: String? = null
    var categoryName: String? = null
    var authCode: String? = null
    var authName: String? = null
    var authIcon: String? = null
    var authUrl: String? = null
    /**
     * Nullable, so sorting by it must handle entries with no order; id, by contrast, defaults to
     * 0.
     */
    var authOrder: Int? = null
    var homePageFlag: String? = null
    var authDesc: String? = null
    var id: Int=0
}
