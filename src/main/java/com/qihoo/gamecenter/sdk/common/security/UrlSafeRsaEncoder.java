/*
 * Keeps one lazily created RSA encryptor whose output is Base64 text made URL-safe. The private
 * constructor loads the key into the RsaCipher once. getInstance hands out that single object, and
 * every encrypt call uses the same cipher. Errors go to Logger rather than to the caller.
 */
package com.qihoo.gamecenter.sdk.common.security;

import com.qihoo.gamecenter.sdk.common.crypto.RsaCipher;
import com.qihoo.gamecenter.sdk.common.utils.Base64Util;
import com.qihoo.gamecenter.sdk.common.utils.Logger;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public class UrlSafeRsaEncoder {
    private static UrlSafeRsaEncoder instance;
    private RsaCipher cipher = new RsaCipher();

    /**
     * Logs NoSuchAlgorithmException and InvalidKeySpecException and swallows them, so the
     * singleton exists even when key loading threw.
     */
    private UrlSafeRsaEncoder() {
        try {
            this.cipher.loadKey(new byte[0]);
        } catch (NoSuchAlgorithmException e) {
            Logger.print("RSA", new Object[]{e.toString()});
        } catch (InvalidKeySpecException e2) {
            Logger.print("RSA", new Object[]{e2.toString()});
        }
    }

    public static synchronized UrlSafeRsaEncoder getInstance() {
        UrlSafeRsaEncoder urlSafeRsaEncoder;
        synchronized (UrlSafeRsaEncoder.class) {
            if (instance == null) {
                instance = new UrlSafeRsaEncoder();
            }
            urlSafeRsaEncoder = instance;
        }
        return urlSafeRsaEncoder;
    }

    /**
     * A null clearText or any cipher or encoding failure is caught and logged, and returns an
     * empty string. Callers cannot tell a failure apart from an empty ciphertext except by
     * checking for "".
     */
    public String encrypt(String clearText) {
        String urlSafeText = "";
        try {
            // URL-safe Base64: '+' becomes '-', '/' becomes '_'
            return Base64Util.encode(this.cipher.encryptBytes(clearText.getBytes()), 2).replace("+", "-").replace("/", "_");
        } catch (Exception e) {
            Logger.print("RSA", new Object[]{e.toString()});
            return urlSafeText;
        }
    }
}
