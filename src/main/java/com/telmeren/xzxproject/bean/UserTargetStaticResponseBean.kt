/*
 * Four nullable string results of a user statistics response, all starting null.
 */
package com.telmeren.xzxproject.bean

class UserTargetStaticResponseBean {
    var noOrders: String? = null
    var sum: String? = null
    var noRegisters: String? = null
    var orders: String? = null
}
