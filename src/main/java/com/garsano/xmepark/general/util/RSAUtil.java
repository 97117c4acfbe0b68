/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 bytes, using PKCS#1 v1.5
 * padding, and returns the ciphertext as Base64 with no line breaks. Any failure is logged and
 * returned as null.
 */
package com.garsano.xmepark.general.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密工具类
 */
public class RSAUtil {

    private static final String TAG = "RSAUtil";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 用公钥加密
     *
     * @param data            明文(UTF-8)
     * @param base64PublicKey Base64编码的X.509公钥
     * @return Base64(NO_WRAP)编码的密文，加密失败时返回null
     */
    public static String encryptByPublic(String data, String base64PublicKey) {
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding uses 11 bytes, so a 2048-bit key takes at most 245 bytes of
            // input. Longer input throws and ends up as null. The padding is random, so equal
            // input gives different output each time.
            byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            AppLog.redLog(TAG, e.getMessage());
            return null;
        }
    }
}
