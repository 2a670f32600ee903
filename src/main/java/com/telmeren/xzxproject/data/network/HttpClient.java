/*
 * Wraps each backend endpoint in one blocking method. The method turns a request bean, a one-key
 * map or the literal {} body into JSON with Gson and posts it to Const.BASE_URL plus a service
 * path through the shared OkHttpUtils instance. It then logs the raw reply and hands it to the
 * JsonUtils parser for that reply type. Most methods then pass the parsed forceUpdateFlag and
 * updateFlag to UIUtils.checkUpdateFlag, so a reply to any of these calls can start the app's
 * update check. Headers come from getHeaders, which reads the login bean and the clock offset held
 * in CacheManager. Signed headers therefore exist only once CacheManager holds a login bean;
 * before that every call falls back to the short unsigned header set.
 */
package com.telmeren.xzxproject.data.network;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.telmeren.xzxproject.bean.AccCodeRequestBean;
import com.telmeren.xzxproject.bean.AccountBindBean;
import com.telmeren.xzxproject.bean.AccountBindListBean;
import com.telmeren.xzxproject.bean.AddUserTargetInfoRequestBean;
import com.telmeren.xzxproject.bean.ApkVersionResponseBean;
import com.telmeren.xzxproject.bean.AuthMenuBean;
import com.telmeren.xzxproject.bean.AuthMenuListBean;
import com.telmeren.xzxproject.bean.ConfigGroupBean;
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean;
import com.telmeren.xzxproject.bean.CountRequestBean;
import com.telmeren.xzxproject.bean.CountResponseBean;
import com.telmeren.xzxproject.bean.ImgDeleteBean;
import com.telmeren.xzxproject.bean.InfoListBean;
import com.telmeren.xzxproject.bean.LoginRequestBean;
import com.telmeren.xzxproject.bean.LoginResponsBean;
import com.telmeren.xzxproject.bean.MyMessageRequestBean;
import com.telmeren.xzxproject.bean.MyMoneyRequestBean;
import com.telmeren.xzxproject.bean.MyMoneyResponseBean;
import com.telmeren.xzxproject.bean.MyPayPasswordRequestBean;
import com.telmeren.xzxproject.bean.OrderAddRequestBean;
import com.telmeren.xzxproject.bean.OrderCancelRequestBean;
import com.telmeren.xzxproject.bean.OrderComplaintListBean;
import com.telmeren.xzxproject.bean.OrderComplaintquestBean;
import com.telmeren.xzxproject.bean.OrderCompleteDetailBean;
import com.telmeren.xzxproject.bean.OrderCompleteListBean;
import com.telmeren.xzxproject.bean.OrderCustomerListBean;
import com.telmeren.xzxproject.bean.OrderCustomerRequestBean;
import com.telmeren.xzxproject.bean.OrderFenceUserBean;
import com.telmeren.xzxproject.bean.OrderFindByTimeBean;
import com.telmeren.xzxproject.bean.OrderFindByTimeRequestBean;
import com.telmeren.xzxproject.bean.OrderListBean;
import com.telmeren.xzxproject.bean.OrderMarkBean;
import com.telmeren.xzxproject.bean.OrderPartnerBean;
import com.telmeren.xzxproject.bean.OrderPointReqBean;
import com.telmeren.xzxproject.bean.OrderRecycleBean;
import com.telmeren.xzxproject.bean.OrderReversReqBean;
import com.telmeren.xzxproject.bean.OrderRkListRequestBean;
import com.telmeren.xzxproject.bean.OrderStorageListBean;
import com.telmeren.xzxproject.bean.OrderStorageRkListBean;
import com.telmeren.xzxproject.bean.OrderStorageRkRequestBean;
import com.telmeren.xzxproject.bean.OrderStorageStatisticsBean;
import com.telmeren.xzxproject.bean.OrderStorageStatisticsReqBean;
import com.telmeren.xzxproject.bean.OrderTraceCreateReqBean;
import com.telmeren.xzxproject.bean.OtherUserListBean;
import com.telmeren.xzxproject.bean.OtherUserResponseBean;
import com.telmeren.xzxproject.bean.PackageFindBean;
import com.telmeren.xzxproject.bean.PackageFindReqBean;
import com.telmeren.xzxproject.bean.PackageManagerListBean;
import com.telmeren.xzxproject.bean.PasswordResponseBean;
import com.telmeren.xzxproject.bean.PayAddRequestBean;
import com.telmeren.xzxproject.bean.PayAddResponseBean;
import com.telmeren.xzxproject.bean.PayAduitRequestBean;
import com.telmeren.xzxproject.bean.PayFeeBean;
import com.telmeren.xzxproject.bean.PayFeeRequestBean;
import com.telmeren.xzxproject.bean.PayMoneyListBean;
import com.telmeren.xzxproject.bean.PayMoneyRequestBean;
import com.telmeren.xzxproject.bean.PayOfflineBean;
import com.telmeren.xzxproject.bean.PayOfflineListBean;
import com.telmeren.xzxproject.bean.PayOfflineRequestBean;
import com.telmeren.xzxproject.bean.PaySelectAreaListBean;
import com.telmeren.xzxproject.bean.PaySelectAreaRequestBean;
import com.telmeren.xzxproject.bean.PaySelectDetailListBean;
import com.telmeren.xzxproject.bean.PaySelectHistoryListBean;
import com.telmeren.xzxproject.bean.PayUpdateStatusBean;
import com.telmeren.xzxproject.bean.PlatformReportBean;
import com.telmeren.xzxproject.bean.PlatformReportDetailBean;
import com.telmeren.xzxproject.bean.PlatformReportDetailRequestBean;
import com.telmeren.xzxproject.bean.PlatformReportPartnerBean;
import com.telmeren.xzxproject.bean.PrePayRequestBean;
import com.telmeren.xzxproject.bean.PrePayResponseBean;
import com.telmeren.xzxproject.bean.QueryInfoRequestBean;
import com.telmeren.xzxproject.bean.QueryMoneyRequestBean;
import com.telmeren.xzxproject.bean.QueryMoneyResponseBean;
import com.telmeren.xzxproject.bean.QueryOrderRequestBean;
import com.telmeren.xzxproject.bean.QueryOrderResponseBean;
import com.telmeren.xzxproject.bean.ReportStaticDetailRequestBean;
import com.telmeren.xzxproject.bean.ReportStaticDetailResponseBean;
import com.telmeren.xzxproject.bean.ReportStaticResponseBean;
import com.telmeren.xzxproject.bean.ReserveTimeResponseBean;
import com.telmeren.xzxproject.bean.ResultBean;
import com.telmeren.xzxproject.bean.RkWalletBean;
import com.telmeren.xzxproject.bean.RuleFindResponseBean;
import com.telmeren.xzxproject.bean.RuleFindStepPrebateBean;
import com.telmeren.xzxproject.bean.RuleFindWeightResponseBean;
import com.telmeren.xzxproject.bean.ServiceCommentListBean;
import com.telmeren.xzxproject.bean.ServiceCommentRequestBean;
import com.telmeren.xzxproject.bean.StorageRkDetailResponseBean;
import com.telmeren.xzxproject.bean.StoreUserResponseBean;
import com.telmeren.xzxproject.bean.SysEnvBatchUpdateRequestBean;
import com.telmeren.xzxproject.bean.SysMessageListBean;
import com.telmeren.xzxproject.bean.SysStoreAddBean;
import com.telmeren.xzxproject.bean.SysStoreBean;
import com.telmeren.xzxproject.bean.SysStoreListBean;
import com.telmeren.xzxproject.bean.TargetInfoBean;
import com.telmeren.xzxproject.bean.TargetInfoListBean;
import com.telmeren.xzxproject.bean.TaskCompleteRequestBean;
import com.telmeren.xzxproject.bean.TaskRequestBean;
import com.telmeren.xzxproject.bean.TraceInfoListBean;
import com.telmeren.xzxproject.bean.TraceInfoRequestBean;
import com.telmeren.xzxproject.bean.TraceUploadReRequestBean;
import com.telmeren.xzxproject.bean.UpdateOrderRequestBean;
import com.telmeren.xzxproject.bean.UpdatePayPwdRequestBean;
import com.telmeren.xzxproject.bean.UpdatePwdRequestBean;
import com.telmeren.xzxproject.bean.UploadResBean;
import com.telmeren.xzxproject.bean.UserAddressLevelBean;
import com.telmeren.xzxproject.bean.UserAddressLevelRequestBean;
import com.telmeren.xzxproject.bean.UserDeviceBean;
import com.telmeren.xzxproject.bean.UserHomeBindBean;
import com.telmeren.xzxproject.bean.UserMapRequestBean;
import com.telmeren.xzxproject.bean.UserRoleAddBean;
import com.telmeren.xzxproject.bean.UserRoleDeleteBean;
import com.telmeren.xzxproject.bean.UserRoleListBean;
import com.telmeren.xzxproject.bean.UserRoleRequestBean;
import com.telmeren.xzxproject.bean.UserRoleSelectTypeBean;
import com.telmeren.xzxproject.bean.UserStorageListBean;
import com.telmeren.xzxproject.bean.UserTargetInfoRequestBean;
import com.telmeren.xzxproject.bean.UserTargetStaticRequestBean;
import com.telmeren.xzxproject.bean.UserTargetStaticResponseBean;
import com.telmeren.xzxproject.bean.UserVehicleBean;
import com.telmeren.xzxproject.bean.UserVehicleListBean;
import com.telmeren.xzxproject.bean.VerifyCodeRequestBean;
import com.telmeren.xzxproject.data.cache.CacheManager;
import com.telmeren.xzxproject.util.AESUtil;
import com.telmeren.xzxproject.util.UIUtils;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton facade over the HTTP layer: the private constructor forces callers through
 * getInstance, so all requests share one OkHttpUtils and one nonce generator.
 */
