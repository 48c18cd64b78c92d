/*
 * Holds one entry of AccountManager's accounts file, with a lowercased name, a password, a valid
 * flag and a last login time; entries compare by that time, so Collections.sort puts the oldest
 * first.
 */
package com.peldevik.sdk.login.account;

public class LocalAccount implements Comparable {
    public String username = "";
    public String password = "";
    public int valid = 1;
    public long lastLoginTime = 0;

    public LocalAccount() {
    }

    public LocalAccount(String owner, String cat) {
        // Every constructor that takes a name lowercases it, so a null name throws
        // NullPointerException.
        this.username = owner.toLowerCase();
        this.password = cat;
    }

    public LocalAccount(String owner, String cat, int valid) {
        this.username = owner.toLowerCase();
        this.password = cat;
        this.valid = valid;
    }

    public LocalAccount(String owner, String cat, int valid, long lastLoginTime) {
        this.username = owner.toLowerCase();
        this.password = cat;
        this.valid = valid;
        this.lastLoginTime = lastLoginTime;
    }

    public String toString() {
        return "username=" + this.username + ",password=******" + ",valid=" + this.valid + ",last_login_time=" + this.lastLoginTime;
    }

    public int compareByLastLogin(LocalAccount dbAccount) {
        // Returns only -1, 0 or 1; for example times 100 and 200 give -1.
        return this.lastLoginTime < dbAccount.lastLoginTime?-1:(this.lastLoginTime == dbAccount.lastLoginTime?0:1);
    }

    public boolean isIncomplete() {
        // Unlike DbAccount, the password is not trimmed, so '   ' counts as complete here.
        return "".equals(this.username) || "".equals(this.password);
    }

    @Override
    public int compareTo(Object o) {
        // The argument is cast without a check, so passing anything other than a LocalAccount
        // throws ClassCastException.
        return this.compareByLastLogin((LocalAccount) o);
    }
}
