/*
 * Describes a fence record with location, type, radius and flags, all as nullable strings that
 * start null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderFenceUserBean :Serializable{

    var id:String?=null
    var keyword:String?=null
    var fenceName:String?=null
    var latitude:String?=null
    var longitude:String?=null
    var fenceType:String?=null
    var radius:String?=null
    var delFlag:String?=null
    var townCode:String?=null
    var prohibit:String?=null
    var gid:String?=null
    var longLatiArr:String?=null
    var createTime:String?=null
    var updateTime:String?=null
    /**
     * The only non-null field here; it starts false and is inferred as Boolean.
     */
    var check = false
}
