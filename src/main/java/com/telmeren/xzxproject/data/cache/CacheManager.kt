/*
 * Keeps app-wide values in one shared instance: the server and phone timestamps, the logged-in
 * user's data, a tab index and user ids keyed by user type. Login data is read from
 * SharedPreferences only on first access and is then kept in memory, so later reads skip the
 * stored copy.
 */
package com.telmeren.xzxproject.data.cache

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.telmeren.xzxproject.bean.LoginResponsBean
import com.telmeren.xzxproject.data.network.JsonUtils

/**
 * 全局变量-缓存管理器
 */

public class CacheManager {
    /*
    * 服务器端返回的时间戳，默认为0
    * */
    var serverTime: Long = 0
    var mobileTime: Long = 0 //手机上的时间戳，默认为0
    // 为空时从本地缓存的登录信息中恢复
    var loginResponsBean: LoginResponsBean? = null
        get() {
            // Only a null field triggers the read, so later reads return the bean already in
            // memory. Assigning null forces a reload on the next access.
            if (field == null) {
                val responseLoginStr = SPUtils.getInstance().getString("responseLoginBean")
                // An empty or missing saved string returns null without setting the field, so the
                // next read tries the saved copy again.
                if (StringUtils.isEmpty(responseLoginStr))
                    return null
                field = JsonUtils.getInstance().jsonToLoginResponsBean(responseLoginStr)
            }
            return field
        }

    private constructor()

    companion object {

        private var mCacheManager: CacheManager? = null

        fun getInstence(): CacheManager {
            if (mCacheManager == null) {
                synchronized(CacheManager::class) {
                    // The second check inside the lock stops a thread that waited for the lock
                    // from creating another instance.
                    if (mCacheManager == null) {
                        mCacheManager = CacheManager()
                    }
                }
            }
            return mCacheManager!!
        }
        // JvmName is needed because this getter would otherwise compile to getInstence(), which
        // clashes with the function above.
        @get:JvmName("instence") val instence: CacheManager get() = getInstence()
    }

    var myPushPlayTime: Long = 0
    var mainTabIndex = "0"
    var userIdUserTypeMap: HashMap<String, String>? = HashMap()
    /**
     * Map entries win. With "2" -> "abc" stored, getUserId("2") returns "abc". Any other type
     * falls back to the login userId, or to null when no login data is saved.
     */
    public fun getUserId(userType: String): String? {
        if (userIdUserTypeMap!!.containsKey(userType)) {
            return userIdUserTypeMap!!.get(userType)
        }
        return loginResponsBean?.userId
    }
}
