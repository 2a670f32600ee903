/*
 * Carries a scan push result, holding code, reason, type, weights, user id, description and
 * creation time, and builds one from a push JSON string. The companion method reads the outer
 * object's "scan" member and hands that string to JsonUtils for conversion.
 */
package com.telmeren.xzxproject.bean

import com.blankj.utilcode.util.StringUtils
import com.telmeren.xzxproject.data.network.JsonUtils
import java.io.Serializable
import org.json.JSONObject

class ScanPushSonBean : Serializable {
    var code: String? = null
    var reason: String? = null
    var type: String? = null
    var weight: String? = null
    var userId: String? = null

    var desc: String? = null
    var createTime: String? = null
    var emptyWeight: String? = null
    var orderWeight: String? = null


    companion object {
        /**
         * Returns null when the outer object has no "scan" key or its value is empty. A malformed
         * outer string makes the JSONObject constructor throw JSONException, and nothing here
         * catches it.
         */
        fun getPushString(jsonString: String): ScanPushSonBean? {
            val jsonObject = JSONObject(jsonString)
            // An absent key becomes an empty string, so it takes the same null return as an empty
            // value.
            val scanStr = if (jsonObject.has("scan")) jsonObject.getString("scan") else ""
            if (StringUtils.isEmpty(scanStr)){
                return  null
            }
            return  JsonUtils.getInstance().jsonToScanPushSonBean(scanStr)
        }
    }

}
