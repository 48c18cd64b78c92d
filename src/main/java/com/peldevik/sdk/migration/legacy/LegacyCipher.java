/*
 * Converts strings to and from a text form in which each UTF-8 byte is shifted by a repeating key.
 * encode writes each shifted byte as %N, and decode reverses this by reading back every run of
 * digits.
 */
package com.peldevik.sdk.migration.legacy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编解码工具
 */

public class LegacyCipher {

    private static final String secretKey = "www.portal.example";

    private static final Pattern digitPattern = Pattern.compile("\\d+");

    public static String encode(String content) {
        try {
            byte[] dataByte = content.getBytes("utf-8");
            byte[] keyByte = secretKey.getBytes();

            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < dataByte.length; i++) {
                // Both bytes are read unsigned and added, so each sum lies from 0 to 510 and is
                // written as decimal text rather than as a byte; for example, a data byte of 200
                // with a key byte of 100 gives %300.
                int b = (0xFF & dataByte[i]) + (0xFF & keyByte[i % keyByte.length]);
                builder.append("%" + b);
            }
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is reported as unsupported, in which case the input is returned
        // unchanged.
        return content;
    }

    public static String decode(String content) {
        if (content == null || content.length() == 0)
            return content;

        Matcher digitMatcher = digitPattern.matcher(content); // 数字区分器

        List<Integer> integerList = new ArrayList<Integer>();
        // Every run of digits is taken as one value, and anything between runs is ignored, so % is
        // not required as the separator.
        while (digitMatcher.find()) {
            try {
                integerList.add(Integer.valueOf(digitMatcher.group()));
            } catch (Exception e) {
                e.printStackTrace();
                // A digit run too long for an int throws here, and the original text is returned
                // undecoded.
                return content;
            }
        }

        if (integerList.size() > 0) {
            try {
                byte[] romByte = new byte[integerList.size()];
                byte[] keyByte = secretKey.getBytes();

                for (int i = 0; i < romByte.length; i++) {
                    // Subtracting the key byte at the same index and casting to byte wraps the
                    // result modulo 256, which reverses encode: 300 minus 100 gives back 200,
                    // stored as the signed byte -56.
                    romByte[i] = (byte) (integerList.get(i) - (0xFF & keyByte[i % keyByte.length]));
                }
                return new String(romByte, "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Input containing no digits is returned as it was.
        return content;
    }

}
