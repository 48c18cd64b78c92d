/*
 * Mirrors a session object between JSON and the "csdksession" preferences file. fromJson takes the
 * "Session" object of a response and overwrites all eight stored values in one commit.
 * readSessionJson turns the stored values back into JSON and leaves out any that are unset. The
 * static getters each read one value through a Context the caller passes in, while fromJson,
 * readSessionJson and saveToken open the file through LoginApi.context instead. clearSession puts
 * every key back to its unset marker, so the file ends up in the same state the getters report for
 * an empty store.
 */
package com.peldevik.sdk.common.entity;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.login.account.LoginApi;

/**
 * 保存session用的json数据
 */

public class SessionManager implements JsonEntity {
    /**
     * All values live in the private preferences file "csdksession" under
     * keys "a" to "h". String fields use "" to mean unset, and the int fields "c" and "e" use
     * Integer.MIN_VALUE.
     */
    public static final String sessionKey = "Session";

    /**
     * Returns an empty object rather than the stored session; readSessionJson is the method that
     * turns stored values into JSON.
     */
    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    /**
     * 初始化参数.
     *
     * @param json the json
     */
    @Override
    public void fromJson(JSONObject json) {
        // Returns without writing anything when the input or its "Session" object is absent, so
        // the previously stored session stays intact.
        if (json == null) {
            return;
        }

        String jsonKey = getJsonKey();
        // The cast requires the value under "Session" to be a JSON object; any other type throws
        // ClassCastException.
        JSONObject jValue = (JSONObject) json.opt(jsonKey);
        if (jValue == null) {
            return;
        }
        // Nothing is stored until LoginApi.context has been set.
        if (LoginApi.context != null) {
            SharedPreferences sessionMgr = LoginApi.context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);

            if (sessionMgr != null) {
                Logger.logError("-------更新SDK Session-------");
                // Each key is read with its unset marker as the default, so a key missing from the
                // response erases the stored value. For example, a session holding only "a" clears
                // "b" to "" and "c" to Integer.MIN_VALUE.
                String sessionToken = jValue.optString("a", "");
                String accountName = jValue.optString("b", "");
                int userId = jValue.optInt("c", Integer.MIN_VALUE);
                String boundPhone = jValue.optString("d", "");
                int sessionLevel = jValue.optInt("e", Integer.MIN_VALUE);
                String sessionExt = jValue.optString("f", "");
                String sessionGameExt = jValue.optString("g", "");
                String sessionTag = jValue.optString("h", "");

                // All eight values go through one editor, and commit() applies them together and
                // synchronously, so no reader sees half of an old session and half of a new one.
                SharedPreferences.Editor editor = sessionMgr.edit();
                editor.putString("a", sessionToken);
                editor.putString("b", accountName);
                editor.putInt("c", userId);
                editor.putString("d", boundPhone);
                editor.putInt("e", sessionLevel);
                editor.putString("f", sessionExt);
                editor.putString("g", sessionGameExt);
                editor.putString("h", sessionTag);
                editor.commit();
            }
        }
    }

    @Override
    public String getJsonKey() {
        return sessionKey;
    }

    /**
     * 读取session的键值对
     *
     * @return JSONObject
     */
    public static JSONObject readSessionJson() {
        // The result is an empty object, never null, when there is no context or nothing is
        // stored.
        JSONObject tmp = new JSONObject();

        if (LoginApi.context != null) {
            SharedPreferences sessionMgr = LoginApi.context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
            if (sessionMgr != null) {
                String eToken = sessionMgr.getString("a", "");
                String eAccount = sessionMgr.getString("b", "");
                int eUserId = sessionMgr.getInt("c", Integer.MIN_VALUE);
                String eBoundPhone = sessionMgr.getString("d", "");
                int eApiLevel = sessionMgr.getInt("e", Integer.MIN_VALUE);
                String eExt = sessionMgr.getString("f", "");
                String egameExt = sessionMgr.getString("g", "");
                String eTag = sessionMgr.getString("h", "");
                Logger.logError("-------取出SDK Session-------");

                try {
                    // Only values that differ from their unset marker are copied. A cleared file
                    // gives {}, and a stored token "t1" with user id 7 and nothing else gives
                    // {"a":"t1","c":7}.
                    if (!eToken.equals("")) {
                        tmp.put("a", eToken);
                    }

                    if (!eAccount.equals("")) {
                        tmp.put("b", eAccount);
                    }

                    if (eUserId != Integer.MIN_VALUE) {
                        tmp.put("c", eUserId);
                    }

                    if (!eBoundPhone.equals("")) {
                        tmp.put("d", eBoundPhone);
                    }

                    if (eApiLevel != Integer.MIN_VALUE) {
                        tmp.put("e", eApiLevel);
                    }

                    if (!eExt.equals("")) {
                        tmp.put("f", eExt);
                    }

                    if (!egameExt.equals("")) {
                        tmp.put("g", egameExt);
                    }

                    if (!eTag.equals("")) {
                        tmp.put("h", eTag);
                    }

                } catch (JSONException e) {
                    // Entries added before the exception stay in the returned object.
                    e.printStackTrace();
                }

            }
        }

        return tmp;
    }

    /**
     * Save token.
     *
     * @param context  the context
     * @param newToken the token to store
     */
    public static void saveToken(Context context, String newToken) {

        // Called with the given context before LoginApi.context is read on the next line, which
        // has no null check.
        LoginApi.getInstance(context);
        SharedPreferences sessionMgr = LoginApi.context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sessionMgr.edit();
        // Only the token key changes; the other seven session values keep whatever was stored.
        editor.putString("a", newToken);
        editor.commit();
    }

    /**
     * Gets the token.
     *
     * @param context the context
     * @return String
     */
    public static String getToken(Context context) {
        // The getters open the file through the context passed in, not LoginApi.context. They
        // return "" when that context is null or the key is absent.
        String token = "";

        if (context != null) {
            SharedPreferences sessionMgr = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
            if (sessionMgr != null) {
                token = sessionMgr.getString("a", "");
            }
        }

        return token;
    }

    /**
     * Gets the account name.
     *
     * @param context the context
     * @return String
     */
    public static String getAccountName(Context context) {
        String accountName = "";

        if (context != null) {
            SharedPreferences sessionMgr = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
            if (sessionMgr != null) {
                accountName = sessionMgr.getString("b", "");
            }
        }

        return accountName;
    }

    /**
     * Gets the session tag.
     *
     * @param context the context
     * @return String
     */
    public static String getSessionTag(Context context) {
        String sessionTag = "";

        if (context != null) {
            SharedPreferences sessionMgr = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
            if (sessionMgr != null) {
                sessionTag = sessionMgr.getString("h", "");
            }
        }

        return sessionTag;
    }

    /**
     * Gets the user id.
     *
     * @param context the context
     * @return int
     */
    public static int getUserId(Context context) {
        // Integer.MIN_VALUE means no user id is stored or no context was given.
        int userId = Integer.MIN_VALUE;

        if (context != null) {
            SharedPreferences sessionMgr = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
            if (sessionMgr != null) {
                // Callers must compare against Integer.MIN_VALUE to tell a stored id from none; 0
                // is a valid stored value.
                userId = sessionMgr.getInt("c", Integer.MIN_VALUE);
            }
        }

        return userId;
    }

    /**
     * Gets the bound phone number.
     *
     * @param context the context
     * @return String
     */
    public static String getBoundPhone(Context context) {
        String boundPhone = "";

        if (context != null) {
            SharedPreferences sessionMgr = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
            if (sessionMgr != null) {
                boundPhone = sessionMgr.getString("d", "");
            }
        }

        return boundPhone;
    }

    /**
     * Gets the session level.
     *
     * @param context the context
     * @return int
     */
    public static int getSessionLevel(Context context) {
        // Uses the same marker that fromJson writes for a missing "e", so an absent level and a
        // cleared level look the same.
        int sessionApiLevel = Integer.MIN_VALUE;

        if (context != null) {
            SharedPreferences sessionMgr = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
            if (sessionMgr != null) {
                sessionApiLevel = sessionMgr.getInt("e", Integer.MIN_VALUE);
            }
        }

        return sessionApiLevel;
    }

    /**
     * Gets the session extra.
     *
     * @param context the context
     * @return String
     */
    public static String getSessionExtra(Context context) {
        // The "g" value has no getter of its own here and is read only through readSessionJson.
        String sessionExtra = "";

        if (context != null) {
            SharedPreferences sessionMgr = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
            if (sessionMgr != null) {
                sessionExtra = sessionMgr.getString("f", "");
            }
        }

        return sessionExtra;
    }

    /**
     * Clear session.
     *
     * @param context the context
     */
    public static void clearSession(Context context) {
        // 必须有context 不然无法获取到内容
        if (context == null) {
            return;
        }

        // Keys are overwritten with their markers rather than removed, and the getters return
        // those same markers, so they behave exactly as on a fresh file.
        SharedPreferences sessionMgr = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
        if (sessionMgr != null) {
            SharedPreferences.Editor editor = sessionMgr.edit();
            editor.putString("a", "");
            editor.putString("b", "");
            editor.putInt("c", Integer.MIN_VALUE);
            editor.putString("d", "");
            editor.putInt("e", Integer.MIN_VALUE);
            editor.putString("f", "");
            editor.putString("g", "");
            // Also blanks "yayatoken" in this file; fromJson and saveToken never write that key.
            editor.putString("yayatoken", "");
            editor.putString("h", "");

            editor.commit();
        }
    }

}
