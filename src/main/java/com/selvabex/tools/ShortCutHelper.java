/*
 * Sets the launcher icon badge to the total count held by the given PushDotManager.
 */
package com.selvabex.tools;

import android.content.Context;

import com.selvabex.baidu.push.PushDotManager;

import me.leolin.shortcutbadger.util.ShortcutBadger;

public class ShortCutHelper {

    public static void updateShortCut(Context context, PushDotManager dotManager) {
        final int totalCount = dotManager.getTotalCount();
        ShortcutBadger.applyCount(context, totalCount);
    }
}
