/*
 * A lazily created singleton over the display metrics of the application context.
 */
package com.selvator.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion of the device.
 */
public class ScreenTools {
	private static ScreenTools instance;
	private DisplayMetrics metrics;

	private ScreenTools(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public static ScreenTools instance(Context context) {
		if (instance == null) {
			// The application context, so the singleton holds no activity.
			instance = new ScreenTools(context.getApplicationContext());
		}
		return instance;
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int dip2px(int dip) {
		// Adding 0.5 before the cast rounds: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dip * metrics.density + 0.5f);
	}
}
