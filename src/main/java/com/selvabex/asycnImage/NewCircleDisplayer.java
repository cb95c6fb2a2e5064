/*
 * Shows a loaded bitmap as a CircleImageDrawable with centre-crop scaling and returns the source
 * bitmap to the loader unchanged.
 */
package com.selvabex.asycnImage;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class NewCircleDisplayer implements BitmapDisplayer {


    @Override
    public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
    	

    	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	CircleImageDrawable circleDrawable = new CircleImageDrawable(bitmap);
    	imageView.setImageDrawable(circleDrawable);
    	
    	// The circle exists only in the drawable set on the view; the returned bitmap is
    	// undecorated.
    	return bitmap;
    }


}
