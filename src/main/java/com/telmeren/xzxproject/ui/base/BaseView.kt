package com.telmeren.xzxproject.ui.base

/**
 * Common part of every contract's view. Loading indicators are declared by each XView itself.
 */
interface BaseView {
    /**
     * Called by presenters when a request fails. code is the server's code as text ("-2" means the
     * login has expired) or RxObserver's code for a failure without a server reply.
     */
    fun showError(code: String?, errorMsg: String?)
}
