/*
 * Plain record of one legacy account, filled by LegacyDb.getAllAccounts after decoding.
 */
package com.peldevik.sdk.migration.legacy;

/**
 * 旧帐号库中的一个帐号
 */
public class LegacyAccount {
    public String userName;
    public String password;
    public int userId;
    public long loginTime;
}
