/*
 * Resolves a TelephonyManager for a service name, routing the sentinel name "SpreadDoubleSim"
 * through the internal PhoneFactory to get the second phone's real service name; any exception is
 * logged and yields null.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * @功能描述:Telphony Manager 工厂
 */
class TelephonyManagerFactory {
	private TelephonyManagerFactory() {

	}

	/**
	 * 根据服务查询获得TelephonyManager
	 * 
	 * @param context
	 * @param serviceName
	 * @return
	 */
	public static TelephonyManager createTelephonyManager(Context context,
			String serviceName) {
		TelephonyManager telephonyManager = null;

		try {
			// A null serviceName throws here and ends in the catch, returning null; the literal
			// must match DeviceIdCollector.SPREAD_DOUBLE_SIM.
			if (serviceName.equals("SpreadDoubleSim")) {
				Class phoneFactory = Class
						.forName("com.android.internal.telephony.PhoneFactory");

				// Called as a static method with base "phone" and index 1, asking for the service
				// name of the second phone.
				String SPREAD_DOUBLE_SIM_SERVICE_NAME = (String) phoneFactory
						.getMethod("getServiceName",
								new Class[] { String.class, int.class })
						.invoke(phoneFactory,
								new Object[] { "phone", Integer.valueOf(1) });

				telephonyManager = DeviceIdCollector
						.getTelephonyManagerByService(context,
								SPREAD_DOUBLE_SIM_SERVICE_NAME);
				Logger.logDebug("SPREAD_DOUBLE_SIM_SERVICE_NAME : "
						+ SPREAD_DOUBLE_SIM_SERVICE_NAME);
			} else {
				telephonyManager = DeviceIdCollector
						.getTelephonyManagerByService(context, serviceName);
			}

		} catch (Exception e) {
			Logger.logDebug("Invoke TelephonyManagerFactory factory fail,"
					+ e.getMessage());
		}

		return telephonyManager;
	}

}
