/*
 * Storage statistics in which count, money and weight each have a value field and a matching Sum
 * field, plus a breakdown list per receiver.
 */
package com.telmeren.xzxproject.bean

import java.util.ArrayList

class StatisticsStorageDtoBean {

    var num: String? = null
    var numSum: String? = null

    var storageMoney: String? = null
    var storageMoneySum: String? = null

    var storageWeight: String? = null
    var storageWeightSum: String? = null

    var receiverList: ArrayList<StatisticsStorageSonBean>? = null
}
