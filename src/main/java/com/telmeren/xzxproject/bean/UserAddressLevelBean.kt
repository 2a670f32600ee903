/*
 * A serializable address-level record with three level id/name pairs, region codes, a record id
 * and a selection flag.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class UserAddressLevelBean : Serializable {



    /**
     * 所属区县高德code
     */
    var adcode: String? = null

    var citycode: String? = null

    /**
     * 地址等级id
     */
    var id: String? = null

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

    var pcode: String? = null

    /**
     * This is the only non-string field; it starts false rather than null, so it can be read
     * without a null check.
     */
    var check: Boolean=false
}
