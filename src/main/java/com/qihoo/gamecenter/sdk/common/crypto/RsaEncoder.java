/*
 * Holds one shared RSA encryptor that turns text into URL-safe Base64 ciphertext. getInstance
 * creates the instance on first call. The constructor loads the key into the RsaCipher, and
 * encrypt reuses that cipher on every later call.
 */
package com.qihoo.gamecenter.sdk.common.crypto;

import com.qihoo.gamecenter.sdk.common.tools.DebugLog;
import com.qihoo.gamecenter.sdk.common.utils.Base64Util;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public class RsaEncoder {
    private static RsaEncoder instance = null;
    private RsaCipher cipher = new RsaCipher();

    /**
     * Key-loading exceptions are only logged, so construction always completes and getInstance
     * still returns an instance.
     */
    private RsaEncoder() {
        try {
            this.cipher.loadKey(new byte[0]);
        } catch (NoSuchAlgorithmException e) {
            DebugLog.print("RSA", e.toString());
        } catch (InvalidKeySpecException e2) {
            DebugLog.print("RSA", e2.toString());
        }
    }

    public static synchronized RsaEncoder getInstance() {
        RsaEncoder rsaEncoder;
        synchronized (RsaEncoder.class) {
            if (instance == null) {
                instance = new RsaEncoder();
            }
            rsaEncoder = instance;
        }
        return rsaEncoder;
    }

    /**
     * Encodes clearText with the platform default charset, then encrypts the bytes and
     * Base64-encodes them. Any exception returns an empty string instead of propagating, including
     * the NullPointerException from a null clearText.
     */
    public String encrypt(String clearText) {
        String urlSafeText = "";
        try {
            // URL-safe Base64: '+' becomes '-', '/' becomes '_'
            return Base64Util.encode(this.cipher.encryptBytes(clearText.getBytes()), 2).replace("+", "-").replace("/", "_");
        } catch (Exception e) {
            DebugLog.print("RSA", e.toString());
            return urlSafeText;
        }
    }
}
