package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderStorageRkBean: Serializable {
    /**
     * msgType is a nullable Int while status is a String, so compare each with its own type.
     */
    var msgType //消息类别 0 个人 1 系统
            : Int? = null
    var title //入库标题
            : String? = null
    var status //入库单状态
            : String? = null
    var reason //本入库单驳回原因
            : String? = null
    var createTime //创建时间
            : String? = null
    var statusName //入库单状态名称
            : String? = null
    var money //入库单总金额
            : String? = null
}
