/*
 * Stores and reads app icons as jpg files named from the appId under the app-specific external
 * Pictures directory. downloadIconIfAbsent fetches into the wake-icons folder on a background
 * thread unless a file is already there. loadIconBitmap reads from a folder the caller names and
 * returns a downscaled bitmap, or null when the file is absent.
 */
package com.milenor.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.kf.utils.KFLog;
import com.milenor.wake.FileNameUtils;

import java.io.File;

public class IconUtils {

    public static void downloadIconIfAbsent(Context context, String appId, String iconUrl) {
        final File iconDir =
                new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "wake-icons");
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }

        final File iconFile = new File(iconDir, FileNameUtils.toFileName(appId) + ".jpg");
        // Presence alone counts, so an existing icon is never downloaded again.
        if (iconFile.exists()) {
            KFLog.i("kf_framework", appId + " icon exists" + " : " + iconFile.getAbsolutePath());
            return;
        }

        startDownload(iconUrl, iconFile, null);
    }

    private static void startDownload(String fileUrl, File path, DownloadCallback callback) {
        new Thread(new IconDownloader(fileUrl, path, callback)).start();
    }

    public static Bitmap loadIconBitmap(Context context, String appId, String dir) {
        final File iconDir =
                new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + dir);
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }

        final File iconFile = new File(iconDir, FileNameUtils.toFileName(appId) + ".jpg");
        if (!iconFile.exists()) {
            KFLog.i("kf_framework", appId + " icon not exists" + " : " + iconFile.getAbsolutePath());
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size; the sample size aims at about 60 px on the shorter
        // side, e.g. 300x200 gives 200/60 = 3, and a shorter side under 120 px keeps 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(iconFile.getAbsolutePath(), options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 60);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(iconFile.getAbsolutePath(), options);
    }

    public interface DownloadCallback {
        void onDownloaded();
    }

}
