/*
 * Wrappers over android.util.Log that write only when DebugMode reports debug on. Every method
 * except logDebug ends in logErrorWithTag, so those messages go out at error level. logDebug
 * writes at debug level under the fixed tag and prints arrays element by element.
 */
package com.peldevik.sdk.common.util;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {
    private static final String TAG = "cmge_sdk";

    public static void logErrorWithTag(String tag, String message) {
        if (DebugMode.getInstance().isDebug()) {
            // Appending "" turns a null message into the text "null".
            Log.e(tag, message+"");
        }
    }

    public static void logError(String message) {
        logErrorWithTag(TAG,message);
    }
    public static void logMessage(String message){
        logErrorWithTag(TAG, message + "");
    }

    public static void logMessageWithTag(String tag,String message){
        logErrorWithTag(tag, message + "");
    }

    public static void logDebug(Object obj) {
        if (DebugMode.getInstance().isDebug()) {
            String message;
            if (obj == null) {
                message = "null";
            } else {
                Class<?> clazz = obj.getClass();
                if (clazz.isArray()) {
                    // An array is shown as its simple type name plus its elements, so int[]{1, 2}
                    // prints as "int[] [ 1, 2 ]". Nested arrays use their default toString.
                    StringBuilder sb = new StringBuilder(clazz.getSimpleName());
                    sb.append(" [ ");
                    int len = Array.getLength(obj);
                    for (int i = 0; i < len; i++) {
                        if (i != 0) {
                            sb.append(", ");
                        }
                        sb.append(Array.get(obj, i));
                    }
                    sb.append(" ]");
                    message = sb.toString();
                } else {
                    message = "" + obj;
                }
            }
            Log.d(TAG, message);
        }
    }

}
