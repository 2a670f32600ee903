package com.telmeren.xzxproject.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.event.PayStatueEvent
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's callback for pay requests. A pay result is posted as PayStatueEvent: 4000 paid, 4001
 * cancelled by the user, 4002 failed; then this screen closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        val handled = try {
            XzxApplication.mWxapi.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!handled) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            RxBus.getInstance().post(PayStatueEvent().apply {
                result = when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> 4000
                    BaseResp.ErrCode.ERR_USER_CANCEL -> 4001
                    else -> 4002
                }
                message = resp.errStr
            })
        }
        finish()
    }
}
