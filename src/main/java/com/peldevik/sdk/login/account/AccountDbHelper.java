/*
 * Keeps saved login accounts in one SQLite table through a process-wide singleton that opens a
 * writable database once and reuses it for every query. User names are lowercased and passed
 * through AesCipher.encryptBase64 before they are stored, so every lookup by name (invalidate,
 * presence check, update, delete) encodes the caller's plain name the same way and compares it
 * with the user_name column. Reads turn rows into DbAccount objects through DbAccount.fromCursor
 * and return them newest login first, and writes take their column values from
 * DbAccount.toContentValues.
 */
package com.peldevik.sdk.login.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldevik.sdk.common.util.AesCipher;
import com.peldevik.sdk.common.util.Logger;

import java.util.ArrayList;

public class AccountDbHelper extends SQLiteOpenHelper {
   private static final String DB_NAME = "cmge_sdk_db";
   /**
    * Raising this makes onUpgrade run, and onUpgrade only reruns the create-if-not-exists
    * statement, so an existing table keeps its rows and its columns unchanged.
    */
   private static final int DB_VERSION = 10;
   /**
    * These column names match the columns created in onCreate and the keys that DbAccount reads
    * and writes.
    */
   public static final String TABLE_ACCOUNT = "cmge_sdk_account";
   public static final String COLUMN_USER_ID = "user_id";
   public static final String COLUMN_USER_NAME = "user_name";
   public static final String COLUMN_USER_PASSWORD = "user_password";
   public static final String COLUMN_IS_VALID = "is_valid";
   public static final String COLUMN_AUTO_LOGIN = "auto_login";
   public static final String COLUMN_LAST_LOGIN_TIME = "last_login_time";
   /**
    * Opened once in the constructor and shared by all methods; no method here closes it.
    */
   private SQLiteDatabase database;
   private static AccountDbHelper instance;

   private AccountDbHelper(Context context) {
      super(context, "cmge_sdk_db", (SQLiteDatabase.CursorFactory)null, 10);
      // Opening the database here runs onCreate or onUpgrade on first use, so the table exists
      // before any caller gets the instance.
      this.database = this.getWritableDatabase();
   }

   /**
    * Synchronized so that concurrent first calls create only one helper; only the first call's
    * context is kept, and later context arguments are ignored.
    */
   public static synchronized AccountDbHelper getInstance(Context context) {
      if(instance == null) {
         instance = new AccountDbHelper(context);
      }
      return instance;
   }

