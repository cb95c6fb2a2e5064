/*
 * Clears one screen's push dot count when it resumes and refreshes the launcher badge.
 * PushDotManager derives the key for that screen from the given class. Each onResume clears the
 * count for that key first, so the badge then shows only the remaining total.
 */
package com.selvabex.ui.exafunction;

import android.content.Context;

import com.selvabex.baidu.push.PushDotManager;
import com.selvabex.tools.ShortCutHelper;

public class DotCountFunction extends BaseFunction{

    private Context context;
    private PushDotManager dotManager;
    private String key = null; //基础字段key

    public DotCountFunction(Class<?> cls,Context mContext) {
        this.context = mContext;
        this.dotManager = PushDotManager.getInstance(mContext);
        this.key = this.dotManager.getKey(cls);
    }

    @Override
    public void onResume() {
        PushDotManager.getInstance(context).clear(key);
        ShortCutHelper.updateShortCut(context, dotManager);
    }
}
