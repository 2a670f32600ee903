/*
 * Area name, id and level, each a nullable string starting null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderPartnerBean:Serializable{

    var areaName: String? = null
    var areaId: String? = null
    var level:String?=null

}
