/*
 * Mutable holder for a message, an integer result code and an optional UploadResBean.
 */
package com.telmeren.xzxproject.bean.event

import com.telmeren.xzxproject.bean.UploadResBean

class PayStatueEvent {
    var message: String? = null
    var result = 0
    var uploadResBean: UploadResBean? = null

}
