package com.telmeren.xzxproject.ui.base.baserx

import android.util.Log
import io.reactivex.Observer

/**
 * Observer for the models' requests. Subclasses handle onSubscribe/onNext/onComplete and get
 * every failure through _onError: an ApiException keeps the server's code and message, anything
 * else (no reply, unreadable reply) becomes ERROR_CODE_NETWORK with a generic text.
 */
abstract class RxObserver<T> : Observer<T> {

    override fun onError(e: Throwable) {
        if (e is ApiException) {
            _onError(e.code, e.message ?: ERROR_MESSAGE_DATA)
        } else {
            Log.w(TAG, "request failed", e)
            _onError(ERROR_CODE_NETWORK, ERROR_MESSAGE_NETWORK)
        }
    }

    protected abstract fun _onError(code: String, message: String)

    companion object {
        private const val TAG = "RxObserver"
        const val ERROR_CODE_NETWORK = "1001"
        const val ERROR_MESSAGE_NETWORK = "网络异常,请稍后重试"
        const val ERROR_MESSAGE_DATA = "数据异常"
    }
}
