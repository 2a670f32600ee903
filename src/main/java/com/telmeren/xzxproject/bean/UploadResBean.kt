package com.telmeren.xzxproject.bean

/**
 * Every field is a nullable String, including resourceSize and createTime, so numeric or date use
 * needs parsing first.
 */
class UploadResBean {
    /**
     * 创建时间
     */
    var createTime: String? = null

    /**
     * 关联表主键ID
     */
    var createUserId: String? = null

    /**
     * 主键id
     */
    var id: String? = null

    /**
     * 姓名
     */
    var realName: String? = null

    /**
     * 资源原文件名
     */
    var resourceOldName: String? = null

    /**
     * 资源大小
     */
    var resourceSize: String? = null

    /**
     * 资源分类 > 例如 任务资源  ；监理日志资源
     */
    var resourceSubType: String? = null

    /**
     * 资源工程类型 > 例如 : 小区 建筑工地 高铁  路灯
     */
    var resourceType: String? = null

    /**
     * 资源路径
     */
    var resourceUrl: String? = null
}
