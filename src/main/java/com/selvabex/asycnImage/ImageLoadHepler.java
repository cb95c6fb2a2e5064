/*
 * Wraps Universal Image Loader to show network, local-file and drawable images as circles, rounded
 * squares or plain squares. Every constructor ends in the three-argument one, which works out the
 * corner radius and builds the display options for the chosen shape and placeholder. Only the
 * first helper created configures the process-wide ImageLoader singleton, so later helpers share
 * its caches and thread settings. display rewrites each source into a URI scheme that the loader
 * understands.
 */
package com.selvabex.asycnImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 网络图片加载帮助类
 */
public class ImageLoadHepler {

	private Context mContext;
	/**
	 * Every constructor overwrites this starting value.
	 */
	private Type mType = Type.getDefault();

	/**
	 * Marks that no placeholder drawable was given.
	 */
	private static final int INVAILD_ID = -1;
	private int defaultPicResId = INVAILD_ID;

	private int radiusPixls;
	/**
	 * Corner radius in dp, before it is scaled by screen density.
	 */
	public static final int DEFALUT_RADIUS = 10;
	
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public enum Type {
		CIRCLE, // 圆形
		ROUND, // 带角的方形
		NONE; // 直角的方形

		public static Type getDefault() {
			return CIRCLE;
		}
	}

	public ImageLoadHepler(Context context, Type type, int defaultPicId) {

		mContext = context;
		mType = type;
		defaultPicResId = defaultPicId;
		// On a density of 2.0, 10 dp gives a 20-pixel radius. The cast truncates, so a density of
		// 1.33 gives 13.
		radiusPixls = (int) (context.getResources().getDisplayMetrics().density * DEFALUT_RADIUS);

		initImageLoader();

	}

	public ImageLoadHepler(Context context, Type type) {
		this(context, type, INVAILD_ID);

	}

	public ImageLoadHepler(Context context, int defResId) {
		this(context, Type.NONE, defResId);
	}

	/**
	 * Always builds a circle helper with no placeholder, whatever the flag's value.
	 */
	public ImageLoadHepler(Context context, boolean isIconImage) {
		this(context, Type.CIRCLE);
	}

	/**
	 * Plain square images with no placeholder.
	 */
	public ImageLoadHepler(Context context) {
		this(context, Type.NONE);
	}

	public void display(String url, ImageView imageView) {
		if (url.startsWith("http")) {
			imageLoader.displayImage(url, imageView, options);
		} else {
			imageLoader.displayImage("file://" + url, imageView, options);
		}
	}

	public void display(int defId, ImageView imageView) {
		imageLoader.displayImage("drawable://" + defId, imageView, options);
	}

	private void initImageLoader() {
		imageLoader = getDefaultImageLoader(mContext);
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		// NONE leaves the library's default displayer in place.
		switch (mType) {
		case ROUND:
			builder.displayer(new NewRoundDisplayer(radiusPixls));
			break;
		case CIRCLE:
			builder.displayer(new NewCircleDisplayer());
			break;
		case NONE:
		default:
			break;
		}

		// The same drawable is shown while loading, for an empty URI and on failure.
		if (defaultPicResId != INVAILD_ID) {
			options = builder.showStubImage(defaultPicResId)
					.showImageForEmptyUri(defaultPicResId)
					.showImageOnFail(defaultPicResId).build();
		} else {
			options = builder.build();
		}
	}

	private ImageLoaderConfiguration getDeflautConfiguration(Context context) {
		// A 6 MB memory cache with frequency-based eviction. Thread priority is NORM_PRIORITY - 2,
		// which is 3. LIFO order serves the newest requests first. Bitmaps kept in memory are
		// decoded to at most 720x1280.
		return new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheExtraOptions(720, 1280).build();

	}

	private ImageLoader getDefaultImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The first caller's context and configuration take effect, and later helpers reuse the
		// already initialised singleton.
		if (!imageLoader.isInited()) {
			imageLoader.init(getDeflautConfiguration(context));
		}
		return imageLoader;
	}
}
