/*
 * Singleton SQLite helper over the account table in the account.db file. getAllAccounts decodes
 * each row's name and password through LegacyCipher and lists the accounts from the oldest login
 * time to the newest. clear() empties the table. Both go through the same helper, which the
 * SQLiteOpenHelper base class opens as needed.
 */
package com.peldevik.sdk.migration.legacy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧帐号库，用户名和密码以LegacyCipher编码保存
 */
public class LegacyDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "account.db";
    private static final String TABLE_NAME = "account";
    private static LegacyDb instance;

    private LegacyDb(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized LegacyDb getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton does not hold on to an activity.
            instance = new LegacyDb(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Names and passwords are stored encoded as text, next to the user id and the login time
        // that sets the order.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (user_name TEXT, password TEXT, user_id INTEGER, login_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 按登录时间先后取出全部帐号，没有帐号时为null
     */
    public List getAllAccounts() {
        List accounts = new ArrayList();
        // Sorts ascending on login_time, so the most recent login comes last.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "login_time");
        while (cursor.moveToNext()) {
            LegacyAccount account = new LegacyAccount();
            account.userName = LegacyCipher.decode(cursor.getString(cursor.getColumnIndex("user_name")));
            account.password = LegacyCipher.decode(cursor.getString(cursor.getColumnIndex("password")));
            account.userId = cursor.getInt(cursor.getColumnIndex("user_id"));
            account.loginTime = cursor.getLong(cursor.getColumnIndex("login_time"));
            accounts.add(account);
        }
        // Only the cursor is closed here; the helper keeps the database open for later calls.
        cursor.close();
        // An empty table gives null rather than an empty list, so callers must check for null.
        return accounts.isEmpty() ? null : accounts;
    }

    public void clear() {
        // Deletes every row but keeps the table.
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
