/*
 * Registers a broadcast receiver for one action while an activity is alive, as a BaseFunction
 * driven by lifecycle callbacks. The constructor used decides which of the two activity fields is
 * set. onStart registers the receiver with that activity once. onDestroy unregisters it and drops
 * the activity reference, after which isLeagal is false and both callbacks do nothing.
 */
package com.selvabex.ui.exafunction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;

public class BroadcaseFunction extends BaseFunction {

    /**
     * Set after the first registration and never cleared, so repeated onStart calls register only
     * once.
     */
    private boolean repeated;
    private FragmentActivity fragmentActivity;
    private Activity activity;
    private BroadcastInfo broadcastInfo;

    public BroadcaseFunction(FragmentActivity activity, BroadcastInfo broadcastInfo) {
        this.fragmentActivity = activity;
        this.broadcastInfo = broadcastInfo;
    }
    public BroadcaseFunction(Activity activity, BroadcastInfo broadcastInfo) {
        this.activity = activity;
        this.broadcastInfo = broadcastInfo;
    }

    @Override
    public void onStart() {
        if (isLeagal()) {
            // A FragmentActivity is also an Activity; the branch just picks whichever field was
            // set.
            if (fragmentActivity==null)
                registerBroadCast(activity);
            else
                registerBroadCast(fragmentActivity);
        }
    }
    @Override
    public void onDestroy() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onStart having registered it first.
        if (isLeagal()) {
            if (fragmentActivity==null) {
                unRegisterBroadCast(activity);
                activity=null;
            }else{
                unRegisterBroadCast(fragmentActivity);
                fragmentActivity=null;
            }
        }
    }


    private void registerBroadCast(Activity activity) {
        if (!repeated) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(broadcastInfo.action);
            activity.registerReceiver(broadcastInfo.broadcastReceiver, intentFilter);
            repeated = true;
        }
    }

    private void registerBroadCast(FragmentActivity fragmentActivity) {
        if (!repeated) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(broadcastInfo.action);
            fragmentActivity.registerReceiver(broadcastInfo.broadcastReceiver, intentFilter);
            repeated = true;
        }
    }

    private void unRegisterBroadCast(Activity activity) {
        activity.unregisterReceiver(broadcastInfo.broadcastReceiver);
    }
    private void unRegisterBroadCast(FragmentActivity fragmentActivity) {
        fragmentActivity.unregisterReceiver(broadcastInfo.broadcastReceiver);
    }


    @Override
    public boolean isLeagal() {
        // Also requires the base-class check and a held activity, so it turns false once onDestroy
        // clears the reference.
        return broadcastInfo != null && broadcastInfo.isLeagal() && super.isLeagal() && ( fragmentActivity != null || activity != null );
    }
    public static class BroadcastInfo{
        public String action;
        public BroadcastReceiver broadcastReceiver;

        public boolean isLeagal() {
            // Both public fields must be filled in before onStart, or nothing is registered.
            return action != null && broadcastReceiver != null;
        }
    }
}
