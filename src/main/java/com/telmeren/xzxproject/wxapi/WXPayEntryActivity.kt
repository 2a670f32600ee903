package com.telmeren.xzxproject.wxapi

import com.telmeren.xzxproject.bean.event.PayStatueEvent
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * WeChat's callback for pay requests. A pay result is posted as PayStatueEvent: 4000 paid, 4001
 * cancelled by the user, 4002 failed; then this screen closes. Intents are handled as in WXEntryActivity.
 */
class WXPayEntryActivity : WXEntryActivity() {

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
