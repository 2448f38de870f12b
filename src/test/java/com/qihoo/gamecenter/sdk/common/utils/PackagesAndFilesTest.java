/*
 * Tests DeviceUtils' package queries, resource lookups and file checks, including the
 * signature-aware checkFileMd5. The JDK keytool creates a keystore once per class, and its RSA key
 * and certificate are shared by all tests. The certificate is set as the app's signature for the
 * hash tests. signedApk uses the key and certificate to build a v2-signed APK, then inserts a
 * channel entry into its signing block. An APK with a non-default channel is accepted by its
 * signature whatever md5 is passed, while the "default" channel is checked against the md5 of the
 * whole file.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.android.apksig.ApkSigner;
import com.android.apksig.apk.ApkUtils;
import com.android.apksig.util.DataSource;
import com.android.apksig.util.DataSources;
import com.kf.framework.R;
import com.qihoo.signing.ApkSigningUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.qihoo.gamecenter.sdk.common.utils.DeviceIdentityTest.md5;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Packages and files (F5). */
@RunWith(RobolectricTestRunner.class)
public class PackagesAndFilesTest {
    private static File dir;
    private static PrivateKey key;
    private static X509Certificate cert;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void makeSigningKey() throws Exception {
        dir = Files.createTempDirectory("files").toFile();
        File store = new File(dir, "key.p12");
        // keytool is run from the running JDK with output passed through. A non-zero exit fails
        // the whole class before any test runs.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storepass", "secret", "-alias", "kf", "-keyalg", "RSA",
                "-dname", "CN=KF Test").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(store), "secret".toCharArray());
        key = (PrivateKey) keys.getKey("kf", "secret".toCharArray());
        cert = (X509Certificate) keys.getCertificate("kf");
    }

    @Test
    public void installedAppsAndSignatureHashes() throws Exception {
        String pkg = app.getPackageName();
        assertTrue(DeviceUtils.isAppInstalled(app, pkg));
        assertFalse(DeviceUtils.isAppInstalled(app, "com.example.none"));
        // The package's signatures are replaced with the generated certificate. The hash
        // DeviceUtils reports is the uppercase md5 of the certificate's public key, not of the
        // whole certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{new Signature(cert.getEncoded())};
        String hash = md5(cert.getPublicKey().getEncoded());
        assertArrayEquals(new String[]{hash.toUpperCase()}, DeviceUtils.getPackageSignatureHashes(app, pkg));
        // The lowercase hash still matches the uppercase one reported above, so the comparison
        // ignores case.
        assertTrue(DeviceUtils.checkSignatureHash(app, pkg, hash));
        assertFalse(DeviceUtils.checkSignatureHash(app, pkg, md5("other")));
    }

    @Test
    public void appNameVersionAndDrawables() {
        assertEquals("KF Game SDK", DeviceUtils.getAppName(app));
        assertEquals(1, DeviceUtils.getVersionCode(app));
        assertEquals(R.drawable.test_view_image, DeviceUtils.getDrawableId("test_view_image", app, true));
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.icon = R.mipmap.sdk_channel_logo;
        // An unknown name falls back to the app icon's id when the flag is true, and gives 0 when
        // it is false.
        assertEquals("app icon", R.mipmap.sdk_channel_logo, DeviceUtils.getDrawableId("no_such_icon", app, true));
        assertEquals(0, DeviceUtils.getDrawableId("no_such_icon", app, false));
    }

    @Test
    public void fileMd5ReadAndExists() throws Exception {
        File file = new File(dir, "text.txt");
        Files.write(file.toPath(), "line one\nline two\n".getBytes(StandardCharsets.UTF_8));
        // A matching uppercase md5 of the file bytes gives true. A null digest or a missing file
        // gives false.
        assertTrue(DeviceUtils.checkFileMd5(app, file.getPath(), md5("line one\nline two\n").toUpperCase()));
        assertFalse(DeviceUtils.checkFileMd5(app, file.getPath(), null));
        assertFalse(DeviceUtils.checkFileMd5(app, new File(dir, "none").getPath(), md5("x")));
        // Lines are rejoined with "\r\n" and the final newline is dropped. A missing file reads as
        // an empty string.
        assertEquals("line one\r\nline two", DeviceUtils.readFileByPath(file.getPath()));
        assertEquals("", DeviceUtils.readFileByPath(new File(dir, "none").getPath()));
        assertTrue(DeviceUtils.fileExists(file.getPath()));
        assertFalse(DeviceUtils.fileExists(""));
    }

    @Test
    public void signedApkWithAChannelIsCheckedBySignature() throws Exception {
        File apk = signedApk("kf-channel");
        // With a channel other than "default", the md5 passed in is ignored and the v2 signature
        // decides the result.
        assertTrue("v2 signature, md5 not used", DeviceUtils.checkFileMd5(app, apk.getPath(), "not the md5"));

        byte[] bytes = Files.readAllBytes(apk.toPath());
        // Flipping the low bit of the stored "payload" text changes the signed content, so the
        // signature check fails.
        bytes[new String(bytes, StandardCharsets.ISO_8859_1).indexOf("payload")] ^= 1;
        Files.write(apk.toPath(), bytes);
        assertFalse("changed content", DeviceUtils.checkFileMd5(app, apk.getPath(), md5("x")));
    }

    @Test
    public void signedApkOfTheDefaultChannelIsCheckedByMd5() throws Exception {
        File apk = signedApk("default");
        // For the "default" channel the md5 of the whole file, signing block included, must match.
        assertTrue(DeviceUtils.checkFileMd5(app, apk.getPath(), md5(Files.readAllBytes(apk.toPath()))));
        assertFalse(DeviceUtils.checkFileMd5(app, apk.getPath(), "not the md5"));
    }

    /** A v2-signed apk (the built manifest, one asset) whose signing block carries the channel. */
    private static File signedApk(String channel) throws Exception {
        // The manifest is copied from the build's target/resources.ap_, so resources must be
        // packaged before these tests run.
        File unsigned = new File(dir, "unsigned.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned));
             ZipFile resources = new ZipFile("target/resources.ap_")) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            resources.getInputStream(resources.getEntry("AndroidManifest.xml")).transferTo(zip);
            zip.closeEntry();
            // The asset is stored uncompressed so its text appears byte for byte in the file,
            // where the tamper test can find and change it.
            zip.setLevel(Deflater.NO_COMPRESSION);
            zip.putNextEntry(new ZipEntry("assets/data.txt"));
            zip.write("payload".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        File apk = File.createTempFile("signed", ".apk", dir);
        ApkSigner.SignerConfig signer = new ApkSigner.SignerConfig.Builder("kf", key, Collections.singletonList(cert)).build();
        // Only v2 signing is on, so the whole signature lives in the APK signing block that the
        // channel entry is then added to.
        new ApkSigner.Builder(Collections.singletonList(signer)).setInputApk(unsigned).setOutputApk(apk)
                .setV1SigningEnabled(false).setV2SigningEnabled(true).setV3SigningEnabled(false)
                .setMinSdkVersion(24).build().sign();

        byte[] bytes = Files.readAllBytes(apk.toPath());
        DataSource source = DataSources.asDataSource(ByteBuffer.wrap(bytes));
        ApkUtils.ZipSections zip = ApkUtils.findZipSections(source);
        // start is the offset of the signing block and end that of the central directory, which
        // follows it directly. The block is an 8-byte size, the id-value pairs, the same size
        // again and a 16-byte magic.
        int start = (int) ApkUtils.findApkSigningBlock(source, zip).getStartOffset();
        int end = (int) zip.getZipCentralDirectoryOffset();
        byte[] value = channel.getBytes(StandardCharsets.UTF_8);
        // A pair is an 8-byte length covering id plus value, a 4-byte id, then the value.
        // "kf-channel" is 10 bytes, so its length is 14 and the pair takes 22 bytes.
        ByteBuffer pair = ByteBuffer.allocate(12 + value.length).order(ByteOrder.LITTLE_ENDIAN);
        pair.putLong(4 + value.length).putInt(ApkSigningUtil.CHANNEL_ID).put(value);
        // The size field counts everything after the leading size field. The old size end - start
        // - 8 therefore grows by the whole pair.
        long size = end - start - 8 + pair.capacity();
        ByteBuffer out = ByteBuffer.allocate(bytes.length + pair.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // Writes the bytes before the block, the new size, the old pairs (from start + 8 up to end
        // - 24), the new pair, the size again and the 16-byte magic.
        out.put(bytes, 0, start).putLong(size).put(bytes, start + 8, end - 24 - start - 8).put(pair.array())
                .putLong(size).put(bytes, end - 16, 16);
        int centralDirectory = out.position();
        out.put(bytes, end, bytes.length - end);
        // The central directory moved forward by the pair's length. Its offset field, 16 bytes
        // into the end-of-central-directory record, is rewritten so zip readers still find the
        // entries.
        out.putInt(centralDirectory + (int) (zip.getZipEndOfCentralDirectoryOffset() - end) + 16, centralDirectory);
        Files.write(apk.toPath(), out.array());
        return apk;
    }
}
