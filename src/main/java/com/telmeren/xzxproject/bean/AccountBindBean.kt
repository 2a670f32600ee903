/*
 * Serializable record of one bound account: its type, name, bank and number, plus both ids and the
 * creation time.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * Serializable, so an instance can be put whole into a Bundle or an Intent extra.
 */
class AccountBindBean: Serializable {
    /**
     * 账户id
     */
    var accountId: String? = null
    /**
     * 账户类型
     */
    var accountType: String? = null

    /**
     * 账号或名称
     */
    var accountName: String? = null
    /**
     * 开户行
     */
    var bankName: String? = null
    /**
     * 账号
     */
    var accountNumber: String? = null
    /**
     * id
     */
    var id: String? = null
    /**
     * 时间
     */
    var createTime: String? = null
}
