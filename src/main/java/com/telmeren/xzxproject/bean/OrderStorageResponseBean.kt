/*
 * Serializable record of one storage entry: the recycler's name, recycled money and weight beside
 * stored weight, tare weight and creation time, all as nullable strings.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderStorageResponseBean:Serializable {
    var storageId //入库单ID
            : String? = null
    var receiverName //回收姓名
            : String? = null
    var recycleMoney //回收金额
            : String? = null
    var recycleWeight //回收重量
            : String? = null
    var weight //入库重量
            : String? = null
    var emptyWeight //出格重量
            : String? = null
    var createTime //创建时间
            : String? = null
}
