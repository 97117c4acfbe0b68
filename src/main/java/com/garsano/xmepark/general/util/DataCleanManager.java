/*
 * Static methods that empty this app's internal cache, external cache, files directory and
 * external log folder, all through one recursive helper that deletes the contents and keeps the
 * directory itself. The two external ones run only when external storage is mounted.
 */
package com.garsano.xmepark.general.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存、文件
 */
public class DataCleanManager {

    /**
     * 清除外部缓存 (/mnt/sdcard/Android/data/包名/cache)
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 清除内部缓存 (/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除 /data/data/包名/files 下的内容
     */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清除日志目录 (/mnt/sdcard/Android/data/包名/files/log)
     */
    public static void cleanLog(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filesDir = context.getExternalFilesDir(null);
            if (filesDir != null) {
                deleteFilesByDirectory(new File(filesDir, "log"));
            }
        }
    }

    /**
     * 删除目录下的所有内容，目录本身保留
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        // listFiles returns null on an I/O error or when access is denied, and in that case
        // nothing is deleted.
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                // A subdirectory is emptied first so that the delete below can remove it; for
                // example, cache/img/b.png goes, then cache/img, while cache itself stays.
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
