/*
 * Resource lookups through a Context: string id 0 yields an empty string without a lookup, while
 * getColorRes passes any id straight to Resources.getColor.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;

public class ResourceUtils {

    public static String getStringRes(Context context, int resId){
        if (0==resId){
            return "";
        }
        return context.getString(resId);
    }

    public static int getColorRes(Context context,int resId){
        return context.getResources().getColor(resId);
    }
}
