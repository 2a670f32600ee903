package com.telmeren.xzxproject.bean

/**
 * 入库分项信息
 */
class OrderStorageItemRequestBean {
    //货品分类
    var itemType: String? = null//货品分类编号
    var itemName: String? = null//货品名称
    var weight: String? = null//重量
    var amount: String? = null//件数
    var itemTypePrice: String? = null//货品分类单价
    /**
     * Nothing here keeps money in step with weight and itemTypePrice.
     */
    var money: String? = null//金额
    var itemPic: String? = null//货品分类图片
}
