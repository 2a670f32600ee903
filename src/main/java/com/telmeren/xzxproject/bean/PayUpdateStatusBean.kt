package com.telmeren.xzxproject.bean

class PayUpdateStatusBean {

    /**
     * 撤销审批流主键ID	是	String
     * 状态(0:待审批;1:审批拒绝;2：审批通过)
     */

    var payOrderId: String? = null
    /**
     * Holds 0, 1 or 2 as text, per the note above.
     */
    var status: String? = null
}
