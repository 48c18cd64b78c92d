/*
 * Resolves and persists device identifiers, the IMSI and a project ID for the SDK, and stores
 * small settings and contact data. resolveImsi and resolveProjectId try several stores in a fixed
 * order: an encrypted file on external storage, an older encoded file, the private "ndq"
 * preferences, and older "dq" preferences. Whichever value wins is written back to the newer
 * stores, so later calls find it in the first store they check. The newer stores are encrypted
 * through AesCipher, with preferences values also Base64-encoded. The older stores use the
 * additive encodeText/decodeText scheme. External storage is used only when hasPermission grants
 * WRITE_EXTERNAL_STORAGE and the storage state is MEDIA_MOUNTED.
 */
package com.peldevik.sdk.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Pair;

import com.peldevik.sdk.common.entity.ContactInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DeviceIdentity {
	/**
	 * Key under which the resolved project ID is kept in the "ndq" preferences, through
	 * saveToPrefs and readFromPrefs.
	 */
	private static final String projectIdKey = "projectID";
	/**
	 * Key under which the resolved IMSI is kept in the "ndq" preferences.
	 */
	private static final String imsiKey = "imsi";
	public static final String yayaTokenKey = "yayatoken";
	public static final String yayaTypeKey = "yayatype";
	public static final String yayaNameKey = "yayaname";
	public static final String yayaConsumptionTypeKey = "yayaonsumptiontype";

	/**
	 * Returns "" when READ_PHONE_STATE is not granted. Otherwise it returns the TelephonyManager
	 * device ID, or the first entry from DeviceIdCollector.getDeviceIds when that ID is null or
	 * empty.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			if (null == deviceId || deviceId.equals("")) {
				List<String> imeis = DeviceIdCollector.getDeviceIds(context);
				if (null != imeis && imeis.size() > 0) {
					deviceId = imeis.get(0);
				}
			}
		}
		return deviceId;
	}

	/**
	 * Falls back to the first of DeviceIdCollector.getSubscriberIds when
	 * DeviceIdCollector.isValidImei rejects the TelephonyManager value. Without READ_PHONE_STATE
	 * it returns "".
	 */
	public static String getImsi(Context context) {
		String imsi = "";
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			List<String> imsis = null;
			if (!DeviceIdCollector.isValidImei(imsi)) {
				imsis = DeviceIdCollector.getSubscriberIds(context);
				if (null != imsis && imsis.size() > 0) {
					imsi = imsis.get(0);
				}
			}
		}
		return imsi;
	}

	/**
	 * Lookup order is NDQ.DAT on external storage, then the legacy DQ.DAT file, then the "ndq"
	 * preferences, then the legacy "dq" preferences, then the live IMSI from getImsi. The first
	 * non-empty hit is copied into the stores that were checked before it. For example, a value
	 * found only in the legacy preferences is saved to "ndq" and then written to NDQ.DAT.
	 */
	public static String resolveImsi(Context context) {
		String imsi = "";
		String curImsi = getImsi(context);
		String path = "";
		if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// path stays "" without storage access. The later file steps repeat the same
				// permission and mount checks, so they run only when this path was set.
				path = Environment.getExternalStorageDirectory() + "/Android/data/code/NDQ.DAT";
			}
		}

		if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				boolean exist = false;
				File file = new File(path);
				if (file != null && file.exists()) {
					// A zero-length file counts as absent, so an empty NDQ.DAT falls through to
					// the legacy sources.
					if (file.length() > 0) {
						exist = true;
					}
				}

				if (exist) {
					imsi = readEncryptedFile(context, path);
					// readEncryptedFile returns null on any read or decryption failure, which
					// sends the lookup on to the legacy file.
					if (imsi != null) {
						Logger.logError("Get imsi From sdcard new file -> imsi = 》》》》》》》》》 " + imsi);
						saveToPrefs(context, imsiKey, imsi);
						return imsi;
					}
				}

				//读取老数据文件
				imsi = readImsiFromLegacyFile();
				if (null != imsi && !imsi.equals("")) {
					saveToPrefs(context, imsiKey, imsi);
					// The legacy value is migrated into both newer stores, so the next call is
					// answered from NDQ.DAT.
					writeEncryptedFile(context, imsi, path);
					Logger.logError("Get imsi From Velmora old file -> imsi = 》》》》》》》》》 " + imsi);
					return imsi;
				}
			}
		}

		//读取新的xml中的数据
		String mSavedImsi = readFromPrefs(context, imsiKey);
		if (mSavedImsi != null && !"".equals(mSavedImsi)) {
			imsi = mSavedImsi;
			// curImsi is only a fallback here. A stored value wins over the SIM currently in the
			// device.
			Logger.logError("Get imsi From new xml file -> imsi = 》》》》》》》》》 " + curImsi);
		} else {
			//如果xml中的数据不存在，读取老数据的imsi:sharedPreference中的
			String oldImsi = readLegacyDiFromPrefs(context);
			if (oldImsi != null && !"".equals(oldImsi)) {
				imsi = oldImsi;
				saveToPrefs(context, imsiKey, imsi);
				Logger.logError("Get imsi From Velmora old xml file -> imsi = 》》》》》》》》》 " + imsi);
			} else {
				//如果xml中2个imsi数据都不存在，就使用当前手机上的值，写入xml
				imsi = curImsi;
				// An empty live IMSI is not saved, so the next call retries every source.
				if (curImsi != null && !"".equals(curImsi)) {
					saveToPrefs(context, imsiKey, imsi);
				}
			}
		}

		//将结果写入sdcard文件
		if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// Writes back whichever value won, keeping NDQ.DAT in step with the preferences.
				if (imsi != null && !"".equals(imsi)) {
					writeEncryptedFile(context, imsi, path);
				}
			}
		}

		Logger.logError("Get imsi From new xml file -> imsi = 》》》》》》》》》" + imsi);

		return imsi;
	}

	/**
	 * Always overwrites NDQ.DAT with a non-empty imsi. The "ndq" preferences are written only when
	 * they hold no IMSI yet, so an existing stored value there is kept.
	 */
	public static void saveImsi(Context context, String imsi) {
		if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				//保存到sdcard
				if (imsi != null && !"".equals(imsi)) {
					String path = Environment.getExternalStorageDirectory() + "/Android/data/code/NDQ.DAT";
					writeEncryptedFile(context, imsi, path);
				}
			}
		}

		//新的xml存在，以新的xml中的imsi数据为准
		String oldImsi = readFromPrefs(context, imsiKey);
		if (oldImsi != null && !"".equals(oldImsi)) {
			imsi = oldImsi;
		} else {
			if (imsi != null && !"".equals(imsi)) {
				saveToPrefs(context, imsiKey, imsi);
			}
		}

	}

	/**
	 * Decrypts with a fixed ASCII key, using the provider's default transformation for "AES". It
	 * returns "" for null or empty input, for empty plaintext, and for any decryption or encoding
	 * failure.
	 */
	public static String decryptAes(byte[] data, int off, int len) {
		String key = "YOUR_AES_KEY_16B"; // 密钥  
		String result = "";
		if (data == null || data.length <= 0) {
			return "";
		}
		try {
			byte[] keyBytes = key.getBytes("ASCII");
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] bPro = cipher.doFinal(data, off, len);
			String ps = new String(bPro, "utf-8");
			if (ps == null || "".equals(ps)) {

			} else {
				result = ps;
			}
		} catch (Exception e) {
			result = "";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the asset "cpid.t" with a single read of at most 2048 bytes and decrypts only the
	 * bytes returned by that read. A missing asset or a decryption failure yields "".
	 */
	public static String readProjectIdFromAssets(Context context) {
		String json = "";
		String projectId = "";
		try {
			InputStream is = context.getAssets().open("cpid.t");
			if (is == null) {
				return projectId;
			}

			int bufferSize = 2048;
			byte[] buffer = new byte[bufferSize];
			// len is -1 at end of stream. The else branch covers both that and a zero-byte read.
			int len = is.read(buffer);
			if (len > 0) {
				json = decryptAes(buffer, 0, len);
				if (json == null || "".equals(json)) {
					projectId = "";
				} else {
					projectId = json;
				}
			} else {
				is.close();
				return "";
			}

			is.close();
			Logger.logError("Find Project Id in Assets File = " + projectId);
		} catch (Exception e) {
			projectId = "";
			e.printStackTrace();
		}
		return projectId;
	}

	/**
	 * Reads the PROJECT_ID meta-data from the manifest. When it was stored as a number, getString
	 * yields null, so the integer is read and turned into text, for example 12345 becomes "12345".
	 * Missing meta-data or any exception gives "".
	 */
	public static String readProjectIdFromManifest(Context context) {
		String result = "";
		ApplicationInfo appInfo;
		PackageManager pm = context.getPackageManager();
		try {
			appInfo = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			String projectIdStr = metaData.getString("PROJECT_ID");
			if ((projectIdStr == null || "".equals(projectIdStr)) && metaData.containsKey("PROJECT_ID")) {
				int projectIdNum = metaData.getInt("PROJECT_ID");
				projectIdStr = "" + projectIdNum;
			}
			result = projectIdStr;
			Logger.logError("Find Project Id in Manifest File = " + result);
		} catch (Exception e) {
			Logger.logError("metadata exception");
			result = "";
		}

		return result;
	}

	/**
	 * The assets or manifest value is only the last fallback. Any ID found in NDID.DAT, the legacy
	 * DID.DAT file or either preferences store overrides it. IDs taken from the two legacy stores
	 * are trimmed and prefixed with "-", for example "123 " becomes "-123".
	 */
	public static String resolveProjectId(Context context) {
		String projectId = "";
		String path = "";
		String projectId1 = readProjectIdFromAssets(context);
		if (projectId1 == null || "".equals(projectId1)) {
			String projectId2 = readProjectIdFromManifest(context);
			if (projectId2 == null || "".equals(projectId2)) {

			} else {
				projectId = projectId2;
			}
		} else {
			projectId = projectId1;
		}

		if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// The ID file sits in a per-package directory, unlike NDQ.DAT, so each app keeps
				// its own project ID.
				path = Environment.getExternalStorageDirectory() + "/Android/data/code/" + context.getPackageName() + "/NDID.DAT";
			}
		}

		if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				boolean exist = false;
				File file = new File(path);
				if (file != null && file.exists()) {
					if (file.length() > 0) {
						exist = true;
					}
				}

				if (exist) {
					String oldProjectId = readEncryptedFile(context, path);
					if (oldProjectId != null) {
						Logger.logError("Get Project Id From new sdcard File - project id = " + oldProjectId);
						saveToPrefs(context, projectIdKey, oldProjectId);
						return oldProjectId;
					}
				}

				//读取旧数据
				String oldProjectId = readDidFromSdcard(context);
				if (oldProjectId != null && !oldProjectId.equals("")) {
					// The "-" prefix marks an ID migrated from the legacy file. It is saved with
					// the prefix, so later reads return it unchanged.
					projectId = "-" + oldProjectId.trim();
					Logger.logError("Get Project Id From Velmora old sdcard File -> project id = " + projectId);
					saveToPrefs(context, projectIdKey, projectId);
					if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
							writeEncryptedFile(context, projectId, path);
						}
					}
					return projectId;
				}
			}
		}

		//读取新的xml中的数据
		String mySaveProjectId = readFromPrefs(context, projectIdKey);
		if (mySaveProjectId != null && !"".equals(mySaveProjectId)) {
			projectId = mySaveProjectId;
			Logger.logError("Get Project Id From new XML File -> project id = " + projectId);
		} else {
			//如果xml中的数据不存在，读取老数据的projectId:sharedPreference中的
			String oldProjectId = readDiFromPrefs(context);
			if (oldProjectId != null && !"".equals(oldProjectId)) {
				oldProjectId = oldProjectId.trim();
				projectId = "-" + oldProjectId;
				Logger.logError("Get Project Id From old XML File -> project id = " + projectId);
			}

			// Saves the legacy value, or the assets/manifest value when no legacy value exists.
			// saveToPrefs skips blank data, so an empty result is not stored.
			saveToPrefs(context, projectIdKey, projectId);

		}

		//将结果写入sdcard文件
		if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// writeEncryptedFile returns false for blank content, so an empty project ID never
				// creates the file.
				writeEncryptedFile(context, projectId, path);
			}
		}

		return projectId;
	}

	/**
	 * Counterpart of writeEncryptedFile. It reads up to 2048 bytes in one call and decrypts them
	 * with AesCipher as UTF-8. It returns null without storage access, when the file is missing,
	 * or on any exception. An empty file also returns null, because content stays unset.
	 */
	public static String readEncryptedFile(Context context, String path) {
		String content = null;
		if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				|| !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}

		File file = new File(path);
		if (!file.exists()) {
			return null;
		}

		FileInputStream fis = null;
		try {
			int bufferSize = 2048;
			byte[] buffer = new byte[bufferSize];
			fis = new FileInputStream(file);

			int len = fis.read(buffer, 0, buffer.length);
			fis.close();
			if (len != -1 && len > 0) {
				AesCipher aesCipher = AesCipher.getInstance();
				byte[] bPro = aesCipher.decrypt(buffer, 0, len);
				content = new String(bPro, "utf-8");
			}
		} catch (Exception e) {
			Logger.logErrorWithTag("getContentFromFile(...) - ", e.getLocalizedMessage());
			return null;
		}
		return content;
	}

	/**
	 * contactsInfo must be non-null. Its toString form is what loadContactsInfo later hands to
	 * ContactInfo.parse.
	 */
	public static void saveContactsInfo(Context context, ContactInfo contactsInfo) {
		if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory() + "/Android/data/code/" + context.getPackageName() + "/PQE.DAT";
				writeEncryptedFile(context, contactsInfo.toString(), path);
				Logger.logError("save contacts info - " + contactsInfo.toString());
			}
		}
	}

	/**
	 * Returns a freshly constructed ContactInfo when storage is unavailable or PQE.DAT is missing,
	 * empty or unreadable. The caller always gets a non-null object unless ContactInfo.parse
	 * returns null.
	 */
	public static ContactInfo loadContactsInfo(Context context) {
		ContactInfo defaultContactsInfo = new ContactInfo();
		Logger.logError("getting contacts info");

		if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory() + "/Android/data/code/" + context.getPackageName() + "/PQE.DAT";
				String contactsdata = readEncryptedFile(context, path);
				if (contactsdata != null && !"".equals(contactsdata)) {
					defaultContactsInfo = ContactInfo.parse(contactsdata);
				}
			}
		}

		Logger.logError("get contacts info - " + defaultContactsInfo.toString());
		return defaultContactsInfo;
	}

	/**
	 * Returns true only after the encrypted bytes are written. Blank content, missing storage
	 * access or any exception give false.
	 */
	public static boolean writeEncryptedFile(Context context, String content, String path) {
		boolean result = false;
		if (StringUtils.isBlank(content)) {
			return result;
		}

		File file = new File(path);
		try {
			byte[] buffer = content.getBytes("utf-8");
			AesCipher cipher = AesCipher.getInstance();
			// Encryption runs before the storage check, so an encryption failure is caught and
			// reported as false like any other error.
			buffer = cipher.encrypt(buffer);

			FileOutputStream fos = null;
			if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					|| !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return false;
			}

			File dir = file.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// The old file is deleted and recreated, so no bytes from a longer earlier ciphertext
			// remain after the new one.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			fos = new FileOutputStream(file);
			fos.write(buffer);
			fos.flush();
			fos.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partly written file, so a later readEncryptedFile cannot decrypt truncated
			// data.
			if (file != null && file.exists()) {
				file.delete();
			}
		}

		return result;
	}

	/**
	 * Stores data AES-encrypted and Base64-encoded under key in the "ndq" preferences. Blank data
	 * is ignored, so this never clears a stored value. commit writes synchronously.
	 */
	public static void saveToPrefs(Context context, String key, String data) {

		if (StringUtils.isBlank(data)) {
			return;
		}

		final SharedPreferences prefs = context.getSharedPreferences("ndq", Context.MODE_PRIVATE);
		try {
			byte[] buffer = data.getBytes("utf-8");
			AesCipher aesCipher = AesCipher.getInstance();
			buffer = aesCipher.encrypt(buffer);
			prefs.edit().putString(key, Base64.encodeToString(buffer, Base64.DEFAULT)).commit();
		} catch (Exception e) {
			Logger.logErrorWithTag("saveContentToXML(...) - ", e.getLocalizedMessage());
		}

	}

	/**
	 * Returns null when the key is absent or when Base64 decoding or decryption fails. Callers
	 * treat null and "" the same.
	 */
	public static String readFromPrefs(Context context, String key) {

		String contentBase64 = null;
		final SharedPreferences prefs = context.getSharedPreferences("ndq", Context.MODE_PRIVATE);

		contentBase64 = prefs.getString(key, null);
		try {
			if (null != contentBase64) {
				byte[] buffer = Base64.decode(contentBase64, Base64.DEFAULT);
				AesCipher aesCipher = AesCipher.getInstance();
				buffer = aesCipher.decrypt(buffer, 0, buffer.length);
				contentBase64 = new String(buffer, "utf-8");
			}
		} catch (Exception e) {
			Logger.logErrorWithTag("getContentFromXML(...) - ", e.getLocalizedMessage());
			contentBase64 = null;
		}

		return contentBase64;
	}

	public static boolean isAutoLogin(Context context) {

		//get the shareprefrences
		SharedPreferences sharedPrefs = context.getSharedPreferences("ndq", Context.MODE_PRIVATE);
		// Defaults to true until setAutoLogin stores a value.
		return sharedPrefs.getBoolean("autologin", true);
	}

	public static void setAutoLogin(Context context, boolean autoLogin) {

		SharedPreferences prefs = context.getSharedPreferences("ndq", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("autologin", autoLogin).commit();
	}

	/**
	 * readZmPair expects the decodeText form of "first||second" at this path under external
	 * storage.
	 */
	public static final String zmFilePath = "/Android/data/code/zentra/ZM.DAT";//存储文件路径，内容经编码，格式为两段以||分隔
	public static void saveShowValue(Context context, String key, String value) {
		// Values go to the separate "csdkyyshow" preferences unencrypted. readShowValue returns ""
		// for a missing key.
		SharedPreferences sp = context.getSharedPreferences("csdkyyshow", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String readShowValue(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("csdkyyshow", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * Preferences file and key used by the legacy store, read through decodeText.
	 */
	private static final String prefsName = "dq";
	private static final String diKey = "di";
	private static final String xorKey = "www.velmora.example";

	/**
	 * Adds each UTF-8 byte to the matching key byte, cycling through the key, and writes every sum
	 * as "%" plus a decimal number. A source byte 65 with a key byte 119 gives "%184". Sums reach
	 * up to 510, so they are kept as text rather than bytes.
	 */
	public static String encodeText(String txt) {
		String result;
		try {
			byte[] srcBytes = txt.getBytes("utf-8");
			byte[] keyBytes = xorKey.getBytes();
			StringBuilder strb = new StringBuilder();
			int bLen = srcBytes.length;
			int kLen = keyBytes.length;

			for (int i = 0; i < bLen; i++) {
				int a = 0xFF & srcBytes[i];
				int b = 0xFF & keyBytes[i % kLen];
				strb.append("%" + (a + b));
			}
			result = strb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = txt;
		}
		return result;
	}

	/**
	 * Inverse of encodeText. It takes every run of digits, subtracts the key byte for that
	 * position, and casts the result back to a byte. "%184" with key byte 119 gives 65. Text with
	 * no digits, or a number too large for Integer, is returned unchanged.
	 */
	public static String decodeText(String txt) {
		if (txt == null || txt.length() == 0) {
			return txt;
		}

		String result = txt;
		Matcher matcher = numberPattern.matcher(txt);
		List<Integer> list = new ArrayList<Integer>();
		while (matcher.find()) {
			try {
				list.add(Integer.valueOf(matcher.group()));
			} catch (Exception e) {
				e.printStackTrace();
				result = txt;
				return result;
			}
		}

		if (list.size() > 0) {
			try {
				byte[] bs = new byte[list.size()];
				byte[] keyBytes = xorKey.getBytes();
				int kLen = keyBytes.length;
				for (int i = 0; i < bs.length; i++) {
					// The cast keeps only the low 8 bits, so a sum produced by encodeText maps
					// back to the exact original byte.
					bs[i] = (byte) (list.get(i) - (0xff & keyBytes[i % kLen]));
				}
				result = new String(bs, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result = txt;
			}
		}
		return result;
	}

	private final static Pattern numberPattern = Pattern.compile("\\d+");

	/**
	 * Returns a Pair only when the decoded file splits into exactly two parts around "||". "a||b"
	 * gives ("a","b"), while "a||b||c" or text without "||" gives null, as do a missing or empty
	 * file and read errors.
	 */
	public static Pair readZmPair(Context context) {
		if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				|| !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}

		// Splits zmFilePath at its last "/" into the directory and the file name under external
		// storage.
		File dir = new File(Environment.getExternalStorageDirectory(), zmFilePath.substring(0, zmFilePath.lastIndexOf("/")));
		File file = new File(dir, zmFilePath.substring(zmFilePath.lastIndexOf("/") + 1, zmFilePath.length()));
		if (!file.exists()) {
			return null;
		}

		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			int length = (int) file.length();
			if (length == 0) {
				return null;
			}

			byte[] bytes = new byte[length];
			inputStream.read(bytes);
			// The raw bytes use the platform charset. decodeText works only on the digit runs, so
			// the separators need no particular encoding.
			String txt = new String(bytes);
			txt = decodeText(txt);
			String[] arr = txt.split("\\|\\|");
			if (null != arr && arr.length == 2) {
				return new Pair(arr[0], arr[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Reads only the first line of the per-package DID.DAT and decodes it with decodeText. It
	 * returns null when storage is unavailable, the file is missing or empty, or reading fails.
	 */
	public static String readDidFromSdcard(Context context) {
		String result = null;
		if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				String pkgName = context.getPackageName();
				File file = new File(Environment.getExternalStorageDirectory(), "/Android/data/code/" + pkgName + "/DID.DAT");
				if (file.exists()) {
					BufferedReader reader = null;
					try {
						reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
						String txt;
						if ((txt = reader.readLine()) != null) {
							result = decodeText(txt);
						}
					} catch (Exception e) {
						Logger.logErrorWithTag(" getVelmoraIdFromFile(...) - ", e.getLocalizedMessage());
					} finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

				}
			}
		}
		return result;
	}

	/**
	 * Returns null when the "di" entry is missing or empty, otherwise its decodeText result.
	 */
	public static String readDiFromPrefs(Context context) {
		String result = null;
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String di = prefs.getString(diKey, null);
		if (null != di && !"".equals(di)) {
			result = decodeText(di);
		}
		return result;
	}

	private static final String imsi_DAT_PATH = "/Android/data/code/DQ.DAT";//旧的存储文件路径，读取之前的存储数据

	/**
	 * Unlike the other storage readers, this checks only the mount state and not the permission.
	 * Only the first line of DQ.DAT is decoded.
	 */
	public static String readImsiFromLegacyFile() {
		String result = null;
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			File file = new File(Environment.getExternalStorageDirectory(), imsi_DAT_PATH);
			if (file.exists()) {
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
					String txt;
					if ((txt = reader.readLine()) != null) {
						result = decodeText(txt);
					}
				} catch (Exception e) {
					Logger.logErrorWithTag(" getIMSIFromFile(...) - ", e.getLocalizedMessage());
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}
		return result;
	}

	/**
	 * Reads the older "i" entry of the "dq" preferences and decodes it with decodeText.
	 * resolveImsi uses it as the fourth IMSI source.
	 */
	public static String readLegacyDiFromPrefs(Context context) {
		String result = null;
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String di = prefs.getString("i", null);
		if (null != di || !"".equals(di)) {
			result = decodeText(di);
		}
		return result;
	}

	/**
	 * Returns the MD5 digest of the UTF-8 text as 32 lowercase hex digits, or "" for null, empty
	 * input or any failure.
	 */
	public static String md5Hex(String text) {
		if (text == null || "".equals(text)) {
			return "";
		} else {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] bt = md.digest(text.getBytes("utf-8"));
				StringBuilder psb = new StringBuilder();

				for (int i = 0; i < bt.length; ++i) {
					// Pads bytes below 16 with a leading zero, so 0x0a becomes "0a" and every byte
					// uses two characters.
					if ((bt[i] & 255) < 16) {
						psb.append("0");
					}

					psb.append(Integer.toHexString(bt[i] & 255));
				}

				return psb.toString();
			} catch (Exception e) {
				return "";
			}
		}
	}

	/**
	 * Time of the last call to shouldProceed that returned true, in milliseconds. It is shared by
	 * all callers.
	 */
	public static long ts = 0L;

	/**
	 * Throttle: returns true and records the time only when more than 2000 ms have passed since
	 * the last accepted call. With ts=1000, a call at 2500 returns false and a call at 3001
	 * returns true. The read and update are not synchronized.
	 */
	public static boolean shouldProceed() {
		boolean flag = false;
		long cts = System.currentTimeMillis();
		Logger.logError("ts=" + ts + ",cts=" + cts);
		if (cts - ts > 2000) {
			ts = cts;
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	public static void requestPermission(Activity activity, String permission) {
	}

	/**
	 * Wraps ContextCompat.checkSelfPermission. Every storage path in this class is gated on its
	 * result for WRITE_EXTERNAL_STORAGE.
	 */
	public static boolean hasPermission(Context context, String permission) {
		if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}
}
