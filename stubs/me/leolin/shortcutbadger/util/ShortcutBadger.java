/*
 * Stand-in for the launcher badge library (a device feature): written for this project, only the
 * member the app calls. It keeps the last count instead of drawing it on a launcher icon.
 */
package me.leolin.shortcutbadger.util;

import android.content.Context;

public class ShortcutBadger {

    private static int count;

    /**
     * The context is ignored here; the library needs it to reach the launcher.
     */
    public static void applyCount(Context context, int badgeCount) {
        count = badgeCount;
    }
}
