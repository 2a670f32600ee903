/*
 * Holds nine nullable string fields, all null until assigned, in a Serializable class so instances
 * can be Java-serialized.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class PackageFindBean : Serializable {
    var accountNo: String? = null
    var delFlag: String? = null
    var id: String? = null
    var mobilePhone: String? = null
    var partnerName: String? = null
    var partnerType: String? = null
    var password: String? = null
    var prohibit: String? = null
    var userId: String? = null

}
