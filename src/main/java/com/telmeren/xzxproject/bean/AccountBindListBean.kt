/*
 * Groups bound accounts under one account type; list is null until set, which differs from an
 * empty list.
 */
package com.telmeren.xzxproject.bean

import java.util.ArrayList

class AccountBindListBean {
    var accountType: String? = null
    var list: ArrayList<AccountBindBean>? = null
}
