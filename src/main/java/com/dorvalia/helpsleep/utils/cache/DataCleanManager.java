/*
 * Static helpers that measure and empty the app's cache folders; the size is the sum of both
 * folders' lengths, formatted as readable text.
 */
package com.dorvalia.helpsleep.utils.cache;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

/**
 * The app's cache is its internal and its external cache folder.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // For example, 1024 plus 2048 bytes gives 3072, shown as 3.000KB.
        long size = FileUtils.getLength(context.getCacheDir()) + FileUtils.getLength(context.getExternalCacheDir());
        return ConvertUtils.byte2FitMemorySize(size);
    }

    public static void clearAllCache(Context context) {
        // Deletes each folder's contents but keeps the folders themselves.
        FileUtils.deleteAllInDir(context.getCacheDir());
        FileUtils.deleteAllInDir(context.getExternalCacheDir());
    }
}
