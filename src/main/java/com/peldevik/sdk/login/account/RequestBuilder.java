/*
 * Builds the JSON bodies for login and payment calls from one shared builder. Each build method
 * starts a new JSONObject with the device and run info held since construction, plus the session
 * read from SessionManager at call time. It then adds each non-null payload under the key that
 * payload reports through getJsonKey. Only the SMS channel request also carries the display info.
 * Callers get the builder through getInstance before any build call.
 */
package com.peldevik.sdk.login.account;

import android.content.Context;

import com.peldevik.sdk.common.entity.DeviceInfo;
import com.peldevik.sdk.common.entity.DisplayInfo;
import com.peldevik.sdk.common.entity.RunInfo;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.pay.common.entity.ChargeRequest;
import com.peldevik.sdk.pay.common.entity.ChargeResultInfo;
import com.peldevik.sdk.pay.common.entity.ChargeStyleRequest;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.TelecomPayInfo;
import com.peldevik.sdk.pay.sms.entity.SmsChannel;
import com.peldevik.sdk.pay.sms.entity.SmsPayInfo;
import com.peldevik.sdk.pay.sms.entity.ThirdPartyCommand;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
	/**
	 * Kept from the first getInstance call and used only by the constructor to build the device
	 * and display info.
	 */
	private Context context;

	/**
	 * Single shared builder, created lazily by getInstance and never reset.
	 */
	private static RequestBuilder instance = null;

	/**
	 * These three entities are created once in the constructor and shared by every build call;
	 * this class never replaces them.
	 */
	private DeviceInfo deviceInfo;
	private RunInfo clientInfo;
	private DisplayInfo packageInfo;

	private RequestBuilder(Context context) {
		this.context = context;
		this.deviceInfo = new DeviceInfo(this.context);
		this.clientInfo = new RunInfo();
		this.packageInfo = new DisplayInfo(this.context);
	}

	/**
	 * Synchronized so two threads can't both see null and create two builders. A Context passed on
	 * any later call is ignored, because the first one is kept.
	 */
	public synchronized static RequestBuilder getInstance(Context context) {
		if (instance == null)
			instance = new RequestBuilder(context);
		return instance;
	}

	/**
	 * Body with device, run info and session, plus the charge style request when given.
	 */
	public JSONObject buildRequest(ChargeStyleRequest styleRequest) {
		JSONObject requestObj = null;
		try {
			requestObj = new JSONObject();

			requestObj.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			requestObj.put(clientInfo.getJsonKey(), clientInfo.toJson());
			// The session is read on every call, so a session stored after the builder was created
			// still shows up here. Its key is the fixed string "Session" rather than a getJsonKey
			// value.
			requestObj.put("Session", SessionManager.readSessionJson());
			// A null payload leaves its key out of the body instead of writing a JSON null.
			if (styleRequest != null) {
				requestObj.put(styleRequest.getJsonKey(), styleRequest.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return requestObj;
	}
	
	/**
	 * Produces the same shape as buildSimpleRequest: the shared header plus the pay request when
	 * it is non-null.
	 */
	public JSONObject buildSessionRequest(PayRequest payRequest) {
		JSONObject requestObj = null;
		try {
			requestObj = new JSONObject();

			requestObj.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			requestObj.put(clientInfo.getJsonKey(), clientInfo.toJson());
			requestObj.put("Session", SessionManager.readSessionJson());
			if (payRequest != null) {
				requestObj.put(payRequest.getJsonKey(), payRequest.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return requestObj;
	}

	/**
	 * Shared header plus the pay request and the charge request, each only when non-null.
	 */
	public JSONObject buildPayItemRequest(PayRequest payRequest,
			ChargeRequest chargeRequest) {
		JSONObject requestObj = null;
		try {
			requestObj = new JSONObject();

			requestObj.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			requestObj.put(clientInfo.getJsonKey(), clientInfo.toJson());
			requestObj.put("Session", SessionManager.readSessionJson());
			if (payRequest != null) {
				requestObj.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			if (chargeRequest != null) {
				requestObj.put(chargeRequest.getJsonKey(),
						chargeRequest.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestObj;
	}

	/**
	 * Shared header plus the pay request and the telecom pay info, each only when non-null.
	 */
	public JSONObject buildOrderRequest(PayRequest payRequest,
			TelecomPayInfo telecomPayInfo) {
		JSONObject requestObj = null;
		try {
			requestObj = new JSONObject();

			requestObj.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			requestObj.put(clientInfo.getJsonKey(), clientInfo.toJson());
			requestObj.put("Session", SessionManager.readSessionJson());
			if (payRequest != null) {
				requestObj.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			if (telecomPayInfo != null) {
				requestObj.put(telecomPayInfo.getJsonKey(),
						telecomPayInfo.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestObj;
	}

	/**
	 * With a null payRequest, the body holds just the device, run info and session keys.
	 */
	public JSONObject buildSimpleRequest(PayRequest payRequest) {
		JSONObject requestObj = null;
		try {
			requestObj = new JSONObject();

			requestObj.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			requestObj.put(clientInfo.getJsonKey(), clientInfo.toJson());
			requestObj.put("Session", SessionManager.readSessionJson());
			if (payRequest != null) {
				requestObj.put(payRequest.getJsonKey(), payRequest.toJson());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestObj;
	}

	/**
	 * Adds up to four payloads in a fixed order. JSONObject.put replaces an existing key, so if
	 * two payloads reported the same key, the one put later would win.
	 */
	public JSONObject buildFullPayRequest(PayRequest payRequest,
			ChargeResultInfo chargeResult, SmsPayInfo smsPayInfo,
			TelecomPayInfo telecomPayInfo) {
		JSONObject requestObj = null;
		try {
			requestObj = new JSONObject();

			requestObj.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			requestObj.put(clientInfo.getJsonKey(), clientInfo.toJson());
			requestObj.put("Session", SessionManager.readSessionJson());
			if (payRequest != null) {
				requestObj.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			if (chargeResult != null) {
				requestObj.put(chargeResult.getJsonKey(),
						chargeResult.toJson());
			}
			if (smsPayInfo != null) {
				requestObj.put(smsPayInfo.getJsonKey(), smsPayInfo.toJson());
			}
			if (telecomPayInfo != null) {
				requestObj.put(telecomPayInfo.getJsonKey(),
						telecomPayInfo.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestObj;
	}

	/**
	 * Shared header plus the pay request and the SMS pay info, each only when non-null.
	 */
	public JSONObject buildSmsPayRequest(PayRequest payRequest,
			SmsPayInfo smsPayInfo) {
		JSONObject requestObj = null;
		try {
			requestObj = new JSONObject();

			requestObj.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			requestObj.put(clientInfo.getJsonKey(), clientInfo.toJson());
			requestObj.put("Session", SessionManager.readSessionJson());
			if (payRequest != null) {
				requestObj.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			if (smsPayInfo != null) {
				requestObj.put(smsPayInfo.getJsonKey(), smsPayInfo.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestObj;
	}

	/**
	 * The only builder that also sends the display info created from the Context at construction.
	 */
	public JSONObject buildSmsChannelRequest(PayRequest payRequest,
			SmsChannel smsChannel) {
		JSONObject requestObj = null;
		try {
			requestObj = new JSONObject();

			requestObj.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			requestObj.put(clientInfo.getJsonKey(), clientInfo.toJson());
			// Written before the session, but key order does not matter in the resulting
			// JSONObject.
			requestObj.put(packageInfo.getJsonKey(), packageInfo.toJson());
			requestObj.put("Session", SessionManager.readSessionJson());
			if (payRequest != null) {
				requestObj.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			if (smsChannel != null) {
				requestObj.put(smsChannel.getJsonKey(), smsChannel.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestObj;
	}

	/**
	 * Shared header plus the pay request, the SMS pay info and the third-party command, each only
	 * when non-null.
	 */
	public JSONObject buildSmsConfirmRequest(PayRequest payRequest,
			SmsPayInfo smsPayInfo, ThirdPartyCommand thirdPartyCommand) {
		JSONObject requestObj = null;
		try {
			requestObj = new JSONObject();

			requestObj.put(deviceInfo.getJsonKey(), deviceInfo.toJson());
			requestObj.put(clientInfo.getJsonKey(), clientInfo.toJson());
			requestObj.put("Session", SessionManager.readSessionJson());
			if (payRequest != null) {
				requestObj.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			if (smsPayInfo != null) {
				requestObj.put(smsPayInfo.getJsonKey(), smsPayInfo.toJson());
			}
			if (thirdPartyCommand != null) {
				requestObj.put(thirdPartyCommand.getJsonKey(),
						thirdPartyCommand.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestObj;
	}
}
