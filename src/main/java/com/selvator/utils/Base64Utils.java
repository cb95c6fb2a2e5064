package com.selvator.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The picture parameters of a post: the chosen files zipped into one Base64 string, and their
 * names, each ended by '^'.
 */
public class Base64Utils {

	public static String getZipTitle(List<String> paths, String classid) {
		StringBuilder title = new StringBuilder();
		for (String path : paths) {
			title.append(classid).append('_').append(new File(path).getName()).append('^');
		}
		return title.toString();
	}

	public static String getZipBase64Str(List<String> paths) {
		if (paths.isEmpty()) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ZipOutputStream zip = new ZipOutputStream(bytes);
			byte[] buffer = new byte[8192];
			for (String path : paths) {
				zip.putNextEntry(new ZipEntry(new File(path).getName()));
				InputStream in = new FileInputStream(path);
				for (int n; (n = in.read(buffer)) > 0;) {
					zip.write(buffer, 0, n);
				}
				in.close();
				zip.closeEntry();
			}
			zip.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}
}
