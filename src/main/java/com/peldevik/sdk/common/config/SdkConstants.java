/*
 * Fixed file paths and lookup keys shared across the SDK as compile-time string constants.
 */
package com.peldevik.sdk.common.config;

/**
 *define some constants
 * 
 */
public class SdkConstants {

	public static final String NDQ_FILE_PATH = "/Android/data/code/NDQ.DAT";

	public static final String CAS_FILE_PATH = "/Android/data/code/sdk/CAS.DAT";

	public static final String NDQ_KEY = "ndq";

	public static final String THIRD_SWITCH_KEY = "THIRDSWITCH";

	public static final String YAYA_SWITCH_KEY = "yayaSwitch";

	public static final String AIPAI_SWITCH_KEY = "aipaiSwitch";
	
	

}
