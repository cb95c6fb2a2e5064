/*
 * Builds upload strings from local files. Every photo method names entries through entryNames, so
 * the zip entries, getZipTitle2 and getZipTitle list the same names in the same order. canUpload
 * estimates from file sizes whether the heap can hold the encoding. read loads a whole file into
 * memory, and zip and encodeBase64File turn the bytes into single-line Base64.
 */
package com.selvabex.tools;

import android.util.Base64;

import com.selvabex.beans.Photo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 上传用的编码. 选中的图片打成一个 zip 再转 Base64 (getZipBase64Str), zip 里各条目的名字按同样顺序
 * 以 "^" 结尾连成一串 (getZipTitle2, 例如 "a.jpg^b.jpg^"); 没有图片时两者都是 "". 读不了文件时抛出
 * RuntimeException, 上传任务因此失败.
 */
public class Base64Utils {

    /*zip 和 Base64 文本同时在内存里, 约为图片总大小的这么多倍*/
    private static final int MEMORY_FACTOR = 4;

    /**
     * 剩余内存够不够把这些图片编码上传.
     */
    public static boolean canUpload(List<Photo> photoList) {
        // Total size of all selected files on disk, in bytes.
        long total = 0;
        for (Photo photo : photoList) {
            total += FileUtils.getFileSize(photo.getPath());
        }
        Runtime runtime = Runtime.getRuntime();
        // Headroom is the maximum heap minus the part in use. For example, photos of 3 MB give 3 ×
        // 4 = 12 MB, and upload is allowed only if more than 12 MB is free.
        long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        return total * MEMORY_FACTOR < free;
    }

    public static String getZipBase64Str(List<Photo> photoList) {
        List<String> paths = new ArrayList<String>();
        for (Photo photo : photoList) {
            paths.add(photo.getPath());
        }
        // Paths and names come from the same list in the same order, so index i of each refers to
        // the same photo.
        return zip(paths, entryNames(photoList));
    }

    /**
     * 一个文件 (录音) 单独打包, 条目名为文件名.
     */
    public static String getZipBase64Str(String filePath) {
        // The single entry is named after the file, for example "rec.amr" for "/sdcard/rec.amr".
        return zip(Collections.singletonList(filePath),
                Collections.singletonList(new File(filePath).getName()));
    }

    public static String getZipTitle2(List<Photo> photoList) {
        StringBuilder title = new StringBuilder();
        for (String name : entryNames(photoList)) {
            title.append(name).append('^');
        }
        return title.toString();
    }

    /**
     * 新闻图片的名字: 每张为 "栏目id_条目名|图片描述^", 与 zip 条目顺序相同.
     */
    public static String getZipTitle(List<Photo> photoList, String classId) {
        // Index i pairs each name with its photo. For example, classId "5" and a.jpg with
        // description "x" give "5_a.jpg|x^", and a null description gives "5_a.jpg|^".
        List<String> names = entryNames(photoList);
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            String description = photoList.get(i).getDescription();
            title.append(classId).append('_').append(names.get(i)).append('|')
                    .append(description == null ? "" : description).append('^');
        }
        return title.toString();
    }

    /**
     * 文件内容直接转 Base64 (不打包).
     */
    public static String encodeBase64File(String filePath) {
        // NO_WRAP gives one line with no line breaks.
        return Base64.encodeToString(read(filePath), Base64.NO_WRAP);
    }

    /**
     * zip 条目名: 图片的文件名; 重名的前面加上序号.
     */
    private static List<String> entryNames(List<Photo> photoList) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < photoList.size(); i++) {
            String name = new File(photoList.get(i).getPath()).getName();
            // A repeated file name gets its list index as a prefix. For example, /x/a.jpg and
            // /y/a.jpg give "a.jpg" and "1_a.jpg".
            names.add(names.contains(name) ? i + "_" + name : name);
        }
        return names;
    }

    private static String zip(List<String> paths, List<String> names) {
        // An empty list gives "" rather than an empty zip.
        if (paths.isEmpty()) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ZipOutputStream zip = new ZipOutputStream(bytes);
            for (int i = 0; i < paths.size(); i++) {
                // Entry names come from the names list at the same index as the path.
                zip.putNextEntry(new ZipEntry(names.get(i)));
                zip.write(read(paths.get(i)));
                zip.closeEntry();
            }
            zip.close();
        } catch (IOException e) {
            // An unreadable file fails the whole encoding with a RuntimeException.
            throw new RuntimeException(e);
        }
        // The zip must be closed before toByteArray, or its final records are missing.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static byte[] read(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of file.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
