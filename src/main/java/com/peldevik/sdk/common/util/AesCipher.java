/*
 * A single shared AES helper: getInstance builds it once, and the constructor turns the static key
 * text into a key and prepares one encrypting and one decrypting Cipher, which every later call
 * reuses. encrypt and decrypt work on raw bytes and turn any failure into null. encryptBase64 and
 * decryptBase64 add UTF-8 and Base64 around them and turn any failure into an empty string.
 */
package com.peldevik.sdk.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static AesCipher instance = null;
    private static String keyText = "YOUR_AES_KEY_16B";
    private SecretKeySpec keySpec;
    private Cipher encryptor;
    private Cipher decryptor;

    private AesCipher() {
        initCiphers();
    }

    private void initCiphers() {
        try {
            // AES accepts only 16, 24 or 32 key bytes, so keyText must have that many ASCII
            // characters. Otherwise init throws, the catch only logs, and every later encrypt or
            // decrypt fails inside its own catch and returns null.
            byte[] raw = keyText.getBytes("ASCII");
            keySpec = new SecretKeySpec(raw, "AES");
            // 为加密方式创建加密Cipher对象
            encryptor = Cipher.getInstance("AES");
            encryptor.init(Cipher.ENCRYPT_MODE, keySpec);
            // 为解密方式创建解密Cipher对象
            decryptor = Cipher.getInstance("AES");
            decryptor.init(Cipher.DECRYPT_MODE, keySpec);
        } catch (Exception e) {
            Logger.logErrorWithTag("init() - ", e.getLocalizedMessage());
        }
    }

    public static synchronized AesCipher getInstance() {
        if (instance == null) {
            instance = new AesCipher();
        }
        return instance;
    }

    /**
     * AES加密
     * 
     * @param data
     *            - 明文数据
     * @return - 加密结果
     */
    public byte[] encrypt(byte[] data) {
        byte[] result = null;
        // Null or empty input skips the cipher and returns null. Any exception from doFinal also
        // returns null, including one from a cipher that failed to initialize.
        if (data != null && data.length > 0) {
            try {
                // 加密数据
                result = encryptor.doFinal(data);
            } catch (Exception e) {
                Logger.logErrorWithTag("SE.encrypt(...)", e.getLocalizedMessage());
            }
        }
        return result;
    }

    /**
     * AES解密
     * 
     * @param data
     *            - 密文数据
     * @param offset
     * @param length
     * @return - 解密结果
     */
    public byte[] decrypt(byte[] data, int offset, int length) {
        byte[] result = null;
        // Only length is checked. A bad offset, or a range past the end of the array, makes
        // doFinal throw, and the caught exception yields null.
        if (data != null && length > 0) {
            try {
                // 解密数据
                result = decryptor.doFinal(data, offset, length);
            } catch (Exception e) {
                Logger.logErrorWithTag("SE.decrypt(...)", e.getLocalizedMessage());
            }
        }
        return result;
    }

    /**
     * 对数据先AES加密再Base64转换，返回BASE64字符串
     * 
     * @param data
     *            - 明文字符串
     * @return - 加密转换后的BASE64字符串
     */
    public static String encryptBase64(String data) {
        if (data == null) {
        	return "";
        }
        try {
            byte[] raw = data.getBytes("utf-8");
            // If encrypt yields null, for empty input or a cipher failure, encodeToString fails
            // and the catch returns an empty string.
            return  Base64.encodeToString(AesCipher.getInstance().encrypt(raw), Base64.DEFAULT);
        } catch (Exception e) {
            Logger.logErrorWithTag("SE.DO_ENCRYPT_BASE64(...)", e.getLocalizedMessage());
        }
        return "";
    }

    /**
     * 对BASE64字符串进行解密还原
     * 
     * @param str
     *            - 密文BASE64字符串
     * @return - 还原后数据
     */
    public static String decryptBase64(String str) {
        if (str == null) {
        	return "";
        }
        try {
            byte[] data = Base64.decode(str,Base64.DEFAULT);
            // Malformed Base64 and a null result from decrypt both end in the catch, so the caller
            // gets an empty string.
            byte[] raws = AesCipher.getInstance().decrypt(data, 0, data.length);
            return new String(raws, "utf-8");
        } catch (Exception e) {
            Logger.logErrorWithTag("SE.DO_DECRYPT_BASE64(...)", e.getLocalizedMessage());  
        }
        return "";
    }

}
