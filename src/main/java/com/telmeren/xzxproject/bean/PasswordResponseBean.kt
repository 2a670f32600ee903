/*
 * Holds a single nullable remainTime string, null until set, in a class that is not Serializable.
 */
package com.telmeren.xzxproject.bean

class PasswordResponseBean {
    var remainTime: String? = null
}
