/*
 * Sends the SDK's account and payment requests to the server through one shared object that holds
 * an Android Context. Each account method builds a JSON body with LoginRequestFactory and sends it
 * through NetRequester with the flag false. It returns null when no reply string comes back and
 * otherwise maps the reply into a typed result with JsonParser.parseObject. The payment methods
 * build their bodies with RequestBuilder and send with the flag true; most return the raw reply
 * string, though three parse it into charge objects themselves. fetchLines instead issues a plain
 * HTTP GET. getInstance must have run with a usable Context first, since every method reads the
 * static context.
 */
package com.peldevik.sdk.login.account;

import android.content.Context;

import com.peldevik.sdk.common.config.RequestType;
import com.peldevik.sdk.common.entity.LoginResultInfo;
import com.peldevik.sdk.common.entity.ResultInfo;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.NetRequester;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.login.request.GameLoginRequest;
import com.peldevik.sdk.login.response.EmptyResponse;
import com.peldevik.sdk.login.response.GenerateAccountResponse;
import com.peldevik.sdk.login.response.HeaderOnlyResponse;
import com.peldevik.sdk.login.response.HeaderResponse;
import com.peldevik.sdk.login.response.LoginVerifyCodeResponse;
import com.peldevik.sdk.login.response.OneKeyGameResponse;
import com.peldevik.sdk.login.response.UserLoginResponse;
import com.peldevik.sdk.login.response.UserRegResponse;
import com.peldevik.sdk.pay.common.entity.ChargeSimpleResponse;
import com.peldevik.sdk.pay.common.entity.TelecomPayInfo;
import com.peldevik.sdk.pay.common.entity.ChargeRequest;
import com.peldevik.sdk.pay.common.entity.ChargeStyleRequest;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.ChargeResultInfo;
import com.peldevik.sdk.pay.jd.JdChargeResponse;
import com.peldevik.sdk.pay.sms.entity.SmsChannel;
import com.peldevik.sdk.pay.sms.entity.SmsPayInfo;
import com.peldevik.sdk.pay.sms.entity.ThirdPartyCommand;
import com.peldevik.sdk.pay.weixin.ChargeResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-call state beyond the shared context. Each method looks up the request factory and
 * NetRequester through their own getInstance(context) calls, so requests do not depend on one
 * another except through that field.
 */
public class LoginApi {
    /**
     * Created lazily and replaced only inside getInstance.
     */
    private static LoginApi instance = null;
    /**
     * Public and static, so it is shared by every caller and can be assigned from outside. A null
     * here makes getInstance build a new instance, and every request method passes this value on
     * to the factories, NetRequester or NetworkUtil.
     */
    public static Context context = null;

    /**
     * Writes the static field, not an instance field, so a newly built LoginApi also changes the
     * context seen through any reference held to an earlier instance.
     */
    private LoginApi(Context context) {
        LoginApi.context = context;
    }

    /**
     * Synchronized so two threads cannot both create an instance. A new instance, and so a new
     * context, is taken only when none exists yet or the static context is null; otherwise the
     * argument is ignored. Example: a first call with activity A stores A, and a later call with
     * activity B still returns the instance bound to A.
     */
    public static synchronized LoginApi getInstance(Context context) {
        if (instance == null || LoginApi.context == null) {
            instance = new LoginApi(context);
        }
        return instance;
    }
    
    /**
     * 验证用户接口
     */
    public ResultInfo validateUser() {
        // Uses the session-based body from the factory; it is sent as VALID_USER with the flag
        // false, the same shape as the other account calls.
        JSONObject object = LoginRequestFactory.getInstance(context).buildSessionRequest();
        Logger.logErrorWithTag("Request_Jason", object.toString());
        Logger.logErrorWithTag("Request_Url", RequestType.VALID_USER.getUrl());
        
        final String response = NetRequester.getInstance(context).sendRequest(RequestType.VALID_USER, false, object.toString());
        
        // A null reply string means nothing usable came back, so null is returned without parsing.
        // Callers must handle null as well as whatever status ResultInfo carries.
        if (response == null)
            return null;
        
        Logger.logErrorWithTag("Response_Jason_String", response);
        return JsonParser.parseObject(ResultInfo.class, response);
    }
    
