package com.selvabex.tools;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public class AppUtils {

    /**
     * The app's label, as the launcher shows it.
     */
    public static String getAppName(Context context) {
        // loadLabel falls back to the package name when the app has no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
