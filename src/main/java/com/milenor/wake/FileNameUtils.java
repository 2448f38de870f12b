package com.milenor.wake;

/**
 * Turns an id such as a package name into a file name: characters other than letters, digits,
 * '.', '_' and '-' become '_'.
 */
public class FileNameUtils {

    public static String toFileName(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
