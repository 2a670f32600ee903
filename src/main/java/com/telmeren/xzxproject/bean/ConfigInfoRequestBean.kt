/*
 * Request body for config info, filtered by type code, value and value name, plus the phone
 * number.
 */
package com.telmeren.xzxproject.bean

class ConfigInfoRequestBean {
    /**
     * 配置类型code
     */
    var configTypeCode: String? = null
    /**
     * 配置值
     */
    var configValue: String? = null
    /**
     * 配置值名称
     */
    var configValueName: String? = null

    var mobilePhone: String? = null
}
