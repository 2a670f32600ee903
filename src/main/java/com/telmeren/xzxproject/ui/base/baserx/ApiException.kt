package com.telmeren.xzxproject.ui.base.baserx

/**
 * A reply whose code is not success. code is the server's code as text ("-2": login expired);
 * message is the server's msg, or a fallback text chosen by the model.
 */
class ApiException(val code: String, message: String?) : Exception(message)