   public void onCreate(SQLiteDatabase db) {
      // user_name has no unique constraint, so one row per name holds only if callers check
      // isAccountPresent before insertAccount, as AccountManager.saveAccount does.
      String sql = "create table if not exists cmge_sdk_account ( _id integer primary key autoincrement , user_id varchar(100),user_name varchar(100),user_password varchar(100),is_valid integer, auto_login integer, last_login_time integer);";
      db.execSQL(sql);
   }

   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      this.onCreate(db);
   }

   /**
    * Returns every row, including invalidated ones, sorted by last_login_time descending; rows
    * that fromCursor returns as null are skipped, and an empty table gives an empty list.
    */
   public ArrayList getAllAccounts() {
      ArrayList accounts = new ArrayList();
      Cursor cursor = this.database.query("cmge_sdk_account", null, null, null, null, null, "last_login_time desc");
      if(cursor.moveToFirst()) {
         while(!cursor.isAfterLast()) {
            DbAccount dbAccount = DbAccount.fromCursor(cursor);
            if(dbAccount != null) {
               Logger.logErrorWithTag("DBHelper.getAllAccounts() - ", dbAccount.toString());
               accounts.add(dbAccount);
            }

            cursor.moveToNext();
         }
      }

      cursor.close();
      return accounts;
   }

   /**
    * Sets is_valid to 0 instead of deleting, so getAllValidAccounts stops returning the account
    * while getAllAccounts still does. Returns -1 for a null or empty name or when the encoding or
    * the update throws, otherwise the number of rows changed (0 when nothing matches).
    */
   public int invalidateAccount(String accountName) {
      int updates = -1;

      try {
         if(accountName != null && !"".equals(accountName)) {
            // Lowercasing before encoding matches how toContentValues stores names, so 'Player01'
            // finds the row saved as 'player01'.
            accountName = AesCipher.encryptBase64(accountName.toLowerCase());
            ContentValues values = new ContentValues();
            values.put("is_valid", 0);
            updates = this.database.update("cmge_sdk_account", values, "user_name=?", new String[]{accountName});
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return updates;
   }

   public ArrayList getAllValidAccounts() {
      ArrayList accounts = new ArrayList();
      Cursor cursor = this.database.query("cmge_sdk_account", null, "is_valid=1", null, null, null, "last_login_time desc");
      if(cursor.moveToFirst()) {
         while(!cursor.isAfterLast()) {
            DbAccount dbAccount = DbAccount.fromCursor(cursor);
            // A name of only spaces trims to empty and is skipped, so
            // AccountManager.getLoginAccount never takes a nameless account from index 0.
            if(dbAccount != null && !"".equals(dbAccount.userName.trim())) {
               Logger.logErrorWithTag("DBHelper.getAllValidAccounts() - ", dbAccount.toString());
               accounts.add(dbAccount);
            }

            cursor.moveToNext();
         }
      }

      cursor.close();
      return accounts;
   }

   /**
    * Returns false without a query when the account is null or incomplete; otherwise true when at
    * least one row has the same encoded lowercase name, whatever its is_valid flag.
    */
   public boolean isAccountPresent(DbAccount account) {
      if(account != null && !account.isIncomplete()) {
         String userName = AesCipher.encryptBase64(account.userName.toLowerCase());
         Cursor cursor = this.database.query("cmge_sdk_account", null, "user_name=?", new String[]{userName}, null, null, null);
         int count = cursor.getCount();
         cursor.close();
         if(count < 1) {
            Logger.logErrorWithTag("isAccountPresent(...) - ", "false");
            return false;
         } else {
            Logger.logErrorWithTag("isAccountPresent(...) - ", "true");
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Returns the new row id, or -1 for null or incomplete input; insert reports failure as -1 and
    * thrown exceptions are mapped to -1 too. It inserts without checking for an existing name.
    */
   public long insertAccount(DbAccount account) {
      if(account != null && !account.isIncomplete()) {
         long id = -1L;

         try {
            id = this.database.insert("cmge_sdk_account", null, account.toContentValues());
            if(id > 0L) {
               Logger.logError("DBHelper.insertNewAccount() - " + account.toString());
            }
         } catch (Exception e) {
            e.printStackTrace();
            id = -1L;
         }

         return id;
      } else {
         return -1L;
      }
   }

   /**
    * Overwrites every row with the same encoded lowercase name and returns the number of rows
    * changed, 0 when none match, or -1 for null or incomplete input or an exception. Because
    * toContentValues leaves out a non-positive user_id, such an update keeps the stored id.
    */
   public int updateAccount(DbAccount account) {
      if(account != null && !account.isIncomplete()) {
         int id = 0;

         try {
            Logger.logErrorWithTag("DBHelper.updateAccount() - ", account.toString());
            String encryptedName = AesCipher.encryptBase64(account.userName.toLowerCase());
            id = this.database.update("cmge_sdk_account", account.toContentValues(), "user_name=?", new String[]{encryptedName});
            if(id > 0) {
               Logger.logErrorWithTag("DBHelper.updateAccount(...)", "update a record");
            }
         } catch (Exception e) {
            e.printStackTrace();
            id = -1;
         }

         return id;
      } else {
         return -1;
      }
   }

   /**
    * Matches on the plain name encoded as in invalidateAccount; true only if at least one row was
    * deleted, false for a null or empty name.
    */
   public boolean deleteAccount(String account) {
      if(account != null && !"".equals(account)) {
         account = AesCipher.encryptBase64(account.toLowerCase());
         return this.database.delete("cmge_sdk_account", "user_name=?", new String[]{account}) > 0;
      } else {
         return false;
      }
   }

   public boolean deleteAllAccounts() {
      // True only when the table held at least one row.
      return this.database.delete("cmge_sdk_account", null, null) > 0;
   }
}
