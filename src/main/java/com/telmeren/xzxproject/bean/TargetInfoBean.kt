package com.telmeren.xzxproject.bean

import java.io.Serializable

class TargetInfoBean : Serializable {
    /**
     * An Int, unlike the String ids in the other beans.
     */
    var id: Int? = null//  自增主键
    var nickName: String? = null//  回收员/用户姓名
    var userName: String? = null//  目标名称
    /**
     * Defaults to 0, not null, so an unset value reads as WeChat registration.
     */
    var regsterType: Int? = 0// 注册类型 0微信注册 1系统注册
    var mobile: String? = null//  备注/手机号
    var disc: String? = null//  备注
    var userId: String? = null
    var realUserId:String? = null
    var picture: String? = null//  第一张照片
    var createTime: String? = null// 注册时间
    var delFlag: String? = null// 0为有效 1为无效
    var userImage: String? = null// 头像
    var provinceId: String? = null// 省
    var cityId: String? = null// 市
    var townshipId: String? = null// 区
    var addressArea: String? = null// 地址
    var detailAddress: String? = null// 详细地址
    var layFloor: String? = null//  楼层
    var longitude: String? = null//  经度
    var latitude: String? = null//  纬度
    var stairType: String? = null//  楼梯类型
    var oldMobile: String? = null
    var mobilePhone: String? = null//  手机号
    var addressRemark:String?=null
    var distance: String? = null
    var sumWeight: String? = null//  总量
    var topFlag: String? = null
    var realUserName: String? = null
    /**
     * Inverted flag: "0" means the current user.
     */
    var isMe: String? = null//0自己，1不是自己
    var lastTime: String? = null
}
