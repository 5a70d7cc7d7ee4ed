/*
 * Measures and empties the internal and the external cache folders. Both walk the folders
 * recursively. A null or missing folder counts as zero bytes or is skipped.
 */
package com.telvario.MaijiComic.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's caches and their clearing.
 */
public class DataCleanManager {

    /**
     * The size of the internal and external cache folders, e.g. "0K" or "1.25MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null, and getFolderSize treats null as zero bytes.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // For example, 1,310,720 bytes is 1280 KB, which is at least 1024, so it becomes 1.25 MB,
        // shown as "1.25MB".
        double kb = size / 1024d;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            // Locale.US keeps a dot as the decimal sign whatever the device language.
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Children are emptied before being deleted, since a folder deletes only when empty.
            // The cache folders themselves remain, and failed deletes are ignored.
            child.delete();
        }
    }
}
