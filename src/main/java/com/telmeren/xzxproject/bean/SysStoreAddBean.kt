/*
 * Serializable address record with coordinates, a usage flag, province, city and township id-name
 * pairs, contact details and a distance; every field is a nullable string.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class SysStoreAddBean:Serializable{
    //主键id
    var id: String?=null
    //地址简写
    var addressArea: String?=null
    //详细地址
    var detailAddress: String?=null
    //经度
    var longitude: String?=null
    //纬度
    var latitude: String?=null
    //1-收货地址，2-目标地址，0-目标和收货
    var flag: String?=null

    var provinceId:String?=null
    var provinceName:String?=null

    //城市
    var cityId:String?=null
    var cityName:String?=null
    //区县
    var townshipId:String?=null
    var townshipName:String?=null
    //用户表主键
    var userId:String?=null
    //联系人姓名
    var userName:String?=null
    //联系方式
    var mobilePhone:String?=null
    //用户距离
    var distance:String?=null//距当前位置距离

}
