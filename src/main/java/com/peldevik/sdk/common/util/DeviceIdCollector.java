/*
 * Gathers the device identifiers and subscriber identifiers of every SIM slot it can reach, plus
 * the SIM operator code and the network operator name. getDeviceIds and getSubscriberIds follow
 * the same pipeline. First they query each name in SERVICE_NAMES through TelephonyManagerFactory,
 * then four reflective probes of vendor dual-SIM interfaces, each returning a list or null.
 * Results pass through isValidImei and are deduplicated as the keys of a HashMap. Lookups through
 * getDefaultTelephonyManager and getTelephonyManagerByService need READ_PHONE_STATE; without it
 * they give null and that source adds nothing.
 */
package com.peldevik.sdk.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述:获取设备IMEI、IMSI
 */
public class DeviceIdCollector {
	/**
	 * Sentinel service name: TelephonyManagerFactory matches the same literal and resolves the
	 * real second-phone service name reflectively instead of passing this text to
	 * getSystemService.
	 */
	private static final String SPREAD_DOUBLE_SIM = "SpreadDoubleSim";

	/**
	 * Query selectors for the reflective probes: 0 picks device-id methods and 1 picks
	 * subscriber-id methods; any other value makes a probe return an empty list or null.
	 */
	private static final int QUERY_DEVICE_ID = 0;
	private static final int QUERY_SUBSCRIBER_ID = 1;
	/**
	 * Names tried in this order by both public collectors; the last entry is the sentinel above,
	 * not a real service.
	 */
	private static String[] SERVICE_NAMES = new String[]{"phone", "phone1", "phone2", SPREAD_DOUBLE_SIM};

	/**
	 * Returns the standard "phone" TelephonyManager, or null when context is null, the permission
	 * is not granted, or the service is not a TelephonyManager; every reflective probe except
	 * getMSimIds starts from it.
	 */
	private static TelephonyManager getDefaultTelephonyManager(Context context) {
		if (context == null) {
			return null;
		}

		int rslt = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
		if (rslt != PackageManager.PERMISSION_GRANTED) {
			return null;
		}

		Object object = context.getSystemService("phone");
		if (object instanceof TelephonyManager)
			return (TelephonyManager) object;

		return null;
	}

	/**
	 * Same checks as getDefaultTelephonyManager but for any service name; package-private so
	 * TelephonyManagerFactory can call it.
	 */
	static TelephonyManager getTelephonyManagerByService(Context context, String serviceName) {
		if (context == null) {
			return null;
		}

		int rslt = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
		if (rslt != PackageManager.PERMISSION_GRANTED) {
			return null;
		}

		Object object = context.getSystemService(serviceName);
		if (object instanceof TelephonyManager)
			return (TelephonyManager) object;

		return null;
	}

	/**
	 * 收集设备标识码(一般是IMEI)
	 * 
	 * @param context
	 * @return
	 */
	public static List getDeviceIds(Context context) {
		// Keys of this map act as a set, so an id reported by several sources, e.g. the same IMEI
		// from "phone" and from getPhoneConstantsIds, appears once.
		Map set = new HashMap();
		List deviceIds = new ArrayList();
		List tempIds = new ArrayList();

		// 通过常规方法获得IMEI
		for (String serviceName : SERVICE_NAMES) {
			// A null manager (absent service, no permission, or failed sentinel resolution) just
			// skips that name.
			TelephonyManager telephonyManager = TelephonyManagerFactory.createTelephonyManager(context, serviceName);
			if (null != telephonyManager) {
				String devId = telephonyManager.getDeviceId();
				// Validation runs on the trimmed value but the untrimmed string is what gets
				// stored and later used as the map key.
				if (devId != null && isValidImei(devId.trim())) {
					tempIds.add(devId);
				}

			}
		}

		// 通过反射的手段获得IMEI
		List imeiList = getMSimIds(context, QUERY_DEVICE_ID);
		// Each probe returns null when its interface is absent or any call throws, and an empty
		// list when no slot gives a valid id; both cases are skipped.
		if (imeiList != null && imeiList.size() > 0) {
			tempIds.addAll(imeiList);
		}

		imeiList = getGeminiIdsByMethod(context, QUERY_DEVICE_ID);
		if (imeiList != null && imeiList.size() > 0) {
			tempIds.addAll(imeiList);
		}

		imeiList = getGeminiDefaultIds(context, QUERY_DEVICE_ID);
		if (imeiList != null && imeiList.size() > 0) {
			tempIds.addAll(imeiList);
		}

		imeiList = getPhoneConstantsIds(context, QUERY_DEVICE_ID);
		if (imeiList != null && imeiList.size() > 0) {
			tempIds.addAll(imeiList);
		}

		// 不能添加重复的IMEI
		for (String imei : (List<String>) tempIds) {
			// Probe results are already trimmed and validated; this check matters for the
			// untrimmed strings from the service loop.
			if (imei != null && isValidImei(imei.trim())) {
				set.put(imei, "");
			}
		}

		// Keys come out in HashMap iteration order, which is unspecified, so the result does not
		// reflect slot or probe order.
		for (String placeHolder : (Set<String>) set.keySet()) {
			deviceIds.add(placeHolder);
		}

		return deviceIds;
	}

