/*
 * Serializable configuration entry that pairs a config value and its display name with a group, a
 * type code and a type name.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class ConfigGroupBean: Serializable {
    /**
     * 配置ID
     */
    var configId: String? = null
    /**
     * 组标识
     */
    var configGroup: String? = null
    /**
     * 配置值
     */
    var configValue: String? = null
    /**
     * 配置值名称
     */
    var configValueName: String? = null
    /**
     * 配置编码
     */
    var configTypeCode: String? = null
    /**
     * 配置名称
     */
    var configTypeName: String? = null
}
