/*
 * Holds nullable type and notifyId codes plus non-null total and navigatePages counts, all
 * starting at zero.
 */
package com.telmeren.xzxproject.bean.event

class TaskEvent {
    var type: Int? = 0
    var notifyId: Int? = 0
    var total: Int = 0
    var navigatePages: Int = 0

}