	/**
	 * 收集设备整合码(一般是IMSI)
	 * 
	 * @param context
	 * @return
	 */
	public static List getSubscriberIds(Context context) {
		// Mirrors getDeviceIds with getSubscriberId and QUERY_SUBSCRIBER_ID; subscriber ids face
		// the same length and repeated-character rule as IMEIs.
		Map set = new HashMap();
		List subscriberIds = new ArrayList();
		List tempIds = new ArrayList();

		// 通过常规方法获得IMSI
		for (String serviceName : SERVICE_NAMES) {
			TelephonyManager telephonyManager = TelephonyManagerFactory.createTelephonyManager(context, serviceName);
			if (null != telephonyManager) {
				String devId = telephonyManager.getSubscriberId();
				if (devId != null && isValidImei(devId.trim())) {
					tempIds.add(devId);
				}
			}
		}

		// 通过反射的方法获得IMSI
		List imsiList = getMSimIds(context, QUERY_SUBSCRIBER_ID);
		if (imsiList != null && imsiList.size() > 0) {
			tempIds.addAll(imsiList);
		}

		imsiList = getGeminiIdsByMethod(context, QUERY_SUBSCRIBER_ID);
		if (imsiList != null && imsiList.size() > 0) {
			tempIds.addAll(imsiList);
		}

		imsiList = getGeminiDefaultIds(context, QUERY_SUBSCRIBER_ID);
		if (imsiList != null && imsiList.size() > 0) {
			tempIds.addAll(imsiList);
		}

		imsiList = getPhoneConstantsIds(context, QUERY_SUBSCRIBER_ID);
		if (imsiList != null && imsiList.size() > 0) {
			tempIds.addAll(imsiList);
		}

		// 不能添加重复的IMSI
		for (String imsi : (List<String>) tempIds) {
			if (imsi != null && isValidImei(imsi.trim())) {
				set.put(imsi, "");
			}
		}

		for (String placeHolder : (Set<String>) set.keySet()) {
			subscriberIds.add(placeHolder);
		}

		return subscriberIds;
	}

	/**
	 * 判断是否为相同的字符
	 * 
	 * @param strVal
	 * @return
	 */
	private static Boolean isAllSameChar(String strVal) {
		// Compares every character with the first; null returns false, while an empty string
		// returns true because the loop never runs, e.g. "111111111111" gives true.
		if (strVal == null) {
			return false;
		} else {
			char tmpChar = '0';
			if (strVal.length() > 0) {
				tmpChar = strVal.charAt(0);
			}
			Boolean flag = true;

			for (int i = 0; i < strVal.length(); i++) {
				if (tmpChar != strVal.charAt(i)) {
					flag = false;
					break;
				}
			}

			return flag;
		}
	}

