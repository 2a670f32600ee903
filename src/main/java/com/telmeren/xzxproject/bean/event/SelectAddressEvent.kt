/*
 * Mutable holder for a selection result: an integer type plus nullable slots for a map PoiItem, an
 * address level, towns, a role type, storage, a partner, or another or store user. Nothing here
 * ties the type to the slot that is filled, so readers must null-check each one.
 */
package com.telmeren.xzxproject.bean.event

import com.amap.api.services.core.PoiItem
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.StoreUserResponseBean
import com.telmeren.xzxproject.bean.UserAddressLevelBean
import com.telmeren.xzxproject.bean.UserRoleSelectTypeBean
import com.telmeren.xzxproject.bean.UserStorageBean

class SelectAddressEvent {

    var type = 0
    var poiItem: PoiItem? = null
    var userAddressLevelBean: UserAddressLevelBean? = null
    /**
     * Ids and names are separate strings, and nothing here keeps them aligned.
     */
    var townIds: String? = null
    var townNames: String? = null
    var userRoleSelectTypeBean: UserRoleSelectTypeBean? = null
    var userStorageBean: UserStorageBean? = null
    var orderPartnerBean: OrderPartnerBean? = null
    var otherUserResponseBean: OtherUserResponseBean? = null
    var storeUserResponseBean: StoreUserResponseBean? = null
}
