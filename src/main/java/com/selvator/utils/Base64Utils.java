/*
 * Turns plain file paths into the Photo list that com.selvabex.tools.Base64Utils takes, then hands
 * the work to it.
 */
package com.selvator.utils;

import com.selvabex.beans.Photo;
import com.selvabex.tools.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture parameters of a post, built by com.selvabex.tools.Base64Utils from the chosen files.
 */
public class Base64Utils {

	public static String getZipTitle(List<String> paths, String classid) {
		return com.selvabex.tools.Base64Utils.getZipTitle(photos(paths), classid);
	}

	public static String getZipBase64Str(List<String> paths) {
		return com.selvabex.tools.Base64Utils.getZipBase64Str(photos(paths));
	}

	private static List<Photo> photos(List<String> paths) {
		List<Photo> photos = new ArrayList<Photo>();
		for (String path : paths) {
			// Each Photo gets the path and its file size, with empty strings and false for the
			// other arguments.
			photos.add(new Photo("", path, "", FileUtils.getFileSize(path), false));
		}
		return photos;
	}
}
