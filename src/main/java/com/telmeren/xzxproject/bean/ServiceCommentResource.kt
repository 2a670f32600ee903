/*
 * Serializable description of a file attached to a comment, holding its type and subtype, URL,
 * original name and size, all as strings.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class ServiceCommentResource : Serializable {

    var id: String? = null
    var createUserId: String? = null
    var createTime: String? = null
    var resourceType: String? = null
    var resourceUrl: String? = null
    var resourceSubType: String? = null
    var resourceOldName: String? = null
    var resourceSize: String? = null



}
