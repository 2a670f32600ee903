/*
 * Registers this device's push alias and tag set with JPush, building the tags from the cached
 * login data through one shared singleton. setALiasAndTags and clearAliasAndTags build a
 * JpushBean, record it in mLatestBean and post it to mHandler, which calls
 * JPushInterface.setAliasAndTags with mAliasCallback. On success the callback stores the alias in
 * SPUtils under "jpushTagsAlias", which later lets an identical request be skipped. On failure it
 * reposts mLatestBean after a delay. Posting a new request first removes any waiting one, so it
 * replaces earlier requests.
 */
package com.telmeren.xzxproject.ui.jpush;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telmeren.xzxproject.XzxApplication;
import com.telmeren.xzxproject.data.cache.CacheManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JpushUtils {
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private static final int MSG_SET_TAG_ALIAS = 1003;
    /**
     * Built eagerly in the static initializer, so the no-argument mHandler binds to the Looper of
     * the thread that first loads this class.
     */
    private static JpushUtils mInstance =new JpushUtils();
    private static int TAGS_SEQUENCE = 1;
    /**
     * Newest request from either public method; retries copy from it rather than from the failed
     * message, so a retry carries the latest alias and tags.
     */
    private volatile JpushBean mLatestBean;

    public static JpushUtils getInstance(){
        return mInstance;
    }


    private JpushUtils(){
    }

    /**
     * 设置极光推送的tags和别名
     * @param xxIds  别名
     */

    public void setALiasAndTags(String xxIds){

        // Only a non-empty id can be skipped, and an empty or null id always sends. The stored
        // value is written only by a successful callback, so a failed or still-pending request
        // with the same id is sent again.
        if (!StringUtils.isEmpty(xxIds) && xxIds.equals(SPUtils.getInstance().getString("jpushTagsAlias"))){
            //和老的相同则不进行设置
            LogUtils.d("tag==>"+xxIds);
            return;
        }

        JpushBean jpushBean = new JpushBean();
        // Null and empty ids both become an empty alias.
        if (StringUtils.isEmpty(xxIds)){
            jpushBean.alias = "";
        }else {
            jpushBean.alias = xxIds;
        }
        Set<String> set = new HashSet<>();
        // Any exception while reading the login data is swallowed, tags added before it stay in
        // the set, and the request is still sent.
        try {
            //只有角色为司机时，才给他推相应乡镇的信息
            List<String> userTypeList = CacheManager.Companion.getInstence().getLoginResponsBean().getUserTypeList();
            if (userTypeList == null) {

                // Without a type list the single user type decides; for example, townId "12,34"
                // gives the tags grabOrder_12 and grabOrder_34.
                if (CacheManager.Companion.getInstence().getLoginResponsBean().getUserType().equals("2")) {

                    for (String townId: CacheManager.Companion.getInstence().getLoginResponsBean().getTownId().split(",")) {
                        set.add("grabOrder_" + townId );
                        LogUtils.d("tag==>"+townId);
                    }


                }
            }else {
                // With a type list, a user can get both the town tags and the supplier tag.
                if ( CacheManager.Companion.getInstence().getLoginResponsBean().getUserTypeList().contains("2")) {
                    for (String townId: CacheManager.Companion.getInstence().getLoginResponsBean().getTownId().split(",")) {
                        set.add("grabOrder_" + townId );
                        LogUtils.d("tag==>"+townId);
                    }
                }
                if (CacheManager.Companion.getInstence().getLoginResponsBean().getUserTypeList().contains("5")) {//供应商
                    set.add("reminderOrder_"+ CacheManager.Companion.getInstence().getLoginResponsBean().getPartnerId() );
                    LogUtils.d("tag==>reminderOrder_"+ CacheManager.Companion.getInstence().getLoginResponsBean().getPartnerId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        jpushBean.tags = set;

        mLatestBean = jpushBean;
        // Drops any queued or delayed request, including a pending retry, before posting this one.
        mHandler.removeMessages(MSG_SET_TAG_ALIAS);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAG_ALIAS, jpushBean));
    }

    /**
     * Returns the current value and then increments it; at Integer.MAX_VALUE - 10 it resets, so a
     * call at MAX_VALUE - 11 returns that value and the next call returns 0.
     */
    private int getTagsSequence() {
        if (TAGS_SEQUENCE < Integer.MAX_VALUE - 10) {
            return TAGS_SEQUENCE++;
        } else {
            TAGS_SEQUENCE = 0;
            return TAGS_SEQUENCE;
        }
    }

    public void clearAliasAndTags(){
        // Cleared first so that a later setALiasAndTags with the previous id is not skipped as
        // unchanged.
        SPUtils.getInstance().put("jpushTagsAlias","");
        JpushBean jpushBean = new JpushBean();
        jpushBean.alias = "";
        jpushBean.tags = new HashSet<>();
        mLatestBean = jpushBean;
        mHandler.removeMessages(MSG_SET_TAG_ALIAS);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAG_ALIAS, jpushBean));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    ToastUtils.showShort("推送设置成功");
                    logs = "Set tag and alias success";
                    LogUtils.i("Set tag and alias success");
                    // Stores the alias reported back by JPush, which the skip check in
                    // setALiasAndTags compares against; tags are not stored.
                    SPUtils.getInstance().put("jpushTagsAlias",alias);
                    break;
                // Timeout retries after 60 seconds with the most recently requested alias and tags; other
                // errors retry after 40. Retries repeat without limit while failures continue.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.i("Failed to set alias and tags due to timeout. Try again after 60s.");
                    // The new bean shares the same tags Set object with mLatestBean.
                    JpushBean jpushBean = new JpushBean();
                    jpushBean.alias = mLatestBean.alias;
                    jpushBean.tags = mLatestBean.tags;

                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAG_ALIAS, jpushBean), 1000 * 60);
                    break;
                // Every code other than 0 and 6002 lands here.
                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtils.i(logs);
                    JpushBean jpushBean2 = new JpushBean();
                    jpushBean2.alias = mLatestBean.alias;
                    jpushBean2.tags = mLatestBean.tags;

                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAG_ALIAS, jpushBean2), 1000 * 40);
            }
            LogUtils.d(logs);
        }
    };

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // MSG_SET_ALIAS and MSG_SET_TAGS expect a String alias in msg.obj and pass null tags,
            // while MSG_SET_TAG_ALIAS expects a JpushBean; a payload of the wrong type fails the
            // cast.
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.i("Set alias in handler.");
                    JPushInterface.setAliasAndTags(XzxApplication.context, (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    LogUtils.i("Set alias in handler.");
                    JPushInterface.setAliasAndTags(XzxApplication.context, (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAG_ALIAS:
                    LogUtils.i("Set alias in handler.");
                    JpushBean jpushBeantemp = (JpushBean) msg.obj;
                    // Every send reports to mAliasCallback, which either records success or
                    // schedules the next retry.
                    JPushInterface.setAliasAndTags(XzxApplication.context, jpushBeantemp.alias, jpushBeantemp.tags, mAliasCallback);
                    break;
                default:
                    LogUtils.i("Unhandled msg - " + msg.what);
            }
        }
    };

}
