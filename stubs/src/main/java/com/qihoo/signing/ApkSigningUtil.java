/*
 * Stand-in for the APK signing-block reader the SDK calls (not in this project): a thin layer over
 * Google's apksig (com.android.tools.build:apksig). It reads the APK Signing Block of a file: the
 * v2 signature is the pair with ID 0x7109871a, a channel is the UTF-8 value of the pair with ID
 * CHANNEL_ID; checkV2SigningBlock verifies the v2 signature.
 */
package com.qihoo.signing;

import com.android.apksig.ApkVerifier;
import com.android.apksig.apk.ApkUtils;
import com.android.apksig.util.DataSource;
import com.android.apksig.util.DataSources;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ApkSigningUtil {
    public static final int V2_BLOCK_ID = 0x7109871a;
    /** ID of the channel pair in this stand-in. */
    public static final int CHANNEL_ID = 0x6b666368;

    public static boolean hasV2SigningBlock(String path) {
        return readPair(path, V2_BLOCK_ID) != null;
    }

    /** The channel written in the signing block, or null. */
    public static String readChannel(String path) {
        byte[] value = readPair(path, CHANNEL_ID);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    public static boolean checkV2SigningBlock(String path) {
        try {
            ApkVerifier.Result result = new ApkVerifier.Builder(new File(path))
                    .setMinCheckedPlatformVersion(24).build().verify();
            return result.isVerified() && result.isVerifiedUsingV2Scheme();
        } catch (Exception e) {
            return false;
        }
    }

    /** The value of the ID-value pair with this ID in the file's signing block, or null. */
    private static byte[] readPair(String path, int id) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            DataSource block = ApkUtils.findApkSigningBlock(DataSources.asDataSource(file)).getContents();
            // size (8), pairs, size (8), magic (16)
            ByteBuffer pairs = block.getByteBuffer(8, (int) block.size() - 32).order(ByteOrder.LITTLE_ENDIAN);
            while (pairs.remaining() >= 12) {
                int length = (int) pairs.getLong();
                int next = pairs.position() + length;
                if (pairs.getInt() == id) {
                    byte[] value = new byte[length - 4];
                    pairs.get(value);
                    return value;
                }
                pairs.position(next);
            }
        } catch (Exception e) {
            // no signing block, or not a zip file
        }
        return null;
    }
}