    /**
     * 游戏登录接口
     * 
     * @param request
     */
    public LoginResultInfo gameLogin(GameLoginRequest request) {
        // The game login request is turned into JSON by the factory before anything is logged or
        // sent, so the log shows exactly the body that goes out.
        JSONObject object = LoginRequestFactory.getInstance(context).buildGameLogin(request);
        Logger.logErrorWithTag("doGameLogin() - Request_Jason", object
                .toString());
        Logger.logErrorWithTag("doGameLogin() - Request_Url", RequestType.GAME_LOGIN.getUrl());
        
        final String response = NetRequester.getInstance(context).sendRequest(RequestType.GAME_LOGIN, false, object.toString());
        
        // The same null short-circuit as validateUser; a non-null reply is logged and then mapped
        // into LoginResultInfo.
        if (response == null)
            return null;
        
        Logger.logErrorWithTag("doGameLogin() - Response_Jason_String", response);
        return JsonParser.parseObject(LoginResultInfo.class, response);
    }

    /**
     * 用户登录接口
     * 
     * @param userName
     * @param password
     * @param validateType
     * @param verifyCode
     */
    public UserLoginResponse userLogin(String userName, String password, int validateType, String verifyCode) {
        // The factory builds the body from all four arguments. Only the URL and the reply are
        // logged here, not the body. validateType and verifyCode are forwarded unchanged, so
        // whether a code is needed is decided by the factory and the server.
        JSONObject object = LoginRequestFactory.getInstance(context).buildUserLogin(userName, password,
                validateType, verifyCode);
        Logger.logErrorWithTag("doUserLogin() - Request_Url", RequestType.USER_LOGIN.getUrl());
        
        final String response = NetRequester.getInstance(context).sendRequest(RequestType.USER_LOGIN, false, object.toString());
        
        if (response == null)
            return null;
        
        Logger.logErrorWithTag("doUserLogin() - Response_Jason_String", response);
        return JsonParser.parseObject(UserLoginResponse.class, response);
    }

    /**
     * 生成账户接口
     */
    public GenerateAccountResponse generateAccount() {
        // Only the base parameters go into this body; asking for a generated account takes no user
        // data.
        JSONObject object = LoginRequestFactory.getInstance(context).buildBaseParams();
        Logger.logErrorWithTag("doGeneratedAccount() - Request_Jason", object
                .toString());
        Logger.logErrorWithTag("doGeneratedAccount() - Request_Url", RequestType.GET_GENERATED_ACCOUNT
                .getUrl());
        
        final String response = NetRequester.getInstance(context).sendRequest(
                RequestType.GET_GENERATED_ACCOUNT, false, object.toString());
        
        if (response == null)
            return null;
        
        Logger.logErrorWithTag("doGeneratedAccount() - Response_Jason_String", response);
        return JsonParser.parseObject(GenerateAccountResponse.class, response);
    }

    /**
     * 用户注册接口
     * 
     * @param userName
     * @param password
     * @param phoneNum
     * @param verifyCode
     * @param phoneType
     */
    public UserRegResponse userRegister(String userName, String password, String phoneNum, String verifyCode, int phoneType) {
        // All five arguments go to the factory, including phoneType, which getVerifyCode and
        // modifyPassword also accept.
        JSONObject object = LoginRequestFactory.getInstance(context).buildUserRegister(userName, password, phoneNum, verifyCode, phoneType);
        Logger.logErrorWithTag("doUserRegister() - Request_Url", RequestType.USER_REGISTER.getUrl());
        
        // The reply is logged and handed straight to parseObject, and that result is returned as
        // it is.
        String resp = NetRequester.getInstance(context).sendRequest(RequestType.USER_REGISTER, false, object.toString());
        Logger.logErrorWithTag("doUserRegister() - Response_Jason_String", resp);
        
        UserRegResponse response = JsonParser.parseObject(UserRegResponse.class, resp);
        
        return response;
    }

    /**
     * 一键游戏接口
     */
    public OneKeyGameResponse oneKeyGame() {
        // Uses the common parameters rather than the session or base sets, so this call carries no
        // account fields.
        JSONObject object = LoginRequestFactory.getInstance(context).buildCommonParams();
        Logger.logErrorWithTag("doOneKeyGame() - Request_Jason", object.toString());
        Logger.logErrorWithTag("doOneKeyGame() - Request_Url", RequestType.ONE_KEY_GAME.getUrl());
        
        final String response = NetRequester.getInstance(context).sendRequest(RequestType.ONE_KEY_GAME, false, object.toString());
        
        if (response == null)
            return null;
        
        Logger.logErrorWithTag("doOneKeyGame() - Response_Jason_String", response);
        return JsonParser.parseObject(OneKeyGameResponse.class, response);
    }

