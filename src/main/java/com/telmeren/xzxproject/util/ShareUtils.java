/*
 * Sends text, image, web-page and mini-program shares to WeChat through its Open SDK. Each method
 * builds an SDK media object, wraps it in a WXMediaMessage and puts that in a SendMessageToWX.Req
 * carrying the caller's transaction tag and a scene. The request then goes to the shared static
 * XzxApplication.mWxapi, which must already be set up before any call. The web and mini-program
 * shares decode the app logo resource as their thumbnail.
 */
package com.telmeren.xzxproject.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.telmeren.xzxproject.R;
import com.telmeren.xzxproject.XzxApplication;

public class ShareUtils {

    //文本
    public static void shareWinxin(String content,int type,String who) {
        //初始化一个 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();

        textObj.text = "12312312323123";
        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();

        msg.mediaObject = textObj;

        msg.description = "djdjdjjddjjdjdjdjdjd";
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction字段用于唯一标识一个请求
        req.transaction = who;
        req.message = msg;
        // The scene decides where in WeChat the message is posted, and here it comes from the
        // caller's type argument.
        req.scene = type;
        //调用api接口发送数据到微信
        XzxApplication.mWxapi.sendReq(req);
    }
    //图片
    public static void shareWinxinImage(Bitmap file,int type,String who) {
        // The full bitmap becomes the shared image, and a reduced copy of it serves as the
        // thumbnail, so file must be non-null.
        WXImageObject imgObj = new WXImageObject(file);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置缩略图

        Bitmap thumbBmp = Bitmap.createScaledBitmap(file, 200, 200, true);

        // The thumbnail is forced to 200x200 whatever the source aspect ratio, then compressed to
        // JPEG at quality 80 so that thumbData stays small.
        msg.thumbData = ImageUtils.bitmap2Bytes(thumbBmp, Bitmap.CompressFormat.JPEG, 80);


        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = who;

        req.message = msg;

        req.scene = type;

        XzxApplication.mWxapi.sendReq(req);
    }
    //网页连接
    public static void shareWinxinWeb(String WEBURL,int type,String who) {
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.baidu.com";

        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "网页标题 ";
        msg.description = "网页描述";

        // The logo is decoded through the application context, so the call needs no Activity.
        Bitmap thumb = BitmapFactory.decodeResource(XzxApplication.Companion.getContext().getResources(), R.mipmap.logo);

        // PNG is lossless, so the quality value 100 does not change the output.
        msg.thumbData = ImageUtils.bitmap2Bytes(thumb, Bitmap.CompressFormat.PNG, 100);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = who;
        req.message = msg;
        req.scene = type;
        //调用api接口发送数据到微信
        XzxApplication.mWxapi.sendReq(req);
    }

    //小程序分享
    public static void shareWinxinSmall(String userId,int type,String transaction) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "gh_xxxxxxxxxxxx";     // 小程序原始id
        miniProgramObj.path = "/pages/media";            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "小程序消息Title";                     // 小程序消息title
        msg.description = "小程序消息Desc";               // 小程序消息desc
        Bitmap bmp = BitmapFactory.decodeResource(XzxApplication.Companion.getContext().getResources(), R.mipmap.logo);
        msg.thumbData = ImageUtils.bitmap2Bytes(bmp, Bitmap.CompressFormat.PNG, 100);

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = transaction;
        req.message = msg;
        // The scene is fixed at 0, the SDK's chat-session scene, and does not come from the type
        // argument.
        req.scene = 0;

        XzxApplication.mWxapi.sendReq(req);
    }
}
