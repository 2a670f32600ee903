/*
 * A serializable request holding only the three level id/name pairs of UserAddressLevelBean,
 * without codes, record id or check flag.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class UserAddressLevelRequestBean : Serializable {

    /**
     * 一级地址等级id
     */
    var level1Id: String? = null

    var level1Name: String? = null

    /**
     * 二级地址等级id
     */
    var level2Id: String? = null

    var level2Name: String? = null

    /**
     * 三级地址等级id
     */
    var level3Id: String? = null

    var level3Name: String? = null
}
