/*
 * Reads and clears the legacy user table through a single SQLiteDatabase, opened writable when the
 * singleton is first built. getAllUsers returns rows newest login first, with name and password
 * decoded by UserUtils.decodeText, and keeps only rows where both are non-empty. clearUsers
 * deletes every row.
 */
package com.peldevik.sdk.usercache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储用户登录信息的存储器
 * 
 */
public class UserStore {
	private static UserStore instance;
	private SQLiteDatabase database;

	private static final String TABLE_NAME = "sdkuser";

	private static final String COLUMN_USER_ID = "user_id";
	private static final String COLUMN_LOGIN_NAME = "login_name";
	private static final String COLUMN_PASSWORD = "password";
	private static final String COLUMN_AUTO_LOGIN = "auto_login";
	private static final String COLUMN_LAST_LOGIN_TIME = "last_login_time";

	
	private UserStore(Context context) {
		// UserDbHelper receives this store, and the database it opens is kept for the life of the
		// instance.
		this.database = new UserDbHelper(this, context).getWritableDatabase();
	}

	/**
	 * Lazy creation without synchronization; the Context from the first call is the one used, and
	 * later arguments are ignored.
	 */
	public static UserStore getInstance(Context context) {
		if (instance == null) {
			instance = new UserStore(context);
		}
		return instance;
	}

	/**
	 * 取出所有的有效用户
	 */
	public List getAllUsers() {
		Cursor cursor = null;
		List users = new ArrayList();
		try {
			// Sorted by last_login_time descending so that callers see the most recent login
			// first.
			cursor = this.database.query(TABLE_NAME, null, null, null, null, null, COLUMN_LAST_LOGIN_TIME + " desc ");
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					UserInfo user = cursorToUser(cursor);
					if (UserUtils.isValidUser(user)) {
						users.add(user);
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			// On a query or read error, the users gathered so far are still returned; the result
			// is never null.
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}

		return users;
	}

	/**
	 * 当登录信息更新到登录模块之后调用，清空所有用户
	 * 
	 */
	public boolean clearUsers() {
		if (this.database == null)
			return false;

		// True only if at least one row was removed, so an already empty table gives false.
		return this.database.delete(TABLE_NAME, null, null) > 0;
	}

	private UserInfo cursorToUser(Cursor cursor) {
		UserInfo user = new UserInfo();
		// Each column index is looked up by name, so the column order in the table does not
		// matter.
		user.userId = cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ID));
		user.loginName = UserUtils.decodeText(cursor.getString(cursor.getColumnIndex(COLUMN_LOGIN_NAME)));
		user.password = UserUtils.decodeText(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
		user.autoLogin = cursor.getInt(cursor.getColumnIndex(COLUMN_AUTO_LOGIN));
		user.lastLoginTime = cursor.getLong(cursor.getColumnIndex(COLUMN_LAST_LOGIN_TIME));
		return user;
	}

}
