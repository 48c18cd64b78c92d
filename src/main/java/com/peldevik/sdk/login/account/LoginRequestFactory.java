/*
 * Builds the JSON request bodies for login, registration, verification code, password change,
 * binding and payment calls. Every builder starts with the device and run-info sections. It then
 * adds the display section and/or the saved session where the request needs them, and nests one
 * request-specific object under a fixed key. One shared instance holds the three info objects, so
 * each call serializes their state at that moment. JSONException is caught and printed, so callers
 * get a non-null object that may be only partly filled instead of an exception.
 */
package com.peldevik.sdk.login.account;

import android.content.Context;

import com.peldevik.sdk.common.entity.DeviceInfo;
import com.peldevik.sdk.common.entity.DisplayInfo;
import com.peldevik.sdk.common.entity.RunInfo;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.login.request.BindInfoRequest;
import com.peldevik.sdk.login.request.GameLoginRequest;
import com.peldevik.sdk.login.request.UpdatePwdRequest;
import com.peldevik.sdk.login.request.UserRegRequest;
import com.peldevik.sdk.login.request.VerifyCodeRequest;
import com.peldevik.sdk.pay.common.entity.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestFactory {

	/**
	 * The only instance, created lazily by getInstance(Context) while the class lock is held.
	 */
	private static LoginRequestFactory getInstance = null;
	private DeviceInfo deviceInfo = null;
	private RunInfo sdkInfo;
	private DisplayInfo appInfo;
	private Context context;

	/**
	 * Reached only through getInstance, so the Context passed on the first call is the one kept by
	 * this field and by the info objects for the life of the instance.
	 */
	private LoginRequestFactory(Context context) {
		this.context = context;
		deviceInfo = new DeviceInfo(this.context);
		sdkInfo = new RunInfo();
		appInfo = new DisplayInfo(this.context);
	}

	public synchronized static LoginRequestFactory getInstance(Context context) {
		// The first call builds the instance. Every later call reuses it and only refreshes the
		// IMSI in deviceInfo with the new context, so a different Context never replaces the
		// stored one.
		if (getInstance == null) {
			getInstance = new LoginRequestFactory(context);
		} else {
			getInstance.deviceInfo.refreshImsi(context);
		}
		return getInstance;
	}

	public JSONObject buildGameLogin(GameLoginRequest request) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// The payload holds the device, run and display sections. "GameLogin" is added only
			// when request is non-null, so a null request yields just the three info sections.
			json.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			json.put(sdkInfo.getJsonKey(), sdkInfo.toJson());
			json.put(appInfo.getJsonKey(), appInfo.toJson());
			if (request != null) {
				json.put("GameLogin", request.toJson());
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// The object is created before any put, so even when a put fails it comes back non-null,
		// holding whatever keys were added before the failure.
		return json;
	}

	/**
	 * 
	 * 创建一个包含基本参数的Json串（DeviceInfo + RunInfo）
	 * 
	 * @return Json串
	 */
	public JSONObject buildBaseParams() {
		// Holds only the device and run sections, with neither display info nor session, unlike
		// buildCommonParams and buildSessionBase.
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			json.put(sdkInfo.getJsonKey(), sdkInfo.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 
	 * 创建一个包含账号登陆请求信息的Json串（DeviceInfo + RunInfo + UserLogin）
	 * 
	 * @param account user account
	 * @param pwd user password
	 * @param authtype user account type
	 * @return 账号登陆请求信息的Json串
	 */
	public JSONObject buildUserLogin(String account, String pwd, int authtype,
			String thirdPartParams) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			json.put(sdkInfo.getJsonKey(), sdkInfo.toJson());
			JSONObject userLogin = new JSONObject();
			// With org.json, putting a null value removes the key, so a null account or pwd leaves
			// "a" or "b" out of the payload instead of sending null. thirdPartParams is sent under
			// "d".
			userLogin.put("a", account);
			userLogin.put("b", pwd);
			userLogin.put("c", authtype);
			// "d" is added only when thirdPartParams has non-whitespace content; for example "  "
			// trims to "" and is left out, as is null.
			if (thirdPartParams != null && !thirdPartParams.trim().equals("")) {
				userLogin.put("d", thirdPartParams);
			}
			json.put("UserLogin", userLogin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 
	 * 创建一个包含注册请求信息的Json串（DeviceInfo + RunInfo + DisplayInfo + UserReg）
	 * 
	 * @param account user account
	 * @param pwd user password
	 * @param phone mobile number
	 * @param email user email
	 * @param regType registration type
	 * @return 注册请求信息的Json串
	 */
	public JSONObject buildUserRegister(String account, String pwd,
			String phone, String email, int regType) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			json.put(sdkInfo.getJsonKey(), sdkInfo.toJson());
			json.put(appInfo.getJsonKey(), appInfo.toJson());
			// The registration fields go under "UserReg", alongside the device, run and display
			// sections.
			UserRegRequest userRegRequest = new UserRegRequest(account, pwd,
					phone, email, regType);
			json.put("UserReg", userRegRequest.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 
	 * 创建一个包含基本信息（DeviceInfo + RunInfo + DisplayInfo）
	 * 
	 * @return 设备信息Json串
	 */
	public JSONObject buildCommonParams() {
		JSONObject json = null;
		try {
			// Holds the same three sections as buildGameLogin called with a null request.
			json = new JSONObject();
			json.put(deviceInfo.getJsonKey(), deviceInfo.toJson());

			json.put(sdkInfo.getJsonKey(), sdkInfo.toJson());
			json.put(appInfo.getJsonKey(), appInfo.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 
	 * 创建一个包含验证信息的Json串（DeviceInfo + RunInfo + Session + VerifyCode）
	 * 
	 * @param phone mobile number
	 * @param vocode verify code
	 * @param verifyCodeType verify code type
	 * @return 验证信息的Json串
	 */
	public JSONObject buildVerifyCode(String phone, String vocode,
			int verifyCodeType) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			json.put(sdkInfo.getJsonKey(), sdkInfo.toJson());
			// If readSessionJson() returns null, the put removes the key, so the request goes out
			// without a "Session" entry instead of failing.
			json.put("Session",
					SessionManager.readSessionJson());

			VerifyCodeRequest request = new VerifyCodeRequest(phone, vocode,
					verifyCodeType);
			json.put("VerifyCode", request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 
	 * 创建一个包含session信息的Json串（DeviceInfo + RunInfo + Session）
	 * 
	 * @return session信息的Json串
	 */
	public JSONObject buildSessionRequest() {
		// Holds the same three sections as buildSessionBase.
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			json.put(sdkInfo.getJsonKey(), sdkInfo.toJson());
			json.put("Session",
					SessionManager.readSessionJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 
	 * 创建一个包含修改密码请求信息的Json串
	 * (DeviceInfo + RunInfo + Session + UpdatePwd)
	 * 
	 * @param account user account
	 * @param newPwd new password
	 * @param oldPwd user old password
	 * @param vocode verification code
	 * @param type request type
	 * @return 修改密码请求信息的Json串
	 */
	public JSONObject buildUpdatePwd(String account, String newPwd,
			String oldPwd, String vocode, int type) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			json.put(sdkInfo.getJsonKey(), sdkInfo.toJson());
			json.put("Session",
					SessionManager.readSessionJson());

			// Account, both passwords, code and type go to UpdatePwdRequest as given; no checks
			// happen in this method.
			UpdatePwdRequest request = new UpdatePwdRequest(account, newPwd,
					oldPwd, vocode, type);
			json.put("UpdatePwd", request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 
	 * 创建一个包含手机号码绑定请求信息的Json串 (DeviceInfo + RunInfo + Session + BindInfo)
	 * 
	 * @param userid user unique id
	 * @param phone phone number
	 * @param vcOrPwd verify code or password
	 * @param type request type
	 * @return 手机号码绑定请求信息的Json串
	 */
	public JSONObject buildBindInfo(String userid, String phone,
			String vcOrPwd, int type) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			json.put(sdkInfo.getJsonKey(), sdkInfo.toJson());
			json.put("Session",
					SessionManager.readSessionJson());

			// Added after the session section under the key "BindInfo".
			BindInfoRequest buinfo = new BindInfoRequest(userid, phone,
					vcOrPwd, type);
			json.put("BindInfo", buinfo.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 
	 * 创建一个包含session信息的基本Json串 (DeviceInfo + RunInfo + Session)
	 * 
	 * @return session信息的Json串
	 */
	public JSONObject buildSessionBase() {
		// Unlike the other builders, the object is created outside the try; the result is the
		// same, because the constructor does not throw.
		JSONObject json = new JSONObject();
		try {
			json.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			json.put(sdkInfo.getJsonKey(), sdkInfo.toJson());
			json.put("Session",
					SessionManager.readSessionJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 创建一个包含充值基本信息的Json串（DeviceInfo+RunInfo+session+PayRequest）
	 * 
	 * @param payRequest 充值请求，可为null
	 * @return 充值基本信息的Json串
	 * @see PayRequest
	 */
	public JSONObject buildPayParams(PayRequest payRequest) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			json.put(sdkInfo.getJsonKey(), sdkInfo.toJson());
			json.put("Session",
					SessionManager.readSessionJson());

			// A null payRequest is allowed and yields only the device, run and session sections.
			// Otherwise the payload goes under the key the request itself supplies.
			if (payRequest != null) {
				json.put(payRequest.getJsonKey(), payRequest.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
