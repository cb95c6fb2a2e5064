/*
 * Shows a loaded bitmap as a RoundImageDrawable with corners of mRadiusPix pixels, stretched to
 * fill the view with FIT_XY, and returns the source bitmap unchanged.
 */
package com.selvabex.asycnImage;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class NewRoundDisplayer implements BitmapDisplayer {
	/**
	 * Radius in pixels. ImageLoadHepler passes its density-scaled value, for example 20 on a
	 * 2.0-density screen.
	 */
	public int mRadiusPix;

	public NewRoundDisplayer(int radius) {
		mRadiusPix = radius;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView,
			LoadedFrom loadedFrom) {
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		RoundImageDrawable roundDrawable = new RoundImageDrawable(bitmap,
				mRadiusPix);
		imageView.setImageDrawable(roundDrawable);
		return bitmap;
	}

}
