/*
 * Request body pairing user, phone and area ids with a nullable InfoListBean list.
 */
package com.telmeren.xzxproject.bean

import java.util.ArrayList

class SysEnvBatchUpdateRequestBean {
    //用户编号
    var userId: String?=null
    //手机号
    var mobilePhone: String?=null
    //区县
    var areaId: String?=null
    var sysEnvironmentalInfoList: ArrayList<InfoListBean>?=null
}
