/*
 * Moves saved logins from older storage into the current account stores. migrate first loads valid
 * users from the UserStore table. If there are any, syncToLogin upserts them into AccountDbHelper
 * and then empties the old table, and saveToLocalFs writes each one to the accounts file.
 * Otherwise migrate falls back to a single name and password read from a legacy file on external
 * storage and sends it through the same two writers.
 */
package com.peldevik.sdk.usercache;

import android.content.Context;
import android.os.Environment;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.login.account.AccountDbHelper;
import com.peldevik.sdk.login.account.AccountManager;
import com.peldevik.sdk.login.account.DbAccount;
import com.peldevik.sdk.login.account.LocalAccount;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地用户存储模块升级后所使用的类，用来加载本地缓存用户信息，并更新到新的存储表中
 * 
 */
public class LocalUserMigrator {
	/**
	 * Matches runs of decimal digits; each run encodes one byte.
	 */
	private static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");
	private static final String DECODE_KEY = "DECODE_KEY_PLACEHOLDER";
	
	static final String USER_FILE_NAME = "ZM.DAT.";
	
	/**
	 * Resolved against the external storage root, not the app's private storage.
	 */
	static final String USER_DIR_PATH = "/zzsdk/data/code/zz";
	
	/**
	 * 加载本地用户并更新到新表中，然后清除就用户信息和用户存储表
	 */
	public void migrate(Context context, AccountDbHelper db) {
		
		// 获取所有的用户
		List users = loadLocalUsers(context);
		
		if (null != users && users.size() > 0) {
			syncToLogin(context, users, db);
			
			saveToLocalFs(context, users);
			
			// The legacy file is deleted after the table users are migrated, so a later run that
			// finds the table empty does not fall back to it.
			File dir = new File(Environment.getExternalStorageDirectory(), USER_DIR_PATH);
			if (dir.exists()) {
				File file = new File(dir, USER_FILE_NAME);
				if (file.exists())
					file.delete();
			}
		} else {//用户的缓存文件存储的用户信息
			// 获取存在于文件中的用户
			String userStr[] = readUserFile(context);
			// readUserFile returns null unless the file decodes to exactly two parts. It deletes
			// the file once it has been opened, so this fallback runs at most once per file.
			if (null != userStr) {
				// 封装到用户信息bean里
				List userList = new ArrayList();
				// The legacy file holds only a name and a password, so userId, autoLogin and
				// lastLoginTime keep whatever UserInfo starts with.
				UserInfo userInfo = new UserInfo();
				userInfo.loginName = userStr[0];// 账号
				userInfo.password = userStr[1];// 密码
				userList.add(userInfo);

				// 将用户信息同步到账号管理模块中
				syncToLogin(context, userList, db);
				// 将用户信息存储到本地账号文件中
				saveToLocalFs(context, userList);
			}
		}
	}
	
	/**
	 * 加载所有的有效缓存用户信息， 有效的用户有： 用户信息中包含登录账号以及对应的密码
	 * 
	 * @return 缓存用户信息
	 */
	public List loadLocalUsers(Context context) {
		return UserStore.getInstance(context).getAllUsers();
	}

	/**
	 * 将用户信息，存放到SDK登录模块的账号文件中
	 */
	public void saveToLocalFs(Context context, List users) {
		if (users == null || users.size() == 0)
			return;
		
		// Each user is marked valid and written with its own writeAccountsFile call, in list
		// order; users from the table arrive newest login first.
		for (int i = 0; i < users.size(); ++i) {
			LocalAccount account = new LocalAccount();
			account.username = ((UserInfo) users.get(i)).loginName;
			account.password = ((UserInfo) users.get(i)).password;
			account.valid = 1;
			account.lastLoginTime = ((UserInfo) users.get(i)).lastLoginTime;
			Logger.logError("addtoSdkLocalFs() account:" + account.username);
			AccountManager.writeAccountsFile(context, account);
		}
	}
	
	/**
	 * 同步用户信息到登录模块中
	 */
	public void syncToLogin(Context context, List users, AccountDbHelper db) {
		// Returns before clearing when db is null, so the old table is kept and the same users are
		// found again on the next run.
		if (users == null || users.size() == 0 || db == null)
			return;
		for (int i = 0; i < users.size(); i++) {
			DbAccount account = new DbAccount();
			account.userName = ((UserInfo) users.get(i)).loginName;
			account.password = ((UserInfo) users.get(i)).password;
			account.userId = ((UserInfo) users.get(i)).userId;
			account.autoLogin = ((UserInfo) users.get(i)).autoLogin;
			account.isValid = 1;
			account.lastLoginTime = ((UserInfo) users.get(i)).lastLoginTime;
			// Checking for the account first updates a user already in the new table instead of
			// adding it twice.
			if (db.isAccountPresent(account)) {
				db.updateAccount(account);
			} else {
				db.insertAccount(account);
			}
		}

		// Clearing happens only after every user is written; if a write throws, the table is left
		// intact.
		UserStore.getInstance(context).clearUsers();
	}
	
	/**
	 * Returns the name and the password as two strings, or null when the directory or file is
	 * missing, the size is outside 1 to 9999 bytes, or the decoded text does not split into
	 * exactly two parts.
	 */
	public synchronized String[] readUserFile(Context context) {
		String userInfo[] = null;

		File dir = new File(Environment.getExternalStorageDirectory(), USER_DIR_PATH);

		if (!dir.exists()) {
			return userInfo;
		}
		File file = new File(dir, USER_FILE_NAME);
		if (!file.exists()) {
			return userInfo;
		}

		InputStream is = null;

		try {
			is = new FileInputStream(file);

			int length = (int) file.length();

			if (length <= 0 || length >= 10000) {
				return userInfo;
			}

			byte[] sign = new byte[length];
			is.read(sign);

			// The bytes are turned into text with the platform's default charset before decoding.
			String signature = new String(sign);

			signature = decodeText(signature);
			// Splits on the literal "||"; e.g. "name||pass" gives two parts, while "a||b||c" gives
			// three and is rejected.
			String[] array = signature.split("\\|\\|");

			if ((array != null) && (array.length == 2)) {
				userInfo = array;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The file is deleted whenever it was opened, even when its content was rejected or
			// decoding failed; a file that could not be opened is left in place.
			if (is != null)
				try {
					is.close();
					file.delete();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return userInfo;
	}
	
	/**
	 * 解码特殊存储的字符串
	 */
	private String decodeText(String originalText) {
		if (null == originalText || originalText.length() == 0)
			return originalText;
		Matcher match = DIGITS_PATTERN.matcher(originalText);
		List resultList = new ArrayList();
		while (match.find()) {
			try {
				// A digit run too long for an int throws here, and the whole input is then
				// returned undecoded.
				resultList.add(Integer.valueOf(match.group()));
			} catch (Exception e) {
				e.printStackTrace();
				return originalText;
			}
		}
		if (resultList.size() > 0) {
			try {
				byte[] resultByte = new byte[resultList.size()];

				byte[] keyByte = DECODE_KEY.getBytes();

				for (int i = 0; i < resultByte.length; i++) {

					// The cast keeps only the low 8 bits, so a difference of -40 becomes byte -40
					// and 300 wraps to 44.
					resultByte[i] = (byte) ((Integer) resultList.get(i) - (keyByte[i % keyByte.length] & 0xff));
				}
				return new String(resultByte, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return originalText;
		}
		return originalText;
	}
}
