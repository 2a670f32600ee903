/*
 * Request holder carrying unionFlag and areaId as nullable strings.
 */
package com.telmeren.xzxproject.bean

class QueryInfoRequestBean {
    var unionFlag: String? = null
    var areaId: String? = null
}
