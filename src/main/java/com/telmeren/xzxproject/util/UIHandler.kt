/*
 * Android Handler base that keeps its target only through a weak reference, so a pending handler
 * doesn't keep that object from being garbage collected.
 */
package com.telmeren.xzxproject.util

import android.os.Handler

import java.lang.ref.WeakReference

open class UIHandler<T>(obj: T) : Handler() {
    protected var ref: WeakReference<T>? = null

    init {
        this.ref = WeakReference(obj)
    }

    fun referent(): T? {
        // Callers must handle null, returned once the target has been collected or if ref was set
        // to null.
        return if (ref != null) ref!!.get() else null
    }
}