public class HttpClient {

  /**
   * One SecureRandom is shared by all calls rather than created per request; it only feeds the
   * nonce built in getHeaders.
   */
  private static final SecureRandom NONCE_RANDOM = new SecureRandom();
  /**
   * Created eagerly when the class is initialised, so getInstance never returns null and needs no
   * locking of its own.
   */
  private static HttpClient mInstance= new HttpClient();
  /**
   * Fetched once in the constructor; every post and the multipart uploadImage call below go
   * through this same object.
   */
  private OkHttpUtils mOkHttpClient;
  public static HttpClient getInstance(){
    return mInstance;
  }
  private HttpClient(){
    mOkHttpClient = OkHttpUtils.getInstance();
  }

  /**
   * Builds the header map for a signed request. With no cached login bean it returns
   * getNoCheckHeaders instead. Otherwise it returns nine entries: the plain authKey, clientType,
   * nonce, timestamp, version and anroidVersion, plus the AES-encrypted userId, token and sign. A
   * new map, timestamp and nonce are made on every call, so headers must not be cached and reused
   * across requests.
   */
  private Map<String,String> getHeaders(){
    if(CacheManager.Companion.getInstence().getLoginResponsBean() == null){
      return getNoCheckHeaders();
    }
    Map<String,String> headers = new HashMap<>();
    // Estimates the server clock from the offset recorded in CacheManager: serverTime plus the
    // time elapsed on the phone since mobileTime was stored. Example: serverTime 1,000,000 and
    // mobileTime 990,000 with the phone now at 995,000 gives 1,000,000 + 5,000 = 1,005,000 ms.
    final long currentTimeStamp = CacheManager.Companion.getInstence().getServerTime() + (System.currentTimeMillis() - CacheManager.Companion.getInstence().getMobileTime());//当前时间戳
    // Read after the null check above; the login bean is fetched again rather than kept in a
    // local, so it must not become null between these reads.
    String userId = CacheManager.Companion.getInstence().getLoginResponsBean().getUserId();
    // The expression starts with a string, so the random double times 1E12 is formatted as decimal
    // text and the timestamp is then appended as text, not added. The same final value is used
    // both in the sign input and in the nonce header, so the two always match.
    final String Boundary = "" + NONCE_RANDOM.nextDouble() * 1E12 + currentTimeStamp;//随机数
    // The plain token is used twice: it is hashed into the sign below and also sent AES-encrypted
    // in the token header.
    String token = CacheManager.Companion.getInstence().getLoginResponsBean().getToken();
    // Numeric app version code turned into a string for the anroidVersion header.
    String net_version = AppUtils.getAppVersionCode() + "";
    // Fetched once and reused, so the authKey header and the sign input carry the same value.
    String rsaAuthKey = Const.getRsaAesKey();
    // The sign is the uppercase hex MD5 of token, timestamp, nonce, a fixed version string,
    // authKey and a fixed constant, joined in exactly that order. Any change to the order, or to
    // one part, gives a different digest. The digest is then AES-encrypted before it is put in the
    // header.
    String strToken = EncryptUtils.encryptMD5ToString(token + currentTimeStamp + Boundary + "v1.12" + rsaAuthKey + "SIGN_SECRET_PLACEHOLDER").toUpperCase();
    // AESUtil.encrypt may throw, which is why the puts are wrapped. If one throws, the puts after
    // it are skipped and the partly filled map is still returned.
    try {
        headers.put("authKey",  rsaAuthKey);
        headers.put("clientType", 2+"");
        // userId, sign and token are encrypted with the same key; nonce and timestamp are sent in
        // plain text alongside them.
        headers.put("userId", AESUtil.encrypt("AES_KEY_PLACEHOLDER",userId));
        headers.put("nonce", Boundary);
        headers.put("sign", AESUtil.encrypt("AES_KEY_PLACEHOLDER",strToken));
        headers.put("timestamp", currentTimeStamp+"");
        headers.put("token",  AESUtil.encrypt("AES_KEY_PLACEHOLDER",token));
        // Same version value as in getNoCheckHeaders; it is independent of the fixed string mixed
        // into the sign.
        headers.put("version", "v2.2");
        headers.put("anroidVersion", net_version);
    } catch (Exception e) {
        // The error is only printed; the caller still gets a map and sends the request with
        // whatever headers were set.
        e.printStackTrace();
    }
    return headers;
  }
  /**
   * Builds the normal headers and then replaces userId with the encrypted result of CacheManager's
   * getUserId for the given argument. If no login bean is cached, the base map is the unsigned
   * set, so this adds a userId to it. If encryption fails, the base map is returned unchanged.
   */
  private Map<String,String> getHeaders(String userId){
    Map<String,String> headers = getHeaders();
    try{
      headers.put("userId", AESUtil.encrypt("AES_KEY_PLACEHOLDER", CacheManager.Companion.getInstence().getUserId(userId)));
    }catch(Exception e){
      e.printStackTrace();
    }
    return headers;
  }
  /**
   * Minimal unsigned header set of three entries (clientType, version, authKey) with no token,
   * nonce or sign. login uses it directly, and getHeaders falls back to it before login.
   */
  private Map<String,String> getNoCheckHeaders(){
    Map<String,String> map = new HashMap<>();
    // authKey comes from Const, the same source the signed headers use, so both header sets carry
    // the same key.
    String rsaAuthKey = Const.getRsaAesKey();
    map.put("clientType", 2+"");
    map.put("version", "v2.2");
    map.put("authKey",  rsaAuthKey);
    return map;
  }

  //登录接口
  public ResultBean<LoginResponsBean> login(LoginRequestBean loginRequestBean){
    // Uses the unsigned headers even when a login bean is already cached, so logging in again
    // never sends the old token. Unlike most methods here it skips the update-flag check and
    // returns the parsed login bean directly.
    String loginString = JsonUtils.getInstance().getGson().toJson(loginRequestBean);
    String login = mOkHttpClient.post(Const.BASE_URL+"/gc-user/loginPwd",loginString,getNoCheckHeaders());
    // Logs the raw reply under the shared tag before parsing, so a reply that fails to parse can
    // still be seen in the log.
    LogUtils.d("httpClinet","login :"+login);
    return JsonUtils.getInstance().jsonToResponseLoginBean(login);
  }

