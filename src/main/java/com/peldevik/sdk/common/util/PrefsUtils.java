/*
 * Reads and writes single values in a named SharedPreferences file opened in private mode, with
 * one getSharedPreferences lookup per call. Writes use commit, which saves synchronously; its
 * success result is dropped. Missing keys read as an empty string or false, so a stored "" or
 * false cannot be told apart from an absent key.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    public static SharedPreferences getPrefs(Context context,String prefs_name){
        return context.getSharedPreferences(prefs_name,Context.MODE_PRIVATE);
    }

    public static void putString(Context context,String prefs_name,String key,String value){
        SharedPreferences prefs = getPrefs(context,prefs_name);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context,String prefs_name,String key,boolean value) {
        SharedPreferences prefs = getPrefs(context,prefs_name);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getString(Context context,String prefs_name, String key) {
        SharedPreferences prefs = getPrefs(context,prefs_name);
        String value = prefs.getString(key, "");
        return value;
    }

    public static boolean getBoolean(Context context,String prefs_name, String key) {
        SharedPreferences prefs = getPrefs(context,prefs_name);
        boolean value = prefs.getBoolean(key, false);
        return value;
    }

}
