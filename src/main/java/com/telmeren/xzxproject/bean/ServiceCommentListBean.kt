/*
 * Pairs a page of comments with the order appraisal statistics, and either one may be null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class ServiceCommentListBean : Serializable {

    var pageInfo: ServiceCommentSonListBean? = null
    var orderAppraiseStaticDto: OrderAppraiseStaticBean? = null

}
