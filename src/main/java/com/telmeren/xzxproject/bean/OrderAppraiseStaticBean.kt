/*
 * Serializable holder of star, num and completed-order count, all nullable strings.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderAppraiseStaticBean : Serializable {
    var star: String? = null
    var num: String? = null
    var completeOrderNum: String? = null// 完成单量
}
