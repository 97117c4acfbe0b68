/*
 * Signs a string with an RSA private key for payment orders. The Base64 PKCS8 key is decoded into
 * a PrivateKey. The UTF-8 bytes are signed with SHA-256 or SHA-1 RSA, chosen by the flag, and
 * returned as single-line Base64.
 */
package com.garsano.xmepark.other.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：RSA（SHA1withRSA）或 RSA2（SHA256withRSA）
 */
public class SignUtils {

    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1withRSA";
    private static final String SIGN_SHA256RSA_ALGORITHMS = "SHA256withRSA";
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * privateKey is a Base64 PKCS8 key. Returns the Base64 signature, or null when the key or the
     * signing fails.
     */
    public static String sign(String content, String privateKey, boolean rsa2) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? SIGN_SHA256RSA_ALGORITHMS : SIGN_ALGORITHMS);
            signature.initSign(priKey);
            signature.update(content.getBytes(DEFAULT_CHARSET));
            // NO_WRAP keeps the signature on one line with no line breaks.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including null content, prints the stack trace and leads to a null
            // return, so callers must check for null.
            e.printStackTrace();
        }
        return null;
    }
}