    /**
     * 获取验证码
     * 
     * @param userName
     * @param phoneNum
     * @param phoneType
     */
    public EmptyResponse getVerifyCode(String userName, String phoneNum, int phoneType) {
        // The username, phone number and phoneType are all passed to the factory. The server's
        // reply is mapped to EmptyResponse, so only its status fields matter to callers.
        JSONObject object = LoginRequestFactory.getInstance(context)
                .buildVerifyCode(userName, phoneNum, phoneType);
        Logger.logErrorWithTag("doVerifyCode() - Request_Jason", object.toString());
        Logger.logErrorWithTag("doVerifyCode() - Request_Url", RequestType.GET_VERIFY_CODE.getUrl());
        
        final String response = NetRequester.getInstance(context).sendRequest(RequestType.GET_VERIFY_CODE, false, object.toString());
        
        if (response == null)
            return null;
        
        Logger.logErrorWithTag("doVerifyCode() - Response_Jason_String", response);
        return JsonParser.parseObject(EmptyResponse.class, response);
    }

    /**
     * 获取登录验证码
     */
    public LoginVerifyCodeResponse getAccountVerifyCode() {
        // The body comes from the session base only, and unlike the other account calls nothing is
        // logged before or after the request.
        JSONObject object = LoginRequestFactory.getInstance(context).buildSessionBase();
        RequestType.GET_ACCOUNT_VERIFY_CODE.getUrl();

        final String response = NetRequester.getInstance(context).sendRequest(
                RequestType.GET_ACCOUNT_VERIFY_CODE, false, object.toString());
        if (response == null)
            return null;

        return JsonParser.parseObject(LoginVerifyCodeResponse.class, response);
    }
    
    /**
     * 修改密码接口
     * 
     * @param userName
     * @param phoneNum
     * @param newPwd
     * @param verifyCode
     * @param phoneType
     */
    public HeaderOnlyResponse modifyPassword(String userName, String phoneNum, String newPwd, String verifyCode, int phoneType) {
        // The new password, verify code and phone details all go into one update body, and the
        // reply is mapped to a header-only result.
        JSONObject object = LoginRequestFactory.getInstance(context).buildUpdatePwd(userName, phoneNum, newPwd, verifyCode, phoneType);
        Logger.logErrorWithTag("doModifyPassword() - Request_Url", RequestType.MODIFY_PASSWORD.getUrl());
        
        final String response = NetRequester.getInstance(context).sendRequest(RequestType.MODIFY_PASSWORD, false, object.toString());
        
        if (response == null)
            return null;
        
        Logger.logErrorWithTag("doModifyPassword() - Response_Jason_String", response);
        return JsonParser.parseObject(HeaderOnlyResponse.class, response);
    }
    
    /**
     * 绑定，解绑手机接口
     * 
     * @param userName
     * @param password
     * @param phoneNum
     * @param bindType
     */
    public HeaderResponse bindUnbindPhone(String userName, String password, String phoneNum, int bindType) {
        // One entry point serves both binding and unbinding. bindType is forwarded to the factory,
        // which places it in the body alongside the credentials and phone number.
        JSONObject object = LoginRequestFactory.getInstance(context).buildBindInfo(userName, password, phoneNum, bindType);
        Logger.logErrorWithTag("doBindUnbindPhone() - Request_Url", RequestType.BIND_UNBIND_PHONE.getUrl());
        
        final String response = NetRequester.getInstance(context).sendRequest(RequestType.BIND_UNBIND_PHONE, false, object.toString());
        
        if (response == null)
            return null;
        
        Logger.logErrorWithTag("doBindUnbindPhone() - Response_Jason_String", response);
        
        return JsonParser.parseObject(HeaderResponse.class, response);
    }

