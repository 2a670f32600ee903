/*
 * Serializable holder for type, id and extra strings, together with province, city and township
 * names, all of which start as null.
 */
package com.telmeren.xzxproject.bean

import java.io.Serializable

class RuleFindStepPrebateBean : Serializable {

    var type: String? = null
    var id: String? = null
    var extra: String? = null

    var provinceName: String? = null
    var cityName: String? = null
    var townshipName: String? = null

}
