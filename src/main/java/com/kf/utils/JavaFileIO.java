package com.kf.utils;

import java.io.File;

public class JavaFileIO {

    /**
     * Deletes everything inside the directory at path, sub-folders included, and keeps the
     * directory itself. A missing directory is left alone.
     */
    public static void deleteDirectoryInnerFiles(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectoryInnerFiles(file.getAbsolutePath());
            }
            file.delete();
        }
    }
}
