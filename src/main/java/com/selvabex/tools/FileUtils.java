/*
 * Creates an empty target file and its directories, reads a file's length, turns a byte count into
 * a short B, KB, MB or GB string, and deletes a file. The methods share no state; each works only
 * from the path or count it is given.
 */
package com.selvabex.tools;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件工具: 拍照前建好目标文件, 取文件大小并换成可读的单位, 删除文件.
 */
public class FileUtils {

    /**
     * 建好 path 所在的目录和 path 这个空文件 (相机把照片写进去).
     */
    public static void createFile(String path) {
        File file = new File(path);
        // mkdirs does nothing when the directories already exist, and createNewFile leaves an
        // existing file as it is.
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e("FileUtils", "不能创建文件 " + path, e);
        }
    }

    /**
     * 文件的字节数; 文件不存在时为 0.
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * 字节数换成 B/KB/MB/GB, 例如 0 -> "0B", 1536 -> "1.5KB".
     */
    public static String convertBytesToOther(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // The loop stops at GB however large the value is: 3 * 1024^4 bytes becomes 3072GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + units[unit];
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
