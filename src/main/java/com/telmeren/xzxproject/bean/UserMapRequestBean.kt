/*
 * Carries paging and location values for a map request as nullable strings, each read and written
 * only through its own getter and setter. Every field starts null and nothing here checks or
 * converts a value.
 */
package com.telmeren.xzxproject.bean

class UserMapRequestBean {

    private var pageNo: String? = null
    private var pageSize: String? = null
    /**
     * Longitude and latitude are kept as text, so number formatting is up to whoever sets them.
     */
    private var longitude: String? = null
    private var latitude: String? = null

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

    fun getLongitude(): String? {
        return longitude
    }

    fun setLongitude(longitude: String?) {
        this.longitude = longitude
    }

    fun getLatitude(): String? {
        return latitude
    }

    fun setLatitude(latitude: String?) {
        this.latitude = latitude
    }
}
