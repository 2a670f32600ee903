/*
 * Carries an id, paging numbers and an extra string, all nullable.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class OrderCustomerRequestBean:Serializable{

    var id:String? = null
    var pageNo:Int?=null
    var pageSize:Int?=null
    var extra:String? = null

}
