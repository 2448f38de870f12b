/*
 * Stand-in for the device's storage layout (the host, not in this project): as on a device, a
 * public directory is the type's folder inside external storage, also for a type written with
 * slashes ("/downloadFile/"), which Robolectric's own shadow would resolve from the file-system
 * root. Set in robolectric.properties.
 */
package com.kf.host;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

@Implements(Environment.class)
public class ShadowExternalStorage extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File storage = ShadowEnvironment.getExternalStoragePublicDirectory(null);
        return storage == null || type == null ? storage : new File(storage, type);
    }
}
