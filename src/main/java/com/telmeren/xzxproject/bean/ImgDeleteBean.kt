/*
 * Mutable pair of nullable id and extra strings, both null initially.
 */
package com.telmeren.xzxproject.bean

class ImgDeleteBean {
    var id: String? = null
    var extra: String? = null
}
