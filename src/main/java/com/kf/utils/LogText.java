package com.kf.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps named log texts (the crash log "errorLog", the play-time log "time"), each in a file of
 * that name in the app's files dir, so they can be read back with Context.openFileInput(name).
 */
public class LogText {

    /**
     * Replaces the text kept under name; an empty text clears it.
     */
    public static void saveCustomLog(Context context, String name, String text) {
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(name, Context.MODE_PRIVATE);
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The text kept under name, or "" when there is none.
     */
    public static String readCustomLog(Context context, String name) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (FileInputStream in = context.openFileInput(name)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
            return text.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
