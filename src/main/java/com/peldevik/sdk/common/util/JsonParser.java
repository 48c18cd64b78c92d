/*
 * Builds JsonEntity subclasses from JSON text. Each method parses the text with org.json, creates
 * entities by reflection with newInstance, and lets each entity fill itself through fromJson. The
 * Named variants first create one instance only to ask getJsonKey which member of the top-level
 * object to read. Null text, a JSON syntax error, an entity class without an accessible
 * no-argument constructor, or a value of the wrong JSON type all give null after a printed stack
 * trace. Exceptions of other types pass through to the caller.
 */
package com.peldevik.sdk.common.util;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class JsonParser {


    /**
     * 把jsonString解析成一个JsonEntity
     *
     * @param jsonEntityClass Class 存放结果的对象类型
     * @param jsonString      String
     * @return JsonEntity
     */
    public static <T extends JsonEntity> T parseObject(
            Class<T> jsonEntityClass, String jsonString) {
        if (jsonString == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            T result = jsonEntityClass.newInstance();
            result.fromJson(jsonObject);
            // This goes through Logger at error level, so it appears on every successful parse,
            // but only in debug mode.
            Logger.logError("Response Jason is all parsed without exceptions");
            return result;

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把jsonString解析成JsonEntity数组
     *
     * @param jsonEntityClass Class 存放结果的对象类型
     * @param jsonString      String
     * @return JsonEntity[]
     */
    public static <T extends JsonEntity> T[] parseArray(
            Class<T> jsonEntityClass, String jsonString) {
        if (jsonString == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            // Array.newInstance gives an array whose runtime type really is T[], so the cast
            // holds. "[]" yields a zero-length array, not null.
            T[] result = (T[]) Array.newInstance(
                    jsonEntityClass, jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                T jsonEntity = jsonEntityClass.newInstance();
                // getJSONObject throws if an element is not an object, as in [1], and then the
                // whole call returns null rather than a partly filled array.
                jsonEntity.fromJson(jsonArray.getJSONObject(i));
                result[i] = jsonEntity;
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查找jsonString中指定key对应的JsonObject，生成JsonEntity返回
     *
     * @param jsonEntityClass Class 存放结果的对象类型
     * @param jsonString      String
     * @return JsonEntity
     */
    public static <T extends JsonEntity> T parseNamedObject(Class<T> jsonEntityClass,
                                              String jsonString) {
        if (jsonString == null) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            T result = jsonEntityClass.newInstance();
            // isNull is true both when the key is absent and when its value is JSON null, so {}
            // and {"k":null} both give null for key k.
            if (jsonObject.isNull(result.getJsonKey())) {
                return null;
            }
            // A value under the key that is not an object, such as a string, makes getJSONObject
            // throw, so the result is null.
            result.fromJson(jsonObject.getJSONObject(result.getJsonKey()));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查找jsonString中指定key对应的JsonArray，生成JsonEntity[]返回
     *
     * @param jsonEntityClass Class 存放结果的对象类型
     * @param jsonString      String
     * @return JsonEntity[]
     */
    public static <T extends JsonEntity> T[] parseNamedArray(
            Class<T> jsonEntityClass, String jsonString) {
        if (jsonString == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            T result = jsonEntityClass.newInstance();
            if (jsonObject.isNull(result.getJsonKey())) {
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray(result.getJsonKey());
            if (jsonArray == null) {
                return null;
            }
            T[] results = (T[]) Array.newInstance(
                    jsonEntityClass, jsonArray.length());
            // The per-element rule is the same as in parseArray: one element that is not an object
            // discards the whole result.
            for (int i = 0; i < jsonArray.length(); i++) {
                T jsonEntity = jsonEntityClass.newInstance();
                jsonEntity.fromJson(jsonArray.getJSONObject(i));
                results[i] = jsonEntity;
            }
            return results;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
