/*
 * Holds a single nullable money string, null until set, in a class that is not Serializable.
 */
package com.telmeren.xzxproject.bean

class PayFeeRequestBean {
    var money: String? = null

}
