/*
 * Holds one account-table row in plain form and converts it to and from the stored form:
 * toContentValues lowercases and encodes the name and encodes the password with
 * AesCipher.encryptBase64, and fromCursor decodes them with AesCipher.decryptBase64.
 * AccountDbHelper uses the first for inserts and updates and the second for every row it reads.
 */
package com.peldevik.sdk.login.account;

import android.content.ContentValues;
import android.database.Cursor;

import com.peldevik.sdk.common.util.AesCipher;

public class DbAccount {
	/**
	 * Integer.MIN_VALUE marks an unknown id; toContentValues leaves out any id not above 0.
	 */
	public int userId = Integer.MIN_VALUE;
	public String userName = "";
	public String password = "";
	/**
	 * 1 means valid and 0 invalid, matching AccountManager.VALID and INVALID.
	 */
	public int isValid = 1;
	public int autoLogin = 1;
	public long lastLoginTime = 0;

	public DbAccount() {
	}

	public ContentValues toContentValues() {
		ContentValues content = new ContentValues();
		if(this.userId > 0) {
			content.put("user_id", this.userId);
		}

		content.put("user_name", AesCipher.encryptBase64(this.userName.toLowerCase()));
		content.put("user_password", AesCipher.encryptBase64(this.password));
		content.put("is_valid", this.isValid);
		content.put("auto_login", this.autoLogin);
		// 0 means unset, so the row gets the current time in milliseconds; a new DbAccount with no
		// time is saved as now.
		if(this.lastLoginTime == 0) {
			content.put("last_login_time", System.currentTimeMillis());
		} else {
			content.put("last_login_time", this.lastLoginTime);
		}

		return content;
	}

	public static DbAccount fromCursor(Cursor cursor) {
		if(cursor != null && !cursor.isAfterLast()) {
			DbAccount account = new DbAccount();
			account.userId = cursor.getInt(cursor.getColumnIndex("user_id"));
			// Names are stored lowercased, so one saved as 'Player01' reads back as 'player01'.
			account.userName = AesCipher.decryptBase64(cursor.getString(cursor.getColumnIndex("user_name")));
			account.password = AesCipher.decryptBase64(cursor.getString(cursor.getColumnIndex("user_password")));
			// A password stored as the text 'null' is treated as empty.
			if(account.password.trim().equals("null")) {
				account.password = "";
			}

			account.isValid = cursor.getInt(cursor.getColumnIndex("is_valid"));
			account.autoLogin = cursor.getInt(cursor.getColumnIndex("auto_login"));
			account.lastLoginTime = cursor.getLong(cursor.getColumnIndex("last_login_time"));
			return account;
		} else {
			return null;
		}
	}

	public String toString() {
		String result = "";
		result = result + "user_id=" + this.userId + " ";
		result = result + "user_name=" + this.userName + " ";
		// The password is masked so that accounts can be logged.
		result = result + "user_password=******" + " ";
		result = result + "auto_login=" + this.autoLogin + " ";
		result = result + "is_valid=" + this.isValid + " ";
		result = result + "last_login_time=" + this.lastLoginTime + "\n";
		return result;
	}

	public boolean isIncomplete() {
		// AccountDbHelper rejects incomplete accounts for insert, update and presence checks;
		// unlike LocalAccount.isIncomplete the password is trimmed, so '   ' counts as incomplete
		// here.
		return "".equals(this.userName) || "".equals(this.password.trim());
	}
}
