package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * Serializable, so instances can go through Java serialization. Rate, weight and sort stay as
 * unparsed strings.
 */
class RebateRuleBean : Serializable {
    /**
     * @param sort 排序
     */
    var sort: String? = null

    /**
     * @param rate 比例
     */
    var rate: String? = null

    /**
     * @param createTime 创建时间
     */
    var createTime: String? = null

    /**
     * @param weight 重量
     */
    var weight: String? = null

    /**
     * @param id 主键
     */
    var id: String? = null

    /**
     * @param ruleId 规则ID
     */
    var ruleId: String? = null
}
