/*
 * Encrypts bytes with a loaded RSA public key. It splits the input into chunks that each fit one
 * PKCS#1 block and joins the encrypted blocks in order. loadKey must run first, or encryptBytes
 * throws IllegalStateException.
 */
package com.qihoo.gamecenter.sdk.common.crypto;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key (X.509 encoded), PKCS#1 padding, block by block.
 */
public class RsaCipher {
    private RSAPublicKey publicKey;

    public void loadKey(byte[] encodedKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
    }

    public byte[] encryptBytes(byte[] data) throws Exception {
        if (publicKey == null) {
            throw new IllegalStateException("no RSA key loaded");
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding uses 11 bytes of each block, so a 1024-bit key leaves 128 - 11 = 117
        // plaintext bytes per chunk.
        int blockSize = publicKey.getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every chunk becomes one full modulus-sized block, so under a 1024-bit key 250 bytes
        // split into 117, 117 and 16 and come out as 384 bytes. Empty input gives an empty array.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