    /**
     * 获取支付列表接口
     * 
     * @param request
     */
    public String getPayList(ChargeStyleRequest request) {
        // Payment calls use RequestBuilder and send with the flag true, and they log
        // getSecondaryUrl to match. Account calls, by contrast, log getUrl and send with false.
        JSONObject reqJsonObj = RequestBuilder.getInstance(context).buildRequest(request);
        Logger.logDebug("请求支付列表 Request_Jason：" + reqJsonObj.toString());
        String url = RequestType.GET_PAYLIST.getSecondaryUrl();
        Logger.logDebug("Request_Url:" + url);
        String rsp = NetRequester.getInstance(context).sendRequest(RequestType.GET_PAYLIST, true, reqJsonObj.toString());
        // The reply goes to parseNamedObject with SessionManager before it is returned. That
        // result is not kept, and the caller receives the unparsed string, which may be null.
        JsonParser.parseNamedObject(SessionManager.class, rsp);
        return rsp;
    }

    /**
     * 获取订单号接口
     * 
     * @param request
     */
    public String getChargeOrder(PayRequest request) {
        // Same path as getPayList, except that the body comes from buildSessionRequest and the
        // request type is GET_CHARGE.
        JSONObject reqJsonObj = RequestBuilder.getInstance(context).buildSessionRequest(request);
        Logger.logDebug("非卡类获取订单号 Request_Jason：" + reqJsonObj.toString());
        String url = RequestType.GET_CHARGE.getSecondaryUrl();
        Logger.logDebug("Request_Url：" + url);
        String rsp = NetRequester.getInstance(context).sendRequest(RequestType.GET_CHARGE, true, reqJsonObj.toString());
        JsonParser.parseNamedObject(SessionManager.class, rsp);
        return rsp;
    }
    
    /**
     * A variant of getChargeOrder that also carries channel details. Both objects go into
     * buildPayItemRequest, and the rest of the path, GET_CHARGE with the flag true followed by
     * parseNamedObject, is identical.
     */
    public String getChargeOrderWithChannel(PayRequest request, ChargeRequest channelInfo) {
        JSONObject reqJsonObj = RequestBuilder.getInstance(context).buildPayItemRequest(request, channelInfo);
        Logger.logDebug("非卡类获取订单号 Request_Jason：" + reqJsonObj.toString());
        String url = RequestType.GET_CHARGE.getSecondaryUrl();
        Logger.logDebug("Request_Url：" + url);
        String rsp = NetRequester.getInstance(context).sendRequest(RequestType.GET_CHARGE, true, reqJsonObj.toString());
        JsonParser.parseNamedObject(SessionManager.class, rsp);
        return rsp;
    }

