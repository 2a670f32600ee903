/*
 * A serializable device record linked to a user by userId; every field is a nullable string that
 * starts null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class UserDeviceBean : Serializable {
    /***时间*/
    var createTime: String?=null

    /***ID*/
    var id: String?=null
       /***app版本信息*/
    var deviceVersion: String?=null
    /***厂商编号或app ID*/
    var deviceCode: String?=null
    /*** 用户编号*/
    var userId: String?=null
    /*** 设备名称,例如华为手机信息*/
    var deviceName: String?=null
}