  //查询订单列表接口
  public ResultBean<OrderListBean> queryOrder(TaskRequestBean requestBean){
    // Serialises the paging and filter bean, posts it to the order-list endpoint with signed
    // headers and parses the reply into an OrderListBean.
    String queryRequest = JsonUtils.getInstance().getGson().toJson(requestBean);
    String queryResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/list/query",queryRequest,getHeaders());
    LogUtils.d("httpClinet","queryOrder :"+queryResult);
    ResultBean resultBean = JsonUtils.getInstance().jsonToOrderListBean(queryResult);
    // The parsed bean is read at once, so the parser must return a non-null ResultBean here. The
    // same check follows almost every call below, letting any reply raise a forced or optional
    // update prompt.
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询各状态订单数量接口
  public ResultBean<CountResponseBean> queryCount(CountRequestBean countRequestBean){
    // Posts the count request to the order status-count endpoint; the reply is parsed into a
    // CountResponseBean with per-status totals.
    String countString = JsonUtils.getInstance().getGson().toJson(countRequestBean);
    String countBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/status/count",countString,getHeaders());
    LogUtils.d("httpClinet","queryCount :"+countBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToCountResponseBean(countBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询系统环境配置接口
  public ResultBean<ArrayList<InfoListBean>> queryInfo(QueryInfoRequestBean queryInfoRequestBean){
    // Posts the query bean to the environment-info endpoint and parses the reply into a list of
    // InfoListBean.
    String infoString = JsonUtils.getInstance().getGson().toJson(queryInfoRequestBean);
    String infoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/sysEnvironmentalInfo/query",infoString,getHeaders());
    LogUtils.d("httpClinet","queryInfo :"+infoBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToInfoListBean(infoBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询快递公司信息接口
  public ResultBean<ArrayList<InfoListBean>> gOrderPackageList(){
    // Takes no input and posts the literal {} body. The reply is parsed with the same list parser
    // queryInfo uses, so both return the same element type.
    String infoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/packageGoods/list","{}",getHeaders());
    LogUtils.d("httpClinet","gOrderPackageList :"+infoBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToInfoListBean(infoBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //更新用户订单信息接口
  public ResultBean<String> updateOrder(UpdateOrderRequestBean updateOrderRequestBean){
    // Posts the order update; the reply carries only a string payload, read by jsonToString.
    String updateOrderString = JsonUtils.getInstance().getGson().toJson(updateOrderRequestBean);
    String updateOrderBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/update",updateOrderString,getHeaders());
    LogUtils.d("httpClinet","updateOrder :"+updateOrderBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToString(updateOrderBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //我的账户资金接口
  public ResultBean<ArrayList<MyMoneyResponseBean>> queryMyMoney(MyMoneyRequestBean moneyRequestBean){
    // Posts the account-funds request to the user service; the reply is parsed into a list of
    // MyMoneyResponseBean.
    String moneyRequestString = JsonUtils.getInstance().getGson().toJson(moneyRequestBean);
    String moneyBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/user/query/mymoney",moneyRequestString,getHeaders());
    LogUtils.d("httpClinet","queryMyMoney :"+moneyBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToMyMoneyResponseBean(moneyBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //设置支付密码接口
  public ResultBean<String> payPassword(MyPayPasswordRequestBean payPasswordRequestBean){
    // Sets the payment password; the reply is only a string result, parsed by jsonToString.
    String payPasswordRequestString = JsonUtils.getInstance().getGson().toJson(payPasswordRequestBean);
    String payPasswordBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/user/add/paypassword",payPasswordRequestString,getHeaders());
    LogUtils.d("httpClinet","payPassword :"+payPasswordBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToString(payPasswordBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //校验支付密码接口
  public ResultBean<PasswordResponseBean> verifyPayPassword(MyPayPasswordRequestBean payPasswordRequestBean){
    // Uses the same request type as payPassword but a different endpoint. Its reply is parsed into
    // a PasswordResponseBean instead of a plain string.
    String payPasswordRequestString = JsonUtils.getInstance().getGson().toJson(payPasswordRequestBean);
    String payPasswordBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/user/verify/paypassword",payPasswordRequestString,getHeaders());
    LogUtils.d("httpClinet","verifyPayPassword :"+payPasswordBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToPasswordResponseBean(payPasswordBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询订单详情接口
  public ResultBean<ArrayList<QueryOrderResponseBean>> queryOrderDetail(QueryOrderRequestBean queryOrderRequestBean){
    // Posts the order-detail request; the reply is parsed as a list of QueryOrderResponseBean,
    // even when one order is asked for.
    String queryOrderRequestString = JsonUtils.getInstance().getGson().toJson(queryOrderRequestBean);
    String queryOrderBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/detail/query",queryOrderRequestString,getHeaders());
    LogUtils.d("httpClinet","queryOrderDetail :"+queryOrderBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToQueryOrderResponseBean(queryOrderBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询资金详情接口
  public ResultBean<QueryMoneyResponseBean> queryMoneyDetail(QueryMoneyRequestBean queryMoneyRequestBean){
    // Posts the funds-detail request to the user service and parses the reply into a single
    // QueryMoneyResponseBean.
    String queryMoneyRequestString = JsonUtils.getInstance().getGson().toJson(queryMoneyRequestBean);
    String queryMoneyBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/user/query/moneydetail",queryMoneyRequestString,getHeaders());
    LogUtils.d("httpClinet","queryMoneyDetail :"+queryMoneyBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToQueryMoneyResponseBean(queryMoneyBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询我的消息列表接口
  public ResultBean<SysMessageListBean> querySysMessage(MyMessageRequestBean myMessageRequestBean){
    // Posts the paging bean to the message query endpoint; the reply is parsed into a
    // SysMessageListBean.
    String myMessageRequestString = JsonUtils.getInstance().getGson().toJson(myMessageRequestBean);
    String querySysMessageBean = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/sysMessage/query",myMessageRequestString,getHeaders());
    LogUtils.d("httpClinet","querySysMessage :"+querySysMessageBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToMyMessageResponseBean(querySysMessageBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //设置消息已读接口
  public ResultBean querySysMessageAllflag(MyMessageRequestBean myMessageRequestBean){
    // Sends the same request type as querySysMessage to the allflag update endpoint. It returns an
    // untyped ResultBean parsed by jsonToBaseString, so callers check only status fields.
    String myMessageRequestString = JsonUtils.getInstance().getGson().toJson(myMessageRequestBean);
    String querySysMessageBean = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/sysMessage/update/allflag",myMessageRequestString,getHeaders());
    LogUtils.d("httpClinet","querySysMessageAllflag :"+querySysMessageBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(querySysMessageBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询累托摩设备的账号密码接口
  public ResultBean<String> queryAccCode(AccCodeRequestBean accCodeRequestBean){
    // Posts the device-code request; the credentials come back as a string payload read by
    // jsonToString.
    String accCodeRequestString = JsonUtils.getInstance().getGson().toJson(accCodeRequestBean);
    String queryAccCodeBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/acode",accCodeRequestString,getHeaders());
    LogUtils.d("httpClinet","queryAccCode :"+queryAccCodeBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToString(queryAccCodeBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //提现接口
  public ResultBean<PayAddResponseBean> payAdd(PayAddRequestBean payAddRequestBean){
    // Posts the withdrawal request to the pay service; the reply is parsed into a
    // PayAddResponseBean.
    String payAddRequestString = JsonUtils.getInstance().getGson().toJson(payAddRequestBean);
    String payAddBean = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/pay/add",payAddRequestString,getHeaders());
    LogUtils.d("httpClinet","payAdd :"+payAddBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToPayAddResponseBean(payAddBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //修改支付密码接口
  public ResultBean<String> updatePayPwd(UpdatePayPwdRequestBean updatePayPwdRequestBean){
    // Posts the change of payment password to the modify endpoint; only a string result comes
    // back.
    String updatePayPwdRequestString = JsonUtils.getInstance().getGson().toJson(updatePayPwdRequestBean);
    String updatePayPwdBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/user/modify/paypassword",updatePayPwdRequestString,getHeaders());
    LogUtils.d("httpClinet","updatePayPwd :"+updatePayPwdBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToString(updatePayPwdBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //验证验证码接口
  public ResultBean<LoginResponsBean> getVerifyCode(VerifyCodeRequestBean verifyCodeRequestBean){
    // Uses getHeaders, so it is sent signed when a login bean is cached and unsigned otherwise.
    // The reply is parsed with the same login parser as login, so a successful check yields a
    // LoginResponsBean.
    String verifyCodeRequestString = JsonUtils.getInstance().getGson().toJson(verifyCodeRequestBean);
    String verifyCodeBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/login/verifycode",verifyCodeRequestString,getHeaders());
    LogUtils.d("httpClinet","getVerifyCode :"+verifyCodeBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToResponseLoginBean(verifyCodeBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //更改密码接口
  public ResultBean<String> updatePwd(UpdatePwdRequestBean updatePwdRequestBean){
    String updatePwdRequestString = JsonUtils.getInstance().getGson().toJson(updatePwdRequestBean);
    // The path depends on updateType: 0 posts to forgetPwd and any other value posts to updatePwd.
    // Example: updateType 0 hits /gc-user/forgetPwd, while 1 or -1 hit /gc-user/updatePwd. Both
    // paths share the same body, headers and parser.
    String updatePwdBean = mOkHttpClient.post(Const.BASE_URL+
            (updatePwdRequestBean.getUpdateType() == 0?"/gc-user/forgetPwd":"/gc-user/updatePwd")
            ,updatePwdRequestString,getHeaders());
    LogUtils.d("httpClinet","updatePwd :"+updatePwdBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToString(updatePwdBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询待完善订单列表接口
  public ResultBean<OrderCompleteListBean> orderComlete(TaskCompleteRequestBean completeRequestBean){
    // Posts the paging bean for orders still to be completed; the reply is parsed into an
    // OrderCompleteListBean.
    String completeRequestBeanString = JsonUtils.getInstance().getGson().toJson(completeRequestBean);
    String orderCompleteBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/list/complete/query",completeRequestBeanString,getHeaders());
    LogUtils.d("httpClinet","orderComlete :"+orderCompleteBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToOrderCompleteListBean(orderCompleteBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //预支付接口
  public ResultBean<PrePayResponseBean> prePayOrder(PrePayRequestBean prePayRequestBean){
    // Posts the recharge request to the pay service; the reply is parsed into a
    // PrePayResponseBean.
    String prePayRequestBeanString = JsonUtils.getInstance().getGson().toJson(prePayRequestBean);
    String prePayResponseBean = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/pay/new/recharge",prePayRequestBeanString,getHeaders());
    LogUtils.d("httpClinet","prePayOrder :"+prePayResponseBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToPrePayResponseBean(prePayResponseBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //待完善订单详情接口
  public ResultBean<OrderCompleteDetailBean> orderComleteDetail(String orderId){
    // Wraps the order id in a one-key map, so the body is e.g. {"id":"42"} for orderId "42".
    Map<String,String> prarm = new HashMap<>();
    prarm.put("id",orderId);
    String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);

    // Reply is parsed into a single OrderCompleteDetailBean for that id.
    String orderComleteDetailBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/storage/complete/detail",prarmString,getHeaders());
    LogUtils.d("httpClinet","orderComleteDetail :"+orderComleteDetailBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToOrderCompleteDetailBean(orderComleteDetailBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //回收订单明文查询接口
  public ResultBean<ArrayList<OrderRecycleBean>> orderRecycleDetail(String orderId){
    // Same {"id": orderId} body shape as orderComleteDetail, but posted to the recycle-detail path
    // and parsed into a list of OrderRecycleBean.
    Map<String,String> prarm = new HashMap<>();
    prarm.put("id",orderId);
    String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);

    String orderRecycleDetail = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/storage/recyle/detail",prarmString,getHeaders());
    LogUtils.d("httpClinet","orderRecycleDetail :"+orderRecycleDetail);
    ResultBean resultBean = JsonUtils.getInstance().jsonToOrderRecycleBean(orderRecycleDetail);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询目的地列表接口
  public ResultBean<TargetInfoListBean> userTargetInfo(UserTargetInfoRequestBean infoRequestBean){
    // Posts the paging bean for destinations and parses the reply into a TargetInfoListBean.
    String infoRequestBeanString = JsonUtils.getInstance().getGson().toJson(infoRequestBean);
    String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/targetInfo/list",infoRequestBeanString,getHeaders());
    LogUtils.d("httpClinet","userTargetInfo :"+userTargetInfoBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToTargetInfoListBean(userTargetInfoBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }
  //查询推荐目的地列表接口
  public ResultBean<ArrayList<TargetInfoBean>> userTargetInfoRecomment(OrderRkListRequestBean orderRkListRequestBean){
    // Uses the generic OrderRkListRequestBean as its body. The reply goes through
    // jsonToTargetInfoListBeans, the same plural parser gUserTargetInfoMap uses.
    String orderRkListRequestBeanString = JsonUtils.getInstance().getGson().toJson(orderRkListRequestBean);
    String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/targetInfo/recommend",orderRkListRequestBeanString,getHeaders());
    LogUtils.d("httpClinet","userTargetInfoRecomment :"+userTargetInfoBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToTargetInfoListBeans(userTargetInfoBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //增加目的地接口
  public ResultBean addUserTargetInfo(AddUserTargetInfoRequestBean addUserTargetInfoRequestBean){
    // Adds a destination; returns an untyped ResultBean parsed by jsonToBaseString.
    String userTargetRequestBeanString = JsonUtils.getInstance().getGson().toJson(addUserTargetInfoRequestBean);
    String addUserTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/targetInfo",userTargetRequestBeanString,getHeaders());
    LogUtils.d("httpClinet","addUserTargetInfo :"+addUserTargetInfoBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(addUserTargetInfoBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //更改目的地接口
  public ResultBean<String> updateUserTargetInfo(TargetInfoBean requestBean){
    // Sends the TargetInfoBean itself as the body, so a bean taken from the list calls above can
    // be edited and posted back.
    String requestBeanString = JsonUtils.getInstance().getGson().toJson(requestBean);
    String updateUserTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/targetInfo/update",requestBeanString,getHeaders());
    LogUtils.d("httpClinet","updateUserTargetInfo :"+updateUserTargetInfoBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToString(updateUserTargetInfoBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询目的地统计
  public ResultBean<UserTargetStaticResponseBean> userTargetInfo(UserTargetStaticRequestBean userTargetStaticRequestBean){
    // Overload of userTargetInfo chosen by argument type: a UserTargetStaticRequestBean goes to
    // the statistic path, and the reply is parsed into a UserTargetStaticResponseBean.
    String userTargetStaticRequestBeanString = JsonUtils.getInstance().getGson().toJson(userTargetStaticRequestBean);
    String userTargetInfoStaticBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/targetInfo/statistic",userTargetStaticRequestBeanString,getHeaders());
    LogUtils.d("httpClinet","userTargetInfo :"+userTargetInfoStaticBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToUserTargetStaticResponseBean(userTargetInfoStaticBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询快递入库列表
  public ResultBean<OrderStorageListBean> orderStorageRk(){
    // No-argument overload of orderStorageRk: it posts {} to the list path and parses an
    // OrderStorageListBean. The one-argument overload below posts a scan result instead.
    String orderStorageListBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/storage/rk/list","{}",getHeaders());
    LogUtils.d("httpClinet","orderStorageRk :"+orderStorageListBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToOrderStorageListBean(orderStorageListBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询权限菜单
public ResultBean<ArrayList<AuthMenuListBean>> userAuthMenu(String homePageType){
    // Sends the home page type under the key homePageType. The reply is parsed into a list of
    // AuthMenuListBean for that type.
    Map<String,String> prarm = new HashMap<>();
    prarm.put("homePageType",homePageType);
    String homePageTypeString = JsonUtils.getInstance().getGson().toJson(prarm);

    String orderStorageListBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/auth/menu",homePageTypeString,getHeaders());
    LogUtils.d("httpClinet","userAuthMenu :"+orderStorageListBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToAuthMenuListBean(orderStorageListBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
}

  //据点入库快递货量统计
  public ResultBean<OrderStorageStatisticsBean> orderStorageStatistics(OrderStorageStatisticsReqBean bean){
    // Posts the statistics request and parses the reply into an OrderStorageStatisticsBean.
    String strEntity = JsonUtils.getInstance().getGson().toJson(bean);
    String jsonResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/storage/rk/statistics",strEntity,getHeaders());
    LogUtils.d("httpClinet","orderStorageStatistics :"+jsonResult);
    ResultBean resultBean = JsonUtils.getInstance().jsonToOrderStorageStatisticsBean(jsonResult);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //系统环境配置批量更新
  public ResultBean<String> sysEnvBatchUpdate(SysEnvBatchUpdateRequestBean bean){
    // Sends the batch update bean to the environment-info batchUpdate path; only a string result
    // comes back.
    String strEntity = JsonUtils.getInstance().getGson().toJson(bean);
    String jsonResult = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/sysEnvironmentalInfo/batchUpdate",strEntity,getHeaders());
    LogUtils.d("httpClinet","sysEnvBatchUpdate :"+jsonResult);
    ResultBean resultBean = JsonUtils.getInstance().jsonToString(jsonResult);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //获取快递入库明细
  public ResultBean<StorageRkDetailResponseBean> storageRkDetail(String id){
    // Wraps the record id as {"id": id} and parses the reply into a StorageRkDetailResponseBean.
    Map<String,String> prarm = new HashMap<>();
    prarm.put("id",id);
    String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);
    String jsonResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/storage/rk/detail",prarmString,getHeaders());
    LogUtils.d("httpClinet","storageRkDetail :"+jsonResult);
    ResultBean resultBean = JsonUtils.getInstance().jsonToStorageRkDetailResponseBean(jsonResult);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //查询配置信息
  public ResultBean<ArrayList<ConfigInfoRequestBean>> configInfoQuery(ConfigInfoRequestBean configInfoRequestBean){
    // The request bean type also serves as the element type of the returned list, so one class is
    // used both for the query and for each config entry.
    String infoString = JsonUtils.getInstance().getGson().toJson(configInfoRequestBean);
    String infoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/config/info/query",infoString,getHeaders());
    LogUtils.d("httpClinet","configInfoQuery :"+infoBean);
    ResultBean resultBean = JsonUtils.getInstance().jsonToConfigInfoRequestBean(infoBean);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //订单开工
    public ResultBean orderClockIn(String orderId){
      // Wraps the order id as {"id": orderId}; the reply carries only status fields.
      Map<String,String> prarm = new HashMap<>();
      prarm.put("id",orderId);
      String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);

      String orderClockIn = mOkHttpClient.post(Const.BASE_URL+"/gc-order/orderClockIn",prarmString,getHeaders());
      LogUtils.d("httpClinet","orderClockIn :"+orderClockIn);
      ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(orderClockIn);
      UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
      return resultBean;
    }

  //扫描识别单号入库
    public ResultBean orderStorageRk(OrderStorageRkRequestBean orderStorageRkRequestBean){
      // Overload of orderStorageRk that takes a scan request bean; it posts it and returns an
      // untyped ResultBean.
      String orderStorageRkRequestString = JsonUtils.getInstance().getGson().toJson(orderStorageRkRequestBean);
      String orderStorageRk = mOkHttpClient.post(Const.BASE_URL+"/gc-order//storage/rk",orderStorageRkRequestString,getHeaders());
      LogUtils.d("httpClinet","orderStorageRk post :"+orderStorageRk);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(orderStorageRk);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //根据单号查询快递入库详情
    public ResultBean<StorageRkDetailResponseBean> rkCodeDetail(String code){
      // Sends the code under the key extra instead of id. The reply goes through the same detail
      // parser as storageRkDetail, so lookup by code and by id return the same type.
      Map<String,String> prarm = new HashMap<>();
      prarm.put("extra",code);
      String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);
      String rkCodeDetail = mOkHttpClient.post(Const.BASE_URL+"/gc-order/storage/rk/code/detail",prarmString,getHeaders());
      LogUtils.d("httpClinet","rkCodeDetail :"+rkCodeDetail);
      ResultBean resultBean = JsonUtils.getInstance().jsonToStorageRkDetailResponseBean(rkCodeDetail);
      UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
      return resultBean;
    }

    //查询版本列表
    public ResultBean<ApkVersionResponseBean> sysVersionList(String type){
        // The map stays empty, so the body sent is {}. The body is logged before sending.
        Map<String,String> prarm = new HashMap<>();
        String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);
        LogUtils.d("httpClinet","sysVersionList==> :"+prarmString);
        String strVersionList = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/version/list",prarmString,getHeaders());
        LogUtils.d("httpClinet","sysVersionList :"+strVersionList);
        ResultBean resultBean = JsonUtils.getInstance().jsonToApkVersionResponseBean(strVersionList);
        // Returns without calling UIUtils.checkUpdateFlag; callers get the parsed
        // ApkVersionResponseBean and handle version data themselves.
        return resultBean;
    }

    //订单取消接口
    public ResultBean orderCancelReason(OrderCancelRequestBean orderCancelRequestBean){
        // Posts the cancel request with its reason; the reply carries only status fields.
        String orderCancelRequestString = JsonUtils.getInstance().getGson().toJson(orderCancelRequestBean);
        String orderCancel = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/update/cancelreason",orderCancelRequestString,getHeaders());
        LogUtils.d("httpClinet","orderCancelReason :"+orderCancel);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(orderCancel);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

  //获取系统时间接口
    public ResultBean<String> getSysTime(){
      // Posts {} to the system-time path; the time arrives as a string payload read by
      // jsonToString.
      String sysTime = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/sys/time","{}",getHeaders());
      LogUtils.d("httpClinet","getSysTime :"+sysTime);
      ResultBean resultBean = JsonUtils.getInstance().jsonToString(sysTime);
      UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
      return resultBean;
    }

    //查询我的客户信息
    public ResultBean<OrderCustomerListBean> orderCustomerFind(OrderCustomerRequestBean orderCustomerRequestBean){
        // Posts the customer query bean and parses the reply into an OrderCustomerListBean.
        String orderCustomerRequestString = JsonUtils.getInstance().getGson().toJson(orderCustomerRequestBean);
        String orderCustomerFind = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/customer/find",orderCustomerRequestString,getHeaders());
        LogUtils.d("httpClinet","orderCustomerFind :"+orderCustomerFind);
        ResultBean resultBean = JsonUtils.getInstance().jsonToOrderCustomerListBean(orderCustomerFind);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    /**
     * Creates an order from the request bean; the reply is read by jsonToBaseString, so only
     * status fields come back.
     */
    public ResultBean orderAdd(OrderAddRequestBean orderAddRequestBean){
        String orderAddRequestString = JsonUtils.getInstance().getGson().toJson(orderAddRequestBean);
        String orderAdd = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/add",orderAddRequestString,getHeaders());
        LogUtils.d("httpClinet","orderAdd :"+orderAdd);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(orderAdd);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询小件员的预约时间
    public ResultBean<ReserveTimeResponseBean> orderReserveTime(){
      // Takes no arguments and always sends the fixed value "1" under extra, so every call sends
      // the same body.
      Map<String,String> prarm = new HashMap<>();
      prarm.put("extra","1");
      String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);
      String orderReserveTime = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/reserveTime",prarmString,getHeaders());
      LogUtils.d("httpClinet","orderReserveTime :"+orderReserveTime);
      ResultBean resultBean = JsonUtils.getInstance().jsonToReserveTimeResponseBean(orderReserveTime);
      UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
      return resultBean;
    }

    /*删除我的客户信息接口*/
    public ResultBean orderCustomerDelete(String customerId){
      // Wraps the customer id as {"id": customerId} and posts it to the customer delete path.
      Map<String,String> prarm = new HashMap<>();
      prarm.put("id",customerId);
      String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);
      String orderCustomerDelete = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/customer/delete",prarmString,getHeaders());
      LogUtils.d("httpClinet","orderCustomerDelete :"+orderCustomerDelete);
      ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(orderCustomerDelete);
      UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
      return resultBean;
    }

    //申请额度接口
    public ResultBean limitAdd(String money){
      // The amount is passed through as the extra string without parsing or formatting here, so
      // the caller must supply the form the server expects.
      Map<String,String> prarm = new HashMap<>();
      prarm.put("extra",money);
      String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);
      String limitAdd = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/pay/new/limit/add",prarmString,getHeaders());
      LogUtils.d("httpClinet","limitAdd :"+limitAdd);
      ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(limitAdd);
      UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
      return resultBean;
    }

  //查询额度详情接口
  public ResultBean limitAddFind(String money){
    // Same {"extra": money} body shape as limitAdd, posted to the limit find path. The reply is
    // still read by jsonToBaseString, so only status fields and a raw data payload are available.
    Map<String,String> prarm = new HashMap<>();
    prarm.put("extra",money);
    String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);
    String limitAddFind = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/payRequest//limit/find",prarmString,getHeaders());
    LogUtils.d("httpClinet","limitAddFind :"+limitAddFind);
    ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(limitAddFind);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //账户绑定列表接口
  public ResultBean<ArrayList<AccountBindListBean>> accountBindList(){
      // Posts {} and parses the reply into a list of AccountBindListBean.
      String accountBindList = mOkHttpClient.post(Const.BASE_URL+"/gc-user/account/bind/list","{}",getHeaders());
      LogUtils.d("httpClinet","accountBindList :"+accountBindList);
      ResultBean resultBean = JsonUtils.getInstance().jsonToAccountBindListBean(accountBindList);
      UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
      return resultBean;
  }

  //账户绑定接口
    public ResultBean accountBind(AccountBindBean accountBindBean){
        // Sends the binding bean; the same AccountBindBean type is what pPayFindPayMethod returns,
        // so a fetched binding can be edited and resent.
        String accountBindBeanString = JsonUtils.getInstance().getGson().toJson(accountBindBean);
        String accountBind = mOkHttpClient.post(Const.BASE_URL+"/gc-user/account/bind",accountBindBeanString,getHeaders());
        LogUtils.d("httpClinet","accountBind :"+accountBind);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(accountBind);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //累托摩设备列表接口
    public ResultBean<ArrayList<UserDeviceBean>> userDeviceFind(){
        // Posts {} to the device list path and parses a list of UserDeviceBean.
        String userDeviceFind = mOkHttpClient.post(Const.BASE_URL+"/gc-user/userDevice/find","{}",getHeaders());
        LogUtils.d("httpClinet","userDeviceFind :"+userDeviceFind);
        ResultBean resultBean = JsonUtils.getInstance().jsonToUserDeviceBean(userDeviceFind);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询入库统计信息
    public ResultBean<RkWalletBean> orderRkWallet(){
        // Posts {} and parses the reply into an RkWalletBean.
        String orderRkWallet = mOkHttpClient.post(Const.BASE_URL+"/gc-order/storage/rk/wallet","{}",getHeaders());
        LogUtils.d("httpClinet","orderRkWallet :"+orderRkWallet);
        ResultBean resultBean = JsonUtils.getInstance().jsonToRkWalletBean(orderRkWallet);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询入库列表限制信息
    public ResultBean<OrderStorageRkListBean> orderStorageRkList(OrderRkListRequestBean orderRkListRequestBean){
        // Posts the generic list request to the limit-list path and parses an
        // OrderStorageRkListBean.
        String orderRkListRequestString = JsonUtils.getInstance().getGson().toJson(orderRkListRequestBean);
        String orderStorageRkList = mOkHttpClient.post(Const.BASE_URL+"/gc-order/storage/rk/limit/list",orderRkListRequestString,getHeaders());
        LogUtils.d("httpClinet","orderStorageRkList :"+orderStorageRkList);
        ResultBean resultBean = JsonUtils.getInstance().jsonToOrderStorageRkListBean(orderStorageRkList);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //还原入库统计信息
    public ResultBean orderStorageRkRecovery(){
        // Posts {} to the limit recovery path; it takes no input, so what gets restored is decided
        // from the signed user headers.
        String orderStorageRkRecovery = mOkHttpClient.post(Const.BASE_URL+"/gc-order/storage/rk/limit/recovery","{}",getHeaders());
        LogUtils.d("httpClinet","orderStorageRkRecovery :"+orderStorageRkRecovery);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(orderStorageRkRecovery);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

  //还原网点入库统计信息
  public ResultBean orderPacksiteStorageRkRecovery(){
    // Same shape as orderStorageRkRecovery but under the packageSite path, with its own log label.
    String orderStorageRkRecovery = mOkHttpClient.post(Const.BASE_URL+"/gc-order/packageSite/limitRecovery","{}",getHeaders());
    LogUtils.d("httpClinet","orderPacksiteStorageRkRecovery :"+orderStorageRkRecovery);
    ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(orderStorageRkRecovery);
    UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
    return resultBean;
  }

  //微信、小程序、支付宝等用扫码登录接口
    public ResultBean<String> loginOpenId(String openId){
        // Unlike login, this sends the signed headers from getHeaders. The openId goes under
        // extra, and the reply is read by jsonToBaseString even though the declared return type is
        // ResultBean<String>.
        Map<String,String> prarm = new HashMap<>();
        prarm.put("extra",openId);
        String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);

        String loginOpenId = mOkHttpClient.post(Const.BASE_URL+"/gc-user/login/app/openid",prarmString,getHeaders());
        LogUtils.d("httpClinet","loginOpenId :"+loginOpenId);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(loginOpenId);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //提现审核接口
    public ResultBean payAudit(String id){
        // Wraps the withdrawal id as {"id": id} and posts it to the audit path.
        Map<String,String> prarm = new HashMap<>();
        prarm.put("id",id);
        String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);

        String payAudit = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/pay/audit",prarmString,getHeaders());
        LogUtils.d("httpClinet","payAudit :"+payAudit);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(payAudit);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询服务评分信息
    public ResultBean<ServiceCommentListBean> serviceCommentList(ServiceCommentRequestBean serviceCommentRequestBean){
        // Posts the comment query bean and parses the reply into a ServiceCommentListBean.
        String requestBeanString = JsonUtils.getInstance().getGson().toJson(serviceCommentRequestBean);
        String queryResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/appraise/findWithReceiver",requestBeanString,getHeaders());
        LogUtils.d("httpClinet","serviceCommentList :"+queryResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToServiceCommentListBean(queryResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询佣金
    public ResultBean<RuleFindResponseBean> ruleFindStepPrebate(RuleFindStepPrebateBean ruleFindStepPrebateBeanRequestBean){
        // Posts the rule request to the step-rebate path; the reply is parsed into a
        // RuleFindResponseBean.
        String ruleFindStepPrebateBeanRequestBeanString = JsonUtils.getInstance().getGson().toJson(ruleFindStepPrebateBeanRequestBean);
        String ruleFindStepPrebate = mOkHttpClient.post(Const.BASE_URL+"/gc-order/rule/findStepRebate",ruleFindStepPrebateBeanRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","ruleFindStepPrebate :"+ruleFindStepPrebate);
        ResultBean resultBean = JsonUtils.getInstance().jsonToRuleFindResponseBean(ruleFindStepPrebate);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询入库订单统计数量
    public ResultBean<ReportStaticResponseBean> gOrderReport(){
        // Posts {} to the report path and parses a ReportStaticResponseBean.
        String orderReport = mOkHttpClient.post(Const.BASE_URL+"/gc-order/orderReport","{}",getHeaders());
        LogUtils.d("httpClinet","gOrderReport :"+orderReport);
        ResultBean resultBean = JsonUtils.getInstance().jsonToReportStaticResponseBean(orderReport);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询入库订单详情
    public ResultBean<ArrayList<ReportStaticDetailResponseBean>> gOrderReportDetail(ReportStaticDetailRequestBean reportStaticDetailRequestBean){
        // Posts the detail request and parses a list of ReportStaticDetailResponseBean.
        String reportStaticDetailRequestBeanString = JsonUtils.getInstance().getGson().toJson(reportStaticDetailRequestBean);
        String orderReportDetail = mOkHttpClient.post(Const.BASE_URL+"/gc-order/orderReport/detail",reportStaticDetailRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","gOrderReportDetail :"+orderReportDetail);
        ResultBean resultBean = JsonUtils.getInstance().jsonToReportStaticDetailResponseBean(orderReportDetail);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询店铺
    public ResultBean<SysStoreListBean> gSysStoreList(OrderRkListRequestBean serviceCommentRequestBean){
        // Uses OrderRkListRequestBean as a generic paging body, as several other list calls here
        // do; the reply is parsed into a SysStoreListBean.
        String requestBeanString = JsonUtils.getInstance().getGson().toJson(serviceCommentRequestBean);
        String queryResult = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/storeInfo/select",requestBeanString,getHeaders());
        LogUtils.d("httpClinet","gSysStoreList :"+queryResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToSysStoreListBean(queryResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询选择店铺管理员
    public ResultBean<ArrayList<StoreUserResponseBean>> gSysStoreSelectUser(){
        // Posts {} and parses the candidate managers into a list of StoreUserResponseBean.
        String orderReportDetail = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/storeInfo/selectUser","{}",getHeaders());
        LogUtils.d("httpClinet","gSysStoreSelectUser :"+orderReportDetail);
        ResultBean resultBean = JsonUtils.getInstance().jsonToStoreUserResponseBean(orderReportDetail);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //添加店铺
    public ResultBean gSysStoreAdd(SysStoreAddBean sysStoreAddBean){
        // Adds a store from SysStoreAddBean; the update below takes the different SysStoreBean
        // type.
        String requestBeanString = JsonUtils.getInstance().getGson().toJson(sysStoreAddBean);
        String queryResult = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/storeInfo/add",requestBeanString,getHeaders());
        LogUtils.d("httpClinet","gSysStoreAdd :"+queryResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(queryResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //修改店铺
    public ResultBean gSysStoreUpdate(SysStoreBean sysStoreBean){
        // Posts the full SysStoreBean to the update path; the reply carries only status fields.
        String sysStoreBeanString = JsonUtils.getInstance().getGson().toJson(sysStoreBean);
        String queryResult = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/storeInfo/update",sysStoreBeanString,getHeaders());
        LogUtils.d("httpClinet","gSysStoreUpdate :"+queryResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(queryResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //删除店铺
    public ResultBean gSysStoreDelete(String id){
        // Wraps the store id as {"id": id} and posts it to the store delete path.
        Map<String,String> prarm = new HashMap<>();
        prarm.put("id",id);
        String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);

        String payAudit = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/storeInfo/delete",prarmString,getHeaders());
        LogUtils.d("httpClinet","gSysStoreDelete :"+payAudit);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(payAudit);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询用户车辆
    public ResultBean<UserVehicleListBean> gUserVehicleSelect(OrderRkListRequestBean orderRkListRequestBean){
        // Posts the generic list request to the vehicle select path and parses a
        // UserVehicleListBean.
        String orderRkListRequestBeanString = JsonUtils.getInstance().getGson().toJson(orderRkListRequestBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/vehicle/select",orderRkListRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","gUserVehicleSelect :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToUserVehicleListBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //修改用户车辆
    public ResultBean gUserVehicleUpdate(UserVehicleBean userVehicleBean){
        // Sends the UserVehicleBean as the body; only status fields come back.
        String userVehicleBeanString = JsonUtils.getInstance().getGson().toJson(userVehicleBean);
        String userVehicleUpdate = mOkHttpClient.post(Const.BASE_URL+"/gc-user/vehicle/update",userVehicleBeanString,getHeaders());
        LogUtils.d("httpClinet","gUserVehicleUpdate :"+userVehicleUpdate);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(userVehicleUpdate);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //用户仓库信息查询
    public ResultBean<UserStorageListBean> gUserVStorageSelect(OrderRkListRequestBean orderRkListRequestBean){
        // Posts the generic list request to the storage select path and parses a
        // UserStorageListBean.
        String orderRkListRequestBeanString = JsonUtils.getInstance().getGson().toJson(orderRkListRequestBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/sysStorage/select",orderRkListRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","gUserVStorageSelect :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToUserStorageListBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //款项记录查询
    public ResultBean<PayMoneyListBean> gPayMoneySelect(PayMoneyRequestBean payMoneyRequestBean){
        // Posts the money query bean to the pay service and parses a PayMoneyListBean.
        String payMoneyRequestBeanString = JsonUtils.getInstance().getGson().toJson(payMoneyRequestBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/money/select",payMoneyRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","gPayMoneySelect :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToPayMoneyListBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //转账重审接口
    public ResultBean gPayMoneyAduit(PayAduitRequestBean payAduitRequestBean){
        // Posts the audit bean to the storage-rk limit audit path under the order service, not the
        // pay service; only status fields come back.
        String payAduitRequestBeanString = JsonUtils.getInstance().getGson().toJson(payAduitRequestBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/storage/rk/limit/audit",payAduitRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","gPayMoneyAduit :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //搜索区域内申请
    public ResultBean<PaySelectAreaListBean> gPaySelectArea(PaySelectAreaRequestBean paySelectAreaRequestBean){
        // Posts the area query bean to the payRequest selectByArea path and parses a
        // PaySelectAreaListBean.
        String payAduitRequestBeanString = JsonUtils.getInstance().getGson().toJson(paySelectAreaRequestBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/payRequest/selectByArea",payAduitRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","gPaySelectArea :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToPaySelectAreaListBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询申请
    public ResultBean<PaySelectDetailListBean> gPaySelectDetail(OrderRkListRequestBean paySelectAreaRequestBean){
        // Takes the generic list request despite the parameter name; the reply is parsed into a
        // PaySelectDetailListBean.
        String payAduitRequestBeanString = JsonUtils.getInstance().getGson().toJson(paySelectAreaRequestBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/payRequest/selectDetailByUser",payAduitRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","gPaySelectDetail :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToPaySelectDetailListBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询历史订单
    public ResultBean<PaySelectHistoryListBean> gPaySelectHistory(OrderRkListRequestBean paySelectAreaRequestBean){
        // Posts the generic list request to the history-order path under the money service and
        // parses a PaySelectHistoryListBean.
        String payAduitRequestBeanString = JsonUtils.getInstance().getGson().toJson(paySelectAreaRequestBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/money/selectHistoryOrder",payAduitRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","gPaySelectHistory :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToPaySelectHistoryListBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询用户的风控信息（信用信息）
    public ResultBean<ArrayList<OtherUserResponseBean>> gUserOtherUserSelect(OrderRkListRequestBean orderRkListRequestBean){
        // Posts to the user service's selectOtherUser path and parses a list of
        // OtherUserResponseBean.
        String orderRkListRequestBeanString = JsonUtils.getInstance().getGson().toJson(orderRkListRequestBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/user/selectOtherUser",orderRkListRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","gUserOtherUserSelect :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToOtherUserResponseBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询其他用户
    public ResultBean<OtherUserListBean> gOtherUserSelect(OrderRkListRequestBean orderRkListRequestBean){
        // Same request type and a similarly named path under otherUser, but this reply is parsed
        // into a paged OtherUserListBean rather than a plain list.
        String orderRkListRequestBeanString = JsonUtils.getInstance().getGson().toJson(orderRkListRequestBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/otherUser/selectOtherUser",orderRkListRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","gOtherUserSelect :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToOtherUserListBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //用户角色信息查询
    public ResultBean<UserRoleListBean> gUserRoleSelect(UserRoleRequestBean userRoleRequestBean){
        // Posts the role query bean and parses a UserRoleListBean.
        String userRoleRequestBeanString = JsonUtils.getInstance().getGson().toJson(userRoleRequestBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/role/select",userRoleRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","gUserRoleSelect :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToUserRoleListBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //用户角色添加
    public ResultBean gUserRoleAdd(UserRoleAddBean userRoleAddBean){
        // Adds a role; gUserRoleUpdate sends the same UserRoleAddBean type to a different path.
        String userRoleAddBeanString = JsonUtils.getInstance().getGson().toJson(userRoleAddBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/role/add",userRoleAddBeanString,getHeaders());
        LogUtils.d("httpClinet","gUserRoleAdd :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //用户角色删除
    public ResultBean gUserRoleDelete(UserRoleDeleteBean userRoleAddBean){
        // Sends a UserRoleDeleteBean to the role delete path; the reply carries only status
        // fields.
        String userRoleAddBeanString = JsonUtils.getInstance().getGson().toJson(userRoleAddBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/role/delete",userRoleAddBeanString,getHeaders());
        LogUtils.d("httpClinet","gUserRoleDelete :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    /**
     * Update shares UserRoleAddBean with gUserRoleAdd, so both paths take the same fields; the
     * reply carries only status fields.
     */
    public ResultBean gUserRoleUpdate(UserRoleAddBean userRoleAddBean){
        String userRoleAddBeanString = JsonUtils.getInstance().getGson().toJson(userRoleAddBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/role/update",userRoleAddBeanString,getHeaders());
        LogUtils.d("httpClinet","gUserRoleUpdate :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //用户角色信息类型查询
    public ResultBean<ArrayList<UserRoleSelectTypeBean>> gUserRoleSelectType(UserRoleDeleteBean userRoleAddBean){
        // Reuses UserRoleDeleteBean as the query body and parses a list of UserRoleSelectTypeBean.
        String userRoleAddBeanString = JsonUtils.getInstance().getGson().toJson(userRoleAddBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/role/selectUserType",userRoleAddBeanString,getHeaders());
        LogUtils.d("httpClinet","gUserRoleSelectType :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToUserRoleSelectTypeBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //用户等级查询
    public ResultBean<ArrayList<UserAddressLevelBean>> gUserAddressLevelQuery(UserAddressLevelRequestBean userRoleAddBean){
        // Posts the level request to the address-level query path and parses a list of
        // UserAddressLevelBean.
        String userRoleAddBeanString = JsonUtils.getInstance().getGson().toJson(userRoleAddBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-user/addressLevel/query",userRoleAddBeanString,getHeaders());
        LogUtils.d("httpClinet","gUserAddressLevelQuery :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToUserAddressLevelBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询用户的围栏信息
    public ResultBean<ArrayList<OrderFenceUserBean>> gOrderFenceByUser(OrderPartnerBean orderPartnerBean){
        // Takes an OrderPartnerBean, the element type returned by gOrderPartnerArea, so an area
        // picked from that list can be passed straight in. The reply is parsed into a list of
        // OrderFenceUserBean.
        String userRoleAddBeanString = JsonUtils.getInstance().getGson().toJson(orderPartnerBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/fence/byUser",userRoleAddBeanString,getHeaders());
        LogUtils.d("httpClinet","gOrderFenceByUser :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToOrderFenceUserBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //投诉回复接口
    public ResultBean<OrderComplaintListBean> gOrderComplaintFind(OrderComplaintquestBean orderPartnerBean){
        // Posts the complaint query bean and parses an OrderComplaintListBean.
        String userRoleAddBeanString = JsonUtils.getInstance().getGson().toJson(orderPartnerBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/complaint/find",userRoleAddBeanString,getHeaders());
        LogUtils.d("httpClinet","gOrderComplaintFind :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToOrderComplaintListBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //投诉更新接口
    public ResultBean gOrderComplaintUpdate(UserRoleDeleteBean orderPartnerBean){
        // Reuses UserRoleDeleteBean as the body for the complaint update; only status fields come
        // back.
        String userRoleAddBeanString = JsonUtils.getInstance().getGson().toJson(orderPartnerBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/complaint/update",userRoleAddBeanString,getHeaders());
        LogUtils.d("httpClinet","gOrderComplaintUpdate :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //按重量结算提佣
    public ResultBean gOrderPoint(OrderPointReqBean orderPartnerBean){
        // Posts the point request bean to the order point path; the reply carries only status
        // fields.
        String userRoleAddBeanString = JsonUtils.getInstance().getGson().toJson(orderPartnerBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/point",userRoleAddBeanString,getHeaders());
        LogUtils.d("httpClinet","gOrderPoint :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询快递轨迹
    public ResultBean<TraceInfoListBean> gOrderTraceInfo(TraceInfoRequestBean traceInfoRequestBean){
        // Posts the trace request and parses a TraceInfoListBean.
        String userRoleAddBeanString = JsonUtils.getInstance().getGson().toJson(traceInfoRequestBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-order/trace/info",userRoleAddBeanString,getHeaders());
        LogUtils.d("httpClinet","gOrderTraceInfo :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToTraceInfoListBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //上传快递轨迹
    public ResultBean gOrderTraceUpload(TraceUploadReRequestBean traceUploadReRequestBean){
        // Logs the outgoing body as well as the reply. It returns without calling
        // UIUtils.checkUpdateFlag, so trace uploads never start the update check.
        String strEntity = JsonUtils.getInstance().getGson().toJson(traceUploadReRequestBean);
        LogUtils.d("httpClinet","gOrderTraceUpload strEntity :"+strEntity);
        String strResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/trace/upload",strEntity,getHeaders());
        LogUtils.d("httpClinet","gOrderTraceUpload :"+strResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(strResult);
        return resultBean;
    }

    //创建快递轨迹
    public ResultBean<String> gOrderTraceCreate(OrderTraceCreateReqBean traceUploadReRequestBean){
        // Posts the create request to the createByTime path; the result comes back as a string
        // payload.
        String strEntity = JsonUtils.getInstance().getGson().toJson(traceUploadReRequestBean);
        String strResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/trace/createByTime",strEntity,getHeaders());
        LogUtils.d("httpClinet","gOrderTraceCreate :"+strResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToString(strResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询时间段内的订单
    public ResultBean<ArrayList<OrderFindByTimeBean>> gOrderFindbytime(OrderFindByTimeRequestBean traceUploadReRequestBean){
        // Posts the time range request and parses a list of OrderFindByTimeBean.
        String strEntity = JsonUtils.getInstance().getGson().toJson(traceUploadReRequestBean);
        String strResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/findOrderByTime",strEntity,getHeaders());
        LogUtils.d("httpClinet","gOrderFindbytime :"+strResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToOrderFindByTimeBean(strResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //通过receiver查询最新通信数据
    public ResultBean<String> gOrderFindByReciver(){
        // Posts {}; the receiver is not sent in the body, so the server's answer depends only on
        // the signed headers. The data comes back as a string payload.
        String strResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/trace/findByReceiver","{}",getHeaders());
        LogUtils.d("httpClinet","gOrderFindByReciver :"+strResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToString(strResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //获取关联区域
    public ResultBean<ArrayList<OrderPartnerBean>> gOrderPartnerArea(){
        // Posts {} and parses a list of OrderPartnerBean, which gOrderFenceByUser accepts as
        // input.
        String strResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/partnerGaode/selectArea","{}",getHeaders());
        LogUtils.d("httpClinet","gOrderPartnerArea :"+strResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToOrderPartnerBean(strResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询佣金
    public ResultBean<RuleFindWeightResponseBean> ruleFindWeightRebate(RuleFindStepPrebateBean ruleFindStepPrebateBeanRequestBean){
        // Uses the same request type as ruleFindStepPrebate but the weight-rebate path, and parses
        // a RuleFindWeightResponseBean instead.
        String ruleFindStepPrebateBeanRequestBeanString = JsonUtils.getInstance().getGson().toJson(ruleFindStepPrebateBeanRequestBean);
        String ruleFindStepPrebate = mOkHttpClient.post(Const.BASE_URL+"/gc-order/rule/findWeightRebate",ruleFindStepPrebateBeanRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","ruleFindWeightRebate :"+ruleFindStepPrebate);
        ResultBean resultBean = JsonUtils.getInstance().jsonToRuleFindWeightResponseBean(ruleFindStepPrebate);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询绑定的支付宝和微信资料接口
    public ResultBean<AccountBindBean> pPayFindPayMethod() {
        // Posts {} and parses the bound account details into an AccountBindBean.
        String strResult = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/pay/findPayMethod","{}",getHeaders());
        LogUtils.d("httpClinet","pPayFindPayMethod :"+strResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToAccountBindBean(strResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询手续费
    public ResultBean<PayFeeBean> gPayFee(PayFeeRequestBean payFeeRequestBean){
        // Posts the fee request to the pay findFee path and parses a PayFeeBean.
        String strEntity = JsonUtils.getInstance().getGson().toJson(payFeeRequestBean);
        String jsonResult = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/pay/new/findFee",strEntity,getHeaders());
        LogUtils.d("httpClinet","gPayFee :"+jsonResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToPayFeeBean(jsonResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //调用支付接口，用于审核后的转账行为
    public ResultBean gPayUpdateStatus(PayUpdateStatusBean payFeeRequestBean){
        // Posts the status change bean to the pay updateStatus path; only status fields come back.
        String strEntity = JsonUtils.getInstance().getGson().toJson(payFeeRequestBean);
        String jsonResult = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/pay/new/updateStatus",strEntity,getHeaders());
        LogUtils.d("httpClinet","gPayUpdateStatus :"+jsonResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(jsonResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //根据各边界条件查询目的地信息
    public ResultBean<ArrayList<TargetInfoBean>> gUserTargetInfoMap(UserMapRequestBean userMapRequestBean){
        // Logs the outgoing bounds before sending. The reply goes through the same plural parser
        // as userTargetInfoRecomment, giving a list of TargetInfoBean.
        String strEntity = JsonUtils.getInstance().getGson().toJson(userMapRequestBean);
        LogUtils.d("httpClinet","gUserTargetInfoMap :"+strEntity);
        String jsonStr = mOkHttpClient.post(Const.BASE_URL+"/gc-user/targetInfo/map",strEntity,getHeaders());
        LogUtils.d("httpClinet","gUserTargetInfoMap :"+jsonStr);
        ResultBean resultBean = JsonUtils.getInstance().jsonToTargetInfoListBeans(jsonStr);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询网点管理配置信息
    public ResultBean<PackageManagerListBean> gOrderPackageLimit(){
        // Posts {} and parses a PackageManagerListBean; gOrderPackageLimitUpdate accepts that same
        // type, so the fetched bean can be edited and posted back.
        String strResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/packageSite/limit","{}",getHeaders());
        LogUtils.d("httpClinet","gOrderPackageLimit :"+strResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToPackageManagerListBean(strResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //更新网点管理配置额度数据
    public ResultBean gOrderPackageLimitUpdate(PackageManagerListBean packageManagerListBean){
        // Sends the whole PackageManagerListBean to the limitUpdate path; only status fields come
        // back.
        String strEntity = JsonUtils.getInstance().getGson().toJson(packageManagerListBean);
        String strResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/packageSite/limitUpdate",strEntity,getHeaders());
        LogUtils.d("httpClinet","gOrderPackageLimitUpdate :"+strResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(strResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询快递公司网点
    public ResultBean<PackageFindBean> gOrderPackageFind(PackageFindReqBean packageFindReqBean){
        // Posts the site query bean and parses a PackageFindBean.
        String strEntity = JsonUtils.getInstance().getGson().toJson(packageFindReqBean);
        String jsonResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/packageSite/find",strEntity,getHeaders());
        LogUtils.d("httpClinet","gOrderPackageFind :"+jsonResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToPackageFindBean(jsonResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //空单件倒回
    public ResultBean orderRevers(OrderReversReqBean orderReversReqBean){
        // Posts the reverse request bean to the orderRevers path; the reply carries only status
        // fields.
        String strEntity = JsonUtils.getInstance().getGson().toJson(orderReversReqBean);
        String jsonResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/orderRevers",strEntity,getHeaders());
        LogUtils.d("httpClinet","orderRevers :"+jsonResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(jsonResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //用户首页类型绑定
    public ResultBean userHomeBind(UserHomeBindBean userHomeBindBean){
        // Posts the home-page binding bean; userHomeFind reads the current type back as an
        // AuthMenuBean.
        String strEntity = JsonUtils.getInstance().getGson().toJson(userHomeBindBean);
        String jsonResult = mOkHttpClient.post(Const.BASE_URL+"/gc-user/userHomePage/bind",strEntity,getHeaders());
        LogUtils.d("httpClinet","userHomeBind :"+jsonResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(jsonResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询首页类型
    public ResultBean<AuthMenuBean> userHomeFind(){
        // Posts {} and parses the reply into a single AuthMenuBean.
        String strResult = mOkHttpClient.post(Const.BASE_URL+"/gc-user/userHomePage/find","{}",getHeaders());
        LogUtils.d("httpClinet","userHomeFind :"+strResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToAuthMenuBean(strResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询平台数据类型
    public ResultBean<ArrayList<PlatformReportBean>> orderPlatformReportFind(){
        // Posts {} and parses a list of PlatformReportBean.
        String strResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/platformReport/find","{}",getHeaders());
        LogUtils.d("httpClinet","orderPlatformReportFind :"+strResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToPlatformReportBean(strResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询平台统计信息
    public ResultBean<PlatformReportDetailBean> orderPlatformReportDetail(PlatformReportDetailRequestBean bean){
        // Posts the detail request and parses a PlatformReportDetailBean.
        String strEntity = JsonUtils.getInstance().getGson().toJson(bean);
        String jsonResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/platformReport/detail",strEntity,getHeaders());
        LogUtils.d("httpClinet","orderPlatformReportDetail :"+jsonResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToPlatformReportDetailBean(jsonResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //查询平台合作方统计信息
    public ResultBean<ArrayList<PlatformReportPartnerBean>> orderPlatformReportPartnerFind(String date){
        // The argument named date is sent under the key type, e.g. {"type":"x"} for date "x".
        Map<String,String> prarm = new HashMap<>();
        prarm.put("type",date);
        String prarmString = JsonUtils.getInstance().getGson().toJson(prarm);
        String strResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/platformReport/partner/find",prarmString,getHeaders());
        LogUtils.d("httpClinet","orderPlatformReportPartnerFind :"+strResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToPlatformReportPartnerBean(strResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //获取快递觉着描述信息接口
    public ResultBean<ArrayList<ConfigGroupBean>> sysConfigOrderMark(){
        // Posts {} to the config orderMark path and parses a list of ConfigGroupBean.
        String strResult = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/config/orderMark","{}",getHeaders());
        LogUtils.d("httpClinet","sysConfigOrderMark :"+strResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToConfigGroupBean(strResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //更新快递觉着描述信息接口
    public ResultBean orderOrderMark(OrderMarkBean orderMarkBean){
        // Posts the OrderMarkBean to the order mark path; the reply carries only status fields.
        String strEntity = JsonUtils.getInstance().getGson().toJson(orderMarkBean);
        String jsonResult = mOkHttpClient.post(Const.BASE_URL+"/gc-order/order/mark",strEntity,getHeaders());
        LogUtils.d("httpClinet","orderOrderMark :"+jsonResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(jsonResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //图片上传
    public ResultBean<ArrayList<UploadResBean>> uploadImage(File file){
        // Sends the file through OkHttpUtils.uploadImage instead of a JSON post, still with signed
        // headers. The parsed list of UploadResBean is returned directly, with no update-flag
        // check.
        String uploadResult = mOkHttpClient.uploadImage(Const.BASE_URL+"/gc-sys/file/upload",file,getHeaders());
        LogUtils.d("httpClinet","uploadImage :"+uploadResult);
        return JsonUtils.getInstance().jsonToUploadResBean(uploadResult);
    }
    //线下付款接口
    public ResultBean payOffline(PayOfflineBean payOfflineBean){
        // Posts the offline payment bean to the pay offline path; the reply carries only status
        // fields.
        String strEntity = JsonUtils.getInstance().getGson().toJson(payOfflineBean);

        String jsonResult = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/pay/offline",strEntity,getHeaders());
        LogUtils.d("httpClinet","payOffline :"+jsonResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(jsonResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //删除图片
    public ResultBean fileImgDelete(ImgDeleteBean packageManagerListBean){
        // Posts the ImgDeleteBean to the file delete path; the reply carries only status fields.
        String strEntity = JsonUtils.getInstance().getGson().toJson(packageManagerListBean);

        String jsonResult = mOkHttpClient.post(Const.BASE_URL+"/gc-sys/file/delete",strEntity,getHeaders());
        LogUtils.d("httpClinet","fileImgDelete :"+jsonResult);
        ResultBean resultBean = JsonUtils.getInstance().jsonToBaseString(jsonResult);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }

    //发放记录
    public ResultBean<PayOfflineListBean> gPayOfflineList(PayOfflineRequestBean payOfflineRequestBean){
        // Posts the offline-list request and parses a PayOfflineListBean of issued payments.
        String payMoneyRequestBeanString = JsonUtils.getInstance().getGson().toJson(payOfflineRequestBean);
        String userTargetInfoBean = mOkHttpClient.post(Const.BASE_URL+"/gc-pay/pay/offlineList",payMoneyRequestBeanString,getHeaders());
        LogUtils.d("httpClinet","gPayOfflineList :"+userTargetInfoBean);
        ResultBean resultBean = JsonUtils.getInstance().jsonToPayOfflineListBean(userTargetInfoBean);
        UIUtils.checkUpdateFlag(resultBean.forceUpdateFlag,resultBean.updateFlag);
        return resultBean;
    }



}
