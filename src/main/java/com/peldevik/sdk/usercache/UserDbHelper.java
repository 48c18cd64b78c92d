/*
 * Opens the version 1 SQLite database sdkuser.db and, on first creation, makes its sdkuser table
 * of cached users. onUpgrade does nothing, so the table keeps this schema whatever DB_VERSION
 * becomes.
 */
package com.peldevik.sdk.usercache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 旧版用户缓存表sdkuser所在的数据库
 */
class UserDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "sdkuser.db";
	private static final int DB_VERSION = 1;

	UserDbHelper(UserStore store, Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS sdkuser (user_id INTEGER, login_name TEXT, password TEXT,"
				+ " auto_login INTEGER, last_login_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
