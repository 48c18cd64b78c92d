/*
 * Moves accounts from an older account store into the current SDK's storage. loadAccounts reads
 * every account from LegacyDb and reverses their order; copyToCmgeDb and copyToLocalFs take that
 * list and write it either to an AccountDbHelper database or, through AccountManager, to the local
 * accounts file. clearLegacyDb empties the old store. The list is untyped, and each element is
 * cast to LegacyAccount when it is copied.
 */
package com.peldevik.sdk.migration.legacy;

import android.content.Context;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.login.account.AccountDbHelper;
import com.peldevik.sdk.login.account.AccountManager;
import com.peldevik.sdk.login.account.DbAccount;
import com.peldevik.sdk.login.account.LocalAccount;

import java.util.Collections;
import java.util.List;

/**
 * 旧帐号迁移工具
 */
public class LegacyAccounts {

    public static List loadAccounts(Context context) {
        // A null result from LegacyDb is passed through as null instead of an empty list, and both
        // copy methods treat null as nothing to copy.
        List accounts = LegacyDb.getInstance(context).getAllAccounts();
        if (accounts == null) {
            Logger.logError("No Accounts Found in Legacy DB");
            return null;
        }
        Logger.logError("Find Accounts in Legacy DB:" + accounts.toString());
        // The list returned by getAllAccounts is reversed in place and then returned.
        Collections.reverse(accounts);
        return accounts;
    }

    public static void clearLegacyDb(Context context) {
        LegacyDb.getInstance(context).clear();
    }

    public static void copyToCmgeDb(List accounts, AccountDbHelper dbHelper) {
        // Returns without writing anything on a null or empty list or a null database helper.
        if (accounts == null || accounts.size() == 0 || dbHelper == null) {
            return;
        }
        DbAccount account = null;
        for (int i = 0; i < accounts.size(); i++) {
            // A new DbAccount is created for each legacy entry, and the legacy loginTime is copied
            // into lastLoginTime.
            account = new DbAccount();

            account.userName = ((LegacyAccount) accounts.get(i)).userName;
            account.password = ((LegacyAccount) accounts.get(i)).password;
            account.userId = ((LegacyAccount) accounts.get(i)).userId;
            account.lastLoginTime = ((LegacyAccount) accounts.get(i)).loginTime;
            Logger.logError("addtoCmgeDb() account:" + account.toString());

            // Each account is inserted on its own, so a failure partway leaves the earlier entries
            // already written.
            dbHelper.insertAccount(account);

        }
    }

    public static void copyToLocalFs(Context context, List accounts) {
        // Unlike copyToCmgeDb, this method does not check the context for null.
        if (accounts == null || accounts.size() == 0) {
            return;
        }
        LocalAccount account = null;
        for (int i = 0; i < accounts.size(); i++) {
            account = new LocalAccount();
            account.username = ((LegacyAccount) accounts.get(i)).userName;
            account.password = ((LegacyAccount) accounts.get(i)).password;
            Logger.logError("addtoCmgeLocalFs() account:" + account.toString());
            // Only username and password reach the local file, and writeAccountsFile is called
            // once for each account.
            AccountManager.writeAccountsFile(context, account);
        }
    }
}
