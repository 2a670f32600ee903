/*
 * One receiver's row in the storage statistics, with user id, avatar, name, money, weight and
 * time, all as strings.
 */
package com.telmeren.xzxproject.bean

class StatisticsStorageSonBean {

    var userId: String? = null
    var avatar: String? = null
    var name: String? = null
    var money: String? = null
    var weight: String? = null
    var time: String? = null

}
