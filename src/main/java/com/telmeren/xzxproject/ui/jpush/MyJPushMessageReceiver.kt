/*
 * Subclasses the JPush message receiver and overrides the alias, tag and tag-check result
 * callbacks. Each override only delegates to the superclass, so behaviour is unchanged until code
 * is added in these methods.
 */
package com.telmeren.xzxproject.ui.jpush

import android.content.Context
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver

/**
 *@Describe 自定义极光推送消息接收，参考JPushMessageReceiver类
 */
class MyJPushMessageReceiver:JPushMessageReceiver() {
    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onCheckTagOperatorResult(context, jPushMessage)
    }


}
