/*
 * Looks up resource ids at run time by name, always in the package of the Context passed in,
 * rather than through compile-time R fields. Each public method fixes the resource type and
 * delegates to getResId.
 */
package com.peldevik.sdk.utils;

import android.content.Context;

/**
 * 按名称查找资源id，资源在调用者的包中
 */
public class ResUtil {

    /**
     * getIdentifier returns 0 when no resource of this name and type exists, so callers must treat
     * 0 as not found.
     */
    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getResId(context, name, "anim");
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, name, "color");
    }
}
