/*
 * Groups AuthMenuBean entries under one category code and name; userAuth stays null until it is
 * filled.
 */
package com.telmeren.xzxproject.bean

import java.util.ArrayList

class AuthMenuListBean {
    var categoryCode: String? = null
    var categoryName: String? = null
    var userAuth: ArrayList<AuthMenuBean>? = null
}
