/*
 * Holds a nullable money string and a nullable ArrayList of strings, both null until set, in a
 * class that is not Serializable.
 */
package com.telmeren.xzxproject.bean

class PayOfflineBean {

    var money: String? = null
    var resourceUrlList: ArrayList<String>? = null

}
