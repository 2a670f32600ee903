package com.telmeren.xzxproject.ui.jpush

import cn.jpush.android.service.JCommonService

/**
 *@Describe 极光推送对外通用服务，可以在这里扩展
 */
class MyJCommonService : JCommonService(){
}