    /**
     * 移动计费接口
     * 
     * @param request
     * @param payInfo
     */
    public ChargeSimpleResponse yysCharge(PayRequest request,
            TelecomPayInfo payInfo) {
        // The order body combines the pay request with the telecom info. It is sent as GET_CHARGE
        // like the other order calls, but this method parses the reply itself.
        JSONObject object = RequestBuilder.getInstance(context).buildOrderRequest(request, payInfo);
        Logger.logError("doYysCharge() Request Jason -" + object.toString());
        
        String url = RequestType.GET_CHARGE.getSecondaryUrl();
        Logger.logError("doYysCharge() Request_Url - " + url);
        
        final String response = NetRequester.getInstance(context).sendRequest(RequestType.GET_CHARGE, true, object.toString());
        JsonParser.parseNamedObject(SessionManager.class, response);
        
        // An empty string is rejected along with null. Otherwise it would reach the JSONObject
        // constructor and throw.
        if (response == null || "".equals(response))
            return null;
        
        Logger.logError("doYysCharge() Response Jason -" + response);
        try {
            // Malformed JSON throws JSONException, which is caught below, printed, and turned into
            // the final null. So null means no reply, an empty reply or an unparsable one.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject == null)
                return null;
            ChargeSimpleResponse chargeSimpleResponse = new ChargeSimpleResponse();
            // fromJson fills the result's fields from the parsed object.
            chargeSimpleResponse.fromJson(jsonObject);
            return chargeSimpleResponse;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * 微信支付接口
     * 
     * @param request
     */
    public ChargeResponse weixinCharge(PayRequest request) {
        // The WeChat charge sends the simple body, built only from the pay request.
        JSONObject object = RequestBuilder.getInstance(context).buildSimpleRequest(request);
        Logger.logError("doWeixinCharge() Request Jason -" + object.toString());
        
        String url = RequestType.GET_CHARGE.getSecondaryUrl();
        Logger.logError("doWeixinCharge() Request_Url - " + url);
        
        final String response = NetRequester.getInstance(context).sendRequest(RequestType.GET_CHARGE, true, object.toString());
        JsonParser.parseNamedObject(SessionManager.class, response);
        
        if (response == null || "".equals(response))
            return null;
        
        Logger.logError("doWeixinCharge() Response Jason -" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject == null)
                return null;
            ChargeResponse chargeSimpleResponse = new ChargeResponse();
            chargeSimpleResponse.fromJson(jsonObject);
            // Set after fromJson, so the host app's package name replaces any remark the JSON
            // carried.
            chargeSimpleResponse.remark = context.getPackageName();
            return chargeSimpleResponse;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return null;
    }


    /**
     * 京东支付接口
     * 
     * @param request
     */
    public JdChargeResponse jinDongCharge(PayRequest request) {
        // Uses the same simple body and GET_CHARGE type as weixinCharge. Only the result type
        // differs, and no remark is added.
        JSONObject object = RequestBuilder.getInstance(context).buildSimpleRequest(request);
        Logger.logError("doJinDongCharge() Request Jason -" + object.toString());
        
        String url = RequestType.GET_CHARGE.getSecondaryUrl();
        Logger.logError("doJinDongCharge() Request_Url - " + url);
        
        final String response = NetRequester.getInstance(context).sendRequest(RequestType.GET_CHARGE, true, object.toString());
        JsonParser.parseNamedObject(SessionManager.class, response);
        
        if (response == null || "".equals(response))
            return null;
        
        Logger.logError("doJinDongCharge() Response Jason -" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject == null)
                return null;
            JdChargeResponse chargeSimpleResponse = new JdChargeResponse();
            chargeSimpleResponse.fromJson(jsonObject);
            return chargeSimpleResponse;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * 上传支付结果
     * 
     * @param request
     * @param resultInfo
     * @param smsPayInfo
     * @param telecomPayInfo
     */
    public String returnChargeResult(PayRequest request,
            ChargeResultInfo resultInfo,
            SmsPayInfo smsPayInfo, TelecomPayInfo telecomPayInfo) {
        // All four objects are combined into one result report, and buildFullPayRequest decides
        // how the SMS and telecom parts are used. The reply is passed to parseNamedObject, logged,
        // and returned raw.
        JSONObject reqObj = RequestBuilder.getInstance(context).buildFullPayRequest(request, resultInfo, smsPayInfo, telecomPayInfo);
        Logger.logDebug("支付返回结果 Request_Jason：" + reqObj.toString());
        String url = RequestType.RETURN_CHARGERESULT.getSecondaryUrl();
        Logger.logDebug("Request_Url：" + url);
        String rsp = NetRequester.getInstance(context).sendRequest(RequestType.RETURN_CHARGERESULT, true, reqObj.toString());
        JsonParser.parseNamedObject(SessionManager.class, rsp);
        Logger.logDebug("rsp：" + rsp);
        return rsp;
    }
    
    /**
     * 按行读取指定地址返回的内容
     * 
     * @param fetchUrl
     */
    public List fetchLines(String fetchUrl) {
        // A null or empty URL returns null before any client is obtained, so callers get null
        // here, not an empty list.
        if (fetchUrl == null || fetchUrl.length() == 0) {
            return null;
        }
        
        // A raw List that only ever receives String lines.
        List list = new ArrayList();

        // NetworkUtil supplies the client for this context. A null client abandons the fetch with
        // null.
        HttpClient cliet = NetworkUtil.getHttpClient(context);
        if (cliet == null) {
            return null;
        }
        
        HttpGet get = new HttpGet(fetchUrl);
        BufferedReader reader = null;
        try {
            HttpResponse responce = cliet.execute(get);
            int status = responce.getStatusLine().getStatusCode();
            
            Logger.logDebug("status == " + status);
            
            // Only status 200 produces a list. Any other status falls through to the final null,
            // so a 404 and a network failure look the same to the caller.
            if (status == HttpStatus.SC_OK) {
                reader = new BufferedReader(new InputStreamReader(responce.getEntity().getContent()));
                
                String lineStr = "";
                // readLine strips line terminators and returns null at the end of the stream, and
                // each non-null line is appended in order. Example: the body "a\nb\n" gives ["a",
                // "b"], and an empty body gives an empty list, not null.
                while (true) {
                    lineStr = reader.readLine();
                    Logger.logError("----lx----" + lineStr);
                    if (lineStr == null) {
                        break;
                    }
                    
                    list.add(lineStr);
                }
                
                reader.close();
                
                return list;
            } 
        } catch (ClientProtocolException e) {
            Logger.logDebug(e.getMessage());
            return null;
        } catch (IOException e) {
            Logger.logDebug(e.getMessage());
            return null;
        }
        
        return null;
    }

    /**
     * 获取SMS通道信息
     * 
     * @param request
     * @param smsChannelInfo
     */
    public String getSmsChannelInfo(PayRequest request, SmsChannel smsChannelInfo) {
        // The SMS channel body is built from the pay request and channel info, and this reply is
        // returned raw without being passed to parseNamedObject.
        JSONObject object = RequestBuilder.getInstance(context).buildSmsChannelRequest(request, smsChannelInfo);
        Logger.logDebug("获取SMS通道信息  Request_Jason：" + object.toString());
        String url = RequestType.GET_SMS_CHANNELINFO.getSecondaryUrl();
        Logger.logDebug("Request_Url：" + url);
        String response = NetRequester.getInstance(context).sendRequest(RequestType.GET_SMS_CHANNELINFO,
                true, object.toString());
        return response;
    }

    /**
     * 短信支付获取订单号
     * 
     * @param request
     * @param smsInfo
     */
    public String getChargeOrderBySms(PayRequest request, SmsPayInfo smsInfo) {
        // Follows the same GET_CHARGE path and parseNamedObject step as the other order calls,
        // with the body from buildSmsPayRequest.
        JSONObject object = RequestBuilder.getInstance(context).buildSmsPayRequest(request, smsInfo);
        Logger.logDebug("非卡类获取订单号 Request_Jason：" + object.toString());
        String url = RequestType.GET_CHARGE.getSecondaryUrl();
        Logger.logDebug("Request_Url：" + url);
        String rsp = NetRequester.getInstance(context).sendRequest(RequestType.GET_CHARGE, true, object.toString());
        JsonParser.parseNamedObject(SessionManager.class, rsp);
        return rsp;
    }

    /**
     * 第三次获取指令
     * 
     * @param request
     * @param smsInfo
     * @param thirdData
     */
    public String getThirdCommand(PayRequest request, SmsPayInfo smsInfo,
            ThirdPartyCommand thirdData) {
        // The confirm body combines the pay request, the SMS info and the third-party command
        // data. Like getSmsChannelInfo, the reply is returned raw.
        JSONObject object = RequestBuilder.getInstance(context).buildSmsConfirmRequest(request, smsInfo, thirdData);
        Logger.logDebug("第三次获取指令 Request_Jason：" + object.toString());
        String url = RequestType.GET_THIRD_COMMAND.getSecondaryUrl();
        Logger.logDebug("Request_Url：" + url);
        String response = NetRequester.getInstance(context).sendRequest(RequestType.GET_THIRD_COMMAND, true,
                object.toString());
        return response;
    }

    /**
     * 上报用户角色接口
     * 
     * @param request
     */
    public ResultInfo recordUserRole(PayRequest request) {
        // The body comes from LoginRequestFactory.buildPayParams but is sent with the flag true
        // and logged with the secondary URL, like the payment calls. The reply is mapped into
        // ResultInfo like an account call, with null when none came back.
        JSONObject object = LoginRequestFactory.getInstance(context).buildPayParams(request);
        Logger.logErrorWithTag("doRecordUserRole() - Request_Jason", object
                .toString());
        Logger.logErrorWithTag("doRecordUserRole() - Request_Url",
                RequestType.RECORD_USERROLE.getSecondaryUrl());
        
        final String response = NetRequester.getInstance(context).sendRequest(RequestType.RECORD_USERROLE, true,
                object.toString());
        
        if (response == null)
            return null;
        
        Logger.logErrorWithTag("doRecordUserRole() - Response_Jason_String", response);
        return JsonParser.parseObject(ResultInfo.class, response);
    }

}
