/*
 * Mutable holder carrying an InfoListBean or AccountBindBean with two integer codes, both
 * defaulting to zero.
 */
package com.telmeren.xzxproject.bean.event

import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.bean.InfoListBean

class InfoListEvent {
    var infoListBean: InfoListBean? = null
    var payType = 0
    var type = 0
    var accountBindBean: AccountBindBean? = null
}
