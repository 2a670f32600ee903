/*
 * Serializable record for one recycle category or item; the list field nests children of the same
 * type, so instances can form a tree of any depth.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable
import java.util.ArrayList

class InfoListBean : Serializable {
    /**
     *         "id": "2",
     *         "parentId": "0",
     *         "title": "aa",
     *         "topFlag": "Y",
     *         "sort":"1"
     */

    //回收分类的id
    var id: Int? = null
    var parentId: String? = null
    var title: String? = null

    //解决合并差额后的付款状态
    var unionFlag: String = "0"    //0:初始化订单值默认为0
    var picture: String? = null
    /**
     * Weight, money and amount start as the string "0.0", not null, so an unset entry reads as
     * zero.
     */
    var weight: String? = "0.0"
    var money: String? = "0.0"
    var amount: String? = "0.0"
    var topFlag: String? = null
    var sort: Int? = null


    /**
     * "id": "7",
     *         "parentId": "1",
     *         "itemType": "1",
     *         "itemTypeName": "新机",
     *         "itemTypeParent": "白金",
     *         "itemUnit": "元/个",
     *         "putStoragePrice": "258.00",
     *         "secondPrice": "50.00",
     *         "price": "0.00",回收单价
     *         "delFlag": 1,
     *          "creatTime": ""
     *          "creatUerId":""
     */
    var itemType: String? = null
    var itemTypeName: String? = null
    var itemTypeParent: String? = null
    var itemUnit: String? = null
    var putStoragePrice: String? = null
    var secondPrice: String? = null
    var price: String? = null
    var delFlag: Int? = null
    var createTime: String? = null
    var createUserId: String? = null

    /**
     * Children of this entry; null when none were set, which differs from an empty list.
     */
    var list: ArrayList<InfoListBean>? = null
}
