package com.telmeren.xzxproject.bean

import java.io.Serializable

/**
 * The doc marks every field required, yet each defaults to null; fill all before sending.
 */
class LoginRequestBean : Serializable {
    /**
     * openId	string 必须
     * mobile	string 必须
     * pwd	string 必须
     * devCode	string 必须	23567geg533463464353
     *  deviceName	string 必须	华为P40Pro
     *           deviceVersion	string 必须	10
     */
    var openId: String? = null
    var mobile: String? = null
    var pwd: String? = null
    var devCode: String? = null
    var deviceName: String? = null
    var deviceVersion: String? = null

}
