/*
 * Static helpers for connectivity checks and short toasts, plus a cache directory under external
 * storage that is created when the class loads.
 */
package com.selvator.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * Network check, toasts and the directory of the camera's pictures.
 */
public class Util {
	public static String cachePath = Environment.getExternalStorageDirectory().getPath() + "/selvator/cache";

	static {
		// mkdirs also creates missing parents, and its result is ignored.
		new File(cachePath).mkdirs();
	}

	public static boolean isNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as offline.
		return info != null && info.isConnected();
	}

	public static void toastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
