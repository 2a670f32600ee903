/*
 * Serializable record of one batch entry; every field is a nullable String defaulting to null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderBatchInfo : Serializable {
    var bacthNo: String? = null//批号
    var userId: String? = null//投放时的用户Id
    var storageUserName: String? = null//投放用户名字
    var createTime: String? = null
    var weight: String? = null
    var emptyWeight: String? = null
}
