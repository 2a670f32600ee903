package com.telmeren.xzxproject.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's callback for sign-in and share requests. A granted sign-in posts SysEvent 5001 with the
 * auth code; refusals, cancels and share results only close this screen.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    /**
     * handleIntent calls onReq/onResp at once when the intent carries a WeChat message; anything
     * else leaves nothing to do here.
     */
    private fun handle(intent: Intent?) {
        if (!XzxApplication.mWxapi.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            RxBus.getInstance().post(SysEvent().apply {
                type = 5001
                code = resp.code
            })
        }
        finish()
    }
}
