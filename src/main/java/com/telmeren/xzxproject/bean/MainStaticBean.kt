package com.telmeren.xzxproject.bean

class MainStaticBean {
    var title: String? = null
    var imageId: Int? = null
    /**
     * Only 1, -1 and 0 are documented; null when unset.
     */
    var status: Int? = null   //上升下降 1：上升 -1：下降 0：不变
    var ratio: String?=null    //占比
    var number: String?=null    //今日回收数量
}