	/**
	 * IMEI号规则验证 1、非完全相同字符; 2、长度必须大于10位小于20位
	 * 
	 * @param imei
	 * @return 是否通过验证
	 */
	public static Boolean isValidImei(String imei) {
		// Accepts lengths 11 through 19 whose characters are not all identical: "123456789012345"
		// passes, "000000000000000" fails, and any 10-character string fails.
		if (imei == null) {
			return false;
		}

		Integer length = imei.length();
		if (length.intValue() > 10 && length.intValue() < 20 && !isAllSameChar(imei.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * Calls hidden per-slot methods getDeviceIdGemini or getSubscriberIdGemini on
	 * TelephonyManager, with slot indices read from the internal Phone class when present.
	 */
	private static List getGeminiIdsByMethod(Context context, int QUERY_TYPE) {
		Integer GEMINI_SIM_1 = 0;
		Integer GEMINI_SIM_2 = 1;
		try {
			TelephonyManager manager = getDefaultTelephonyManager(context);
			if (manager == null) {
				return null;
			}

			Class PHONE_CLASS = Class.forName("com.android.internal.telephony.Phone");
			Field PHONE_ID_SIM1 = null;
			Field PHONE_ID_SIM2 = null;

			try {
				// If either constant cannot be read, the catch resets both slots to 0 and 1, even
				// when the first field was found.
				PHONE_ID_SIM1 = PHONE_CLASS.getField("GEMINI_SIM_1");
				PHONE_ID_SIM1.setAccessible(true);
				GEMINI_SIM_1 = (Integer) PHONE_ID_SIM1.get(null);

				PHONE_ID_SIM2 = PHONE_CLASS.getField("GEMINI_SIM_2");
				PHONE_ID_SIM2.setAccessible(true);
				GEMINI_SIM_2 = (Integer) PHONE_ID_SIM2.get(null);
			} catch (Exception ex) {
				// 取不到时使用默认卡槽编号
				GEMINI_SIM_1 = 0;
				GEMINI_SIM_2 = 1;
			}

			String queryMethod = "";
			if (QUERY_TYPE == QUERY_DEVICE_ID) {
				queryMethod = "getDeviceIdGemini";
			} else if (QUERY_TYPE == QUERY_SUBSCRIBER_ID) {
				queryMethod = "getSubscriberIdGemini";
			}
			// getDeclaredMethod only finds a method declared on TelephonyManager itself taking one
			// int; an empty name (unknown query type) throws and the probe returns null.
			Method getIdsGemini = TelephonyManager.class.getDeclaredMethod(queryMethod, new Class[]{int.class});
			// A slot that returns null makes trim throw, so the whole probe returns null even if
			// the other slot had a valid id.
			String id1 = ((String) getIdsGemini.invoke(manager, new Object[]{GEMINI_SIM_1}));
			id1 = id1.trim();
			String id2 = ((String) getIdsGemini.invoke(manager, new Object[]{GEMINI_SIM_2}));
			id2 = id2.trim();

			List ids = new ArrayList();
			if (isValidImei(id1)) {
				ids.add(id1);
			}

			if (isValidImei(id2)) {
				ids.add(id2);
			}

			return ids;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Obtains a separate TelephonyManager per slot through a hidden getDefault(int), then asks
	 * each with the public no-argument getters; slot indices follow the same Phone constant
	 * fallback as getGeminiIdsByMethod.
	 */
	private static List getGeminiDefaultIds(Context context, int QUERY_TYPE) {
		Integer GEMINI_SIM_1 = 0;
		Integer GEMINI_SIM_2 = 1;
		try {
			TelephonyManager manager = getDefaultTelephonyManager(context);
			if (manager == null) {
				return null;
			}

			Class PHONE_CLASS = Class.forName("com.android.internal.telephony.Phone");
			Field PHONE_ID_SIM1 = null;
			Field PHONE_ID_SIM2 = null;

			try {
				PHONE_ID_SIM1 = PHONE_CLASS.getField("GEMINI_SIM_1");
				PHONE_ID_SIM1.setAccessible(true);
				GEMINI_SIM_1 = (Integer) PHONE_ID_SIM1.get(null);

				PHONE_ID_SIM2 = PHONE_CLASS.getField("GEMINI_SIM_2");
				PHONE_ID_SIM2.setAccessible(true);
				GEMINI_SIM_2 = (Integer) PHONE_ID_SIM2.get(null);
			} catch (Exception ex) {
				// 取不到时使用默认卡槽编号
				GEMINI_SIM_1 = 0;
				GEMINI_SIM_2 = 1;
			}

			// getMethod also finds inherited public methods; passing manager as receiver works
			// whether getDefault is static or an instance method.
			Method getDefaultTelephonyManager = TelephonyManager.class.getMethod("getDefault", new Class[]{int.class});
			TelephonyManager manager1 = (TelephonyManager) getDefaultTelephonyManager.invoke(manager, new Object[]{GEMINI_SIM_1});

			TelephonyManager manager2 = (TelephonyManager) getDefaultTelephonyManager.invoke(manager, new Object[]{GEMINI_SIM_2});

			String code1 = "";
			String code2 = "";
			if (QUERY_TYPE == QUERY_DEVICE_ID) {
				code1 = manager1.getDeviceId();
				code1 = code1.trim();
				code2 = manager2.getDeviceId();
				code2 = code2.trim();
			} else if (QUERY_TYPE == QUERY_SUBSCRIBER_ID) {
				code1 = manager1.getSubscriberId();
				code1 = code1.trim();
				code2 = manager2.getSubscriberId();
				code2 = code2.trim();
			}

			List ids = new ArrayList();
			if (isValidImei(code1)) {
				ids.add(code1);
			}

			if (isValidImei(code2)) {
				ids.add(code2);
			}

			return ids;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Uses hidden int-argument overloads getDeviceId(int) or getSubscriberId(int), with slot ids
	 * from PhoneConstants SIM_ID_1 and SIM_ID_2, falling back to 0 and 1.
	 */
	private static List getPhoneConstantsIds(Context context, int QUERY_TYPE) {
		Integer SIM_ID_1 = 0;
		Integer SIM_ID_2 = 1;
		try {
			TelephonyManager manager = getDefaultTelephonyManager(context);
			if (manager == null) {
				return null;
			}

			Class phoneConstantsClass = Class.forName("com.android.internal.telephony.PhoneConstants");
			Field SIM_ID_1Field = null;
			Field SIM_ID_2Field = null;

			try {
				SIM_ID_1Field = phoneConstantsClass.getField("SIM_ID_1");
				SIM_ID_1Field.setAccessible(true);
				SIM_ID_1 = (Integer) SIM_ID_1Field.get(null);

				SIM_ID_2Field = phoneConstantsClass.getField("SIM_ID_2");
				SIM_ID_2Field.setAccessible(true);
				SIM_ID_2 = (Integer) SIM_ID_2Field.get(null);
			} catch (Exception ex) {
				// 取不到时使用默认卡槽编号
				SIM_ID_1 = 0;
				SIM_ID_2 = 1;
			}

			String id1 = "";
			String id2 = "";
			if (QUERY_TYPE == QUERY_DEVICE_ID) {
				Method getDeviceId = TelephonyManager.class.getDeclaredMethod("getDeviceId", new Class[]{int.class});
				// The Integer slot id is passed through invoke's varargs as the single argument.
				id1 = (String) getDeviceId.invoke(manager, SIM_ID_1);
				id1 = id1.trim();
				id2 = (String) getDeviceId.invoke(manager, SIM_ID_2);
				id2 = id2.trim();
			} else if (QUERY_TYPE == QUERY_SUBSCRIBER_ID) {
				Method getSubscriberId = TelephonyManager.class.getDeclaredMethod("getSubscriberId", new Class[]{int.class});
				id1 = (String) getSubscriberId.invoke(manager, SIM_ID_1);
				id1 = id1.trim();
				id2 = (String) getSubscriberId.invoke(manager, SIM_ID_2);
				id2 = id2.trim();
			}

			List ids = new ArrayList();
			if (isValidImei(id1)) {
				ids.add(id1);
			}

			if (isValidImei(id2)) {
				ids.add(id2);
			}

			return ids;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 全网通平板/双卡手机，调用系统提供的隐藏接口取值。android.telephony.MSimTelephonyManager
	 * 
	 * @param context
	 * @return
	 */
	public static List getMSimIds(Context context, int QUERY_TYPE) {
		// Does not go through getDefaultTelephonyManager; it returns null if the class or the
		// "phone_msim" service is absent, or if any call throws, e.g. a null context or a null id
		// before trim.
		try {

			Class msimTelephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
			Object msimTelephonyService = context.getSystemService("phone_msim");
			if (msimTelephonyService == null) {
				return null;
			}
			// Slot indices here are fixed at 0 and 1 rather than read from system constants.
			Integer simId1 = Integer.valueOf(0);
			Integer simId2 = Integer.valueOf(1);

			String code1 = "";
			String code2 = "";
			if (QUERY_TYPE == QUERY_DEVICE_ID) {
				Method msimGetDeviceId = msimTelephonyManager.getMethod("getDeviceId", new Class[]{int.class});
				code1 = (String) msimGetDeviceId.invoke(msimTelephonyService, new Object[]{simId1});
				code1 = code1.trim();
				code2 = (String) msimGetDeviceId.invoke(msimTelephonyService, new Object[]{simId2});
				code2 = code2.trim();
			} else if (QUERY_TYPE == QUERY_SUBSCRIBER_ID) {
				Method msimGetSubscriberId = msimTelephonyManager.getMethod("getSubscriberId", new Class[]{int.class});
				code1 = (String) msimGetSubscriberId.invoke(msimTelephonyService, new Object[]{simId1});
				code1 = code1.trim();
				code2 = (String) msimGetSubscriberId.invoke(msimTelephonyService, new Object[]{simId2});
				code2 = code2.trim();
			}

			List ids = new ArrayList();
			if (isValidImei(code1)) {
				ids.add(code1);
			}

			if (isValidImei(code2)) {
				ids.add(code2);
			}

			return ids;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Gives "" when no permitted manager exists, otherwise the value getSimOperator reports, which
	 * may itself be empty.
	 */
	public static String getSimOperator(Context context) {
		String simOperator = "";

		TelephonyManager telManager = getDefaultTelephonyManager(context);
		if (telManager == null) {
			return "";
		}
		simOperator = telManager.getSimOperator();
		return simOperator;
	}

	/**
	 * Same "" fallback as getSimOperator when no permitted manager is available.
	 */
	public static String getNetworkOperatorName(Context context) {
		TelephonyManager teliManager = getDefaultTelephonyManager(context);
		if (teliManager == null) {
			return "";
		}
		return teliManager.getNetworkOperatorName();
	}

}
