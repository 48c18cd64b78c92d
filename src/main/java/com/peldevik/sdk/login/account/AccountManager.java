/*
 * Saves and restores the login account across two stores: the table behind AccountDbHelper and a
 * single file on external storage encrypted with AesCipher, with a pair read through
 * DeviceIdentity as the last fallback. saveAccount validates the credentials and then upserts into
 * both stores. getLoginAccount first runs the legacy and LocalUserMigrator migrations into the
 * database, then takes the newest valid database row, falling back to the newest valid file entry
 * and finally to the legacy pair, which it copies into the file. The file holds comma-separated
 * name:password:valid:time records, rewritten whole on each write and sorted oldest first.
 */
package com.peldevik.sdk.login.account;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.entity.SessionManager;
import com.peldevik.sdk.common.util.AesCipher;
import com.peldevik.sdk.common.util.DeviceIdentity;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.migration.legacy.LegacyAccounts;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.usercache.LocalUserMigrator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountManager {
	/**
	 * Values written to is_valid and LocalAccount.valid; readAccountsFile with validOnly keeps
	 * only entries equal to VALID.
	 */
	public static int VALID = 1;
	public static int INVALID = 0;

	public static void saveAccount(Context context, String userName, String userPwd, long saveTime) {
		// Nothing is saved unless both checks return OK_RESULT; a 5-character name or a password
		// with a symbol is dropped without any error.
		if (InputValidator.validateUsername(userName, context).equals(InputValidator.OK_RESULT) &&
			InputValidator.validatePassword(userPwd, context).equals(InputValidator.OK_RESULT)) {
			AccountDbHelper dbHelper = AccountDbHelper.getInstance(context);
			DbAccount dbAccount = new DbAccount();
            dbAccount.autoLogin = 1;
            dbAccount.userName = userName;
            dbAccount.password = userPwd;
			dbAccount.userId = SessionManager.getUserId(context);
			dbAccount.isValid = VALID;
			// A saveTime of 0 becomes the current time in the database through toContentValues,
			// but a new file entry keeps 0.
			dbAccount.lastLoginTime = saveTime;

			// Presence ignores is_valid, so saving an invalidated account again updates its row
			// and sets is_valid back to 1 instead of adding a second row.
			if (dbHelper.isAccountPresent(dbAccount)) {
				dbHelper.updateAccount(dbAccount);
			}
			else {
				dbHelper.insertAccount(dbAccount);
			}

			LocalAccount localAccount = new LocalAccount(userName, userPwd, VALID, saveTime);
			// The file copy is written whatever the outcome of the database write.
			writeAccountsFile(context, localAccount);
		}
	}

	public static LocalAccount readOldAccount(Context context) {
		Pair pair = DeviceIdentity.readZmPair(context);
		// A LocalAccount is always returned; when no pair exists its name and password stay empty,
		// which getLoginAccount treats as nothing found.
		LocalAccount account = new LocalAccount();
		if(pair != null) {
			account.username = (String)pair.first;
			account.password = (String)pair.second;
			Logger.logErrorWithTag("getAccount(...) - ", "Account from old account file");
		}

		return account;
	}


	public static AccountInfo getLoginAccount(Context context) {
		// Stays null when no store yields an account.
		AccountInfo info = null;
		AccountDbHelper dbHelper = AccountDbHelper.getInstance(context);

        List legacyAccounts = LegacyAccounts.loadAccounts(context);
        // The legacy store is cleared only after its accounts have been copied into both the
        // database and the file.
        if(legacyAccounts != null && legacyAccounts.size() > 0) {
            LegacyAccounts.copyToCmgeDb(legacyAccounts, dbHelper);
            LegacyAccounts.copyToLocalFs(context, legacyAccounts);
            LegacyAccounts.clearLegacyDb(context);
        }

		LocalUserMigrator migrator = new LocalUserMigrator();
		// Migrations run on every call and before the query, so anything they copy is already
		// visible to this call's lookup.
		migrator.migrate(context, dbHelper);
		ArrayList localUsers = dbHelper.getAllValidAccounts();
		DbAccount localUser;
		if(localUsers.size() > 0) {
			Logger.logError("Get Login Account from DB");
			// Index 0 is the most recent login, because getAllValidAccounts sorts by
			// last_login_time descending.
			localUser = (DbAccount) localUsers.get(0);
			info = new AccountInfo();
			info.loginName = localUser.userName;
			info.password = localUser.password;
            // Auto login needs the row's flag, the device setting and a non-blank password, and is
            // not set at all while LoginActivity.directLogin is true.
            if(localUser.autoLogin == 1 && DeviceIdentity.isAutoLogin(context) && !"".equals(localUser.password.trim())) {
                if (!LoginActivity.directLogin) {
                    info.autoLogin = true;
                }
            }
		}
		else {
            ArrayList fileCachedUsers = readAccountsFile(context, true);
            if(fileCachedUsers.size() > 0) {
                Logger.logError("Get Login Account from Accounts file");
                // Takes the last entry because writeAccountsFile sorts the file by lastLoginTime
                // ascending, so the last one is the newest; file and legacy accounts never get
                // autoLogin set.
                LocalAccount fileUser = (LocalAccount) fileCachedUsers.get(fileCachedUsers.size() - 1);
                info = new AccountInfo();
                info.loginName = fileUser.username;
                info.password = fileUser.password;
            }
            else {
                //数据库和帐号文件中都读取不到时，再从旧版sdk的缓存文件里读取数据
                LocalAccount oldUser = readOldAccount(context);
                // A legacy pair missing either the name or the password leaves info null.
                if ((oldUser.username != null && !"".equals(oldUser.username)) && (oldUser.password != null && !"".equals(oldUser.password))) {
                    Logger.logError("Get Login Account from old sdk file");
                    //把旧版本的帐号写入新版缓存文件。
                    oldUser.lastLoginTime = System.currentTimeMillis();
                    oldUser.valid = VALID;
                    writeAccountsFile(context, oldUser);
                    info = new AccountInfo();
                    info.loginName = oldUser.username;
                    info.password = oldUser.password;
                }
			}
		}

		return info;

	}


	/**
	 * Rewrites the whole file: loads every entry (valid or not), updates the one whose name
	 * matches ignoring case or appends a new one, sorts, then deletes and recreates the file. Null
	 * or incomplete accounts are ignored, and exceptions are only logged.
	 */
	public static void writeAccountsFile(Context context, LocalAccount localAccount) {
		if (!DeviceIdentity.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
						!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Logger.logError("Sd Card is not present");
		}
		else if(localAccount == null || localAccount.isIncomplete()) {

		}
		else {
			// Lowercased so the stored name matches the LocalAccount constructors, which lowercase
			// too.
			String userName = localAccount.username.toLowerCase();
			String userPwd = localAccount.password;
			int isValid = localAccount.valid;
			long saveTime = localAccount.lastLoginTime;
			ArrayList localAccounts = readAccountsFile(context, false);
			boolean isAccountPresent = false;

			LocalAccount account;
			for(int i = 0; i < localAccounts.size(); ++i) {
				account = (LocalAccount)localAccounts.get(i);
				if(account.username.equalsIgnoreCase(userName)) {
					account.valid = isValid;
					account.password = userPwd;
					// A saveTime of 0 keeps the entry's existing time, so it does not move in the
					// sort order.
					if(saveTime != 0) {
						account.lastLoginTime = saveTime;
					}

					isAccountPresent = true;
					break;
				}
			}

			if(!isAccountPresent) {
				localAccounts.add(new LocalAccount(userName, userPwd, isValid, saveTime));
			}

			// Uses LocalAccount.compareTo, oldest first; entries with equal times keep their order
			// because Collections.sort is stable.
			Collections.sort(localAccounts);

			try {
				File accountsFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Android/data/code/cmge/CAS.DAT");
				File parentDir = accountsFile.getParentFile();
				if(!parentDir.exists()) {
					parentDir.mkdirs();
				}

				if(accountsFile.exists()) {
					accountsFile.delete();
				}

				accountsFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(accountsFile);
				String str = "";

				// Records are joined with ',' and fields with ':', e.g. two accounts give
				// 'alice1:pw1234:1:100,bob222:pw5678:0:200' with no trailing comma.
				// readAccountsFile splits on the same characters, and the letters-and-digits rule
				// in saveAccount keeps saved names and passwords free of them.
				for(int i = 0; i < localAccounts.size(); ++i) {
					account = (LocalAccount)localAccounts.get(i);
					if(i == localAccounts.size() - 1) {
						str = str + account.username + ":" + account.password + ":" + account.valid + ":" + account.lastLoginTime;
					}
					else {
						str = str + account.username + ":" + account.password + ":" + account.valid + ":" + account.lastLoginTime + ",";
					}
				}

				Logger.logError("updateLocalAccounts(...) accounts= " + localAccounts);
				// The whole UTF-8 text is encrypted as one block, so readAccountsFile decrypts the
				// file in one piece.
				byte[] temByte = str.getBytes("utf-8");
				temByte = AesCipher.getInstance().encrypt(temByte);
				fos.write(temByte);
				fos.flush();
				fos.close();
			}
			catch(Exception e) {
				Logger.logError(e.getLocalizedMessage());
			}

		}
	}

	/**
	 * Returns an empty list when the first storage check fails or the file is missing or empty; if
	 * parsing throws, the entries parsed before that are returned. Entries keep file order, oldest
	 * first.
	 */
	public static ArrayList readAccountsFile(Context context, boolean validOnly) {
		ArrayList localAccounts = new ArrayList();
		if(DeviceIdentity.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return localAccounts;
		}
		else {
			File accountsFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Android/data/code/cmge/CAS.DAT");
			if(accountsFile.exists()) {
				int len = (int)accountsFile.length();
				if(len == 0) {
					return localAccounts;
				}
				else {
					// The file is read with a single read call, and only the byteCount bytes
					// actually read are decrypted.
					byte[] buffer = new byte[len + 10];
					try {
						FileInputStream fis = new FileInputStream(accountsFile);
						String accountsStr = null;
						byte[] decBytes = null;
						int byteCount = fis.read(buffer, 0, buffer.length);
						if(byteCount != -1) {

							decBytes = AesCipher.getInstance().decrypt(buffer, 0, byteCount);
							accountsStr = new String(decBytes, "utf-8");
							if(accountsStr != null && !"".equals(accountsStr)) {
								String[] accounts = accountsStr.split(",");
								if(accounts != null && accounts.length > 0) {
									for(int i = 0; i < accounts.length; ++i) {
										String[] details = accounts[i].split(":");
										LocalAccount account = new LocalAccount();
										account.username = details[0];
										account.password = details[1];
										// A null password is written by string concatenation as
										// the text 'null', so that text reads back as an empty
										// password.
										if(account.password.trim().equals("null")) {
											account.password = "";
										}

										// A record with fewer than four fields throws while
										// parsing, which stops the loop but keeps the entries
										// already added.
										account.valid = Integer.parseInt(details[2]);
										account.lastLoginTime = Long.parseLong(details[3]);
										if(validOnly) {
											if(account.valid == VALID) {
												localAccounts.add(account);
												Logger.logError("getLocalAccountsAsArrayList(valid) - " + account.toString());
											}
										}
										else {
											localAccounts.add(account);
											Logger.logError("getLocalAccountsAsArrayList(all) - " + account.toString());
										}
									}
								}
							}
						}
						fis.close();
					}
					catch (Exception e) {
							e.printStackTrace();
					}

					return localAccounts;
				}
			}
			else {
				return localAccounts;
			}
		}
	}
}
