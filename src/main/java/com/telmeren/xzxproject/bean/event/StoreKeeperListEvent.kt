/*
 * Carries an optional StorageItemBean with type and payType codes that default to zero.
 */
package com.telmeren.xzxproject.bean.event

import com.telmeren.xzxproject.bean.StorageItemBean

class StoreKeeperListEvent {
    var storageItemBean: StorageItemBean? = null
    var type = 0
    var payType = 0
}
