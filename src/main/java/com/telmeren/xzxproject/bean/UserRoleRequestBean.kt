package com.telmeren.xzxproject.bean

/**
 * Carries paging, a keyword and a user type for a role listing request, all as nullable strings
 * behind explicit getters and setters. Nothing validates or converts the values.
 */
class UserRoleRequestBean {

    /**
     * Paging values are stored as strings, so callers must turn page numbers into text before
     * setting them.
     */
    private var pageNo: String? = null
    private var pageSize: String? = null
    private var keyword: String? = null
    private var userType: String? = null

    fun getUserType(): String? {
        return userType
    }

    fun setUserType(userType: String?) {
        this.userType = userType
    }

    fun getPageNo(): String? {
        return pageNo
    }

    fun setPageNo(pageNo: String?) {
        this.pageNo = pageNo
    }

    fun getPageSize(): String? {
        return pageSize
    }

    fun setPageSize(pageSize: String?) {
        this.pageSize = pageSize
    }

    fun getKeyword(): String? {
        return keyword
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }
}
