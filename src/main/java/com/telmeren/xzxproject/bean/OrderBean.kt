/*
 * Serializable order record; nearly all fields are nullable and start as null, so an instance can
 * travel whole through Java serialization.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable
import java.util.ArrayList

class OrderBean : Serializable {
    var orderId: String? = null
    /**
     * Status codes are held as strings, so compare against "0" to "5" as text, not as numbers.
     */
    var orderStatus: String? = null//0 进行中/1 待预约/ 2 待审核/3 已完成/4 已退单/5 已取消
    var orderSecondStatus: String? = null//二次选择品类
    var createTime: String? = null
    /**
     * Serializing with a non-null list requires each OrderItemBean element to be serializable too;
     * a null list stays null.
     */
    var orderItemList: ArrayList<OrderItemBean>? = null
    var storeId: String? = null
    var type: String? = null
    var receiverAreaId: String? = null
    var orderType: String? = null
    var addressArea: String? = null
    var address: String? = null
    var receiverPhone: String? = null
    var receiverName: String? = null
    var relaName: String? = null
    var relaPhone: String? = null
    var longitude: String? = null
    var latitude: String? = null
    var createUserId: String? = null
    var reserveTime: String? = null
    var reserveTimeForYear: String? = null// 预约时间
    var setReserveTimeForYear: String? = null// 二次选择页面的预约时间
    var receiver: String? = null
    var receiveTime: String? = null
    /**
     * The only non-nullable field; it defaults to false rather than null.
     */
    var isCheck: Boolean = false
    var distance: String? = null
    var orderFirstFlag: String? = null
    var orderFastFlag: String? = null// 快速订单标识
    var orderTimeOut: String? = null
    var serviceName: String? = null// 订单品类名称
    var cancelReasonName: String? = null// 取消原因
    var cancelUserId: String? = null
    var remark: String? = null
    var fenceName: String? = null
}
