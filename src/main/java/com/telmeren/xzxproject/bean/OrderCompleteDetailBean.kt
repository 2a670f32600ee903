/*
 * Bundles OrderCompleteInfo rows with batch and storage info; every field starts null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable
import java.util.ArrayList

class OrderCompleteDetailBean:Serializable {

    var list:ArrayList<OrderCompleteInfo>?=null
    var orderBatchInfo: OrderBatchInfo?=null
    var orderStorageInfo: OrderStorageInfo?=null

}
