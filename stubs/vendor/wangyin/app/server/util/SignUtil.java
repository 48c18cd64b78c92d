/*
 * Stand-in for the JD wallet's signing helper (the vendor's jar is not served): the object's fields
 * joined as name=value in name order, signed with HMAC-SHA256 under the given key.
 */
package wangyin.app.server.util;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {

    public static String signString(Object object, List<String> ignoredFieldNames) throws IllegalAccessException {
        Map<String, Object> values = new TreeMap<String, Object>();
        for (Field field : object.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(object);
            if (!ignoredFieldNames.contains(field.getName()) && value != null) {
                values.put(field.getName(), value);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            builder.append(builder.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    public static byte[] sign(byte[] data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        return mac.doFinal(data);
    }
}
