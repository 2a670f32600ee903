/*
 * Carries an optional InfoListBean with payType and type codes that default to zero.
 */
package com.telmeren.xzxproject.bean.event

import com.telmeren.xzxproject.bean.InfoListBean

class StrogateItemEvent {
    var infoListBean: InfoListBean? = null
    var payType = 0
    var type = 0
}
