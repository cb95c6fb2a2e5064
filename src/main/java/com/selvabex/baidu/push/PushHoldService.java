package com.selvabex.baidu.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selvabex.tools.ShortCutHelper;

/**
 * Started by InitUtils.startPush; a pushed message reaches it as an intent with the extra
 * "title" (the OA tile it belongs to): it is counted, the badge updated and "push_dot" sent so
 * the OA screen shows the dot.
 */
public class PushHoldService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String title = intent == null ? null : intent.getStringExtra("title");
        if (title != null) {
            PushDotManager dotManager = PushDotManager.getInstance(this);
            dotManager.increase(title);
            ShortCutHelper.updateShortCut(this, dotManager);
            Intent dot = new Intent("push_dot");
            dot.putExtra("title", title);
            sendBroadcast(dot);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
