/*
 * Holds a nullable extra string and an id behind plain getters and setters; both start as null.
 */
package com.telmeren.xzxproject.bean

class UserHomeBindBean {

    private var extra: String? = null
    private var id: String? = null

    fun getExtra(): String? {
        return extra
    }

    fun setExtra(extra: String?) {
        this.extra = extra
    }

    fun getId(): String? {
        return id
    }

    fun setId(id: String?) {
        this.id = id
    }
}
