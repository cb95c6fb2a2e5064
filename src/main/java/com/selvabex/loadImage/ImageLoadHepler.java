/*
 * Wraps the shared Universal Image Loader singleton so callers can show a web URL, a local file
 * path or a drawable resource in an ImageView with one call. Each helper builds its own
 * DisplayImageOptions once, in the constructor: memory and disc caching, a circular or rounded
 * displayer chosen by Type, and an optional placeholder used while loading, for an empty URI and
 * on failure. The loader itself is configured only when the first helper is created, so every
 * helper shares that first configuration.
 */
package com.selvabex.loadImage;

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
import com.selvabex.asycnImage.NewCircleDisplayer;
import com.selvabex.asycnImage.NewRoundDisplayer;

/**
 * 加载网络图片的辅助类
 * 图片圆角
 * 默认图片等
 *
 */
public class ImageLoadHepler {


    /**
     * Radius in density-independent units; the constructor multiplies it by the screen density.
     */
    public static final int DEFALUT_RADIUS = 10;
    /**
     * Sentinel meaning no placeholder resource was given.
     */
    private static final int INVAILD_ID = -1;
    /**
     * Rounded-corner radius in pixels, read only when the type is ROUND.
     */
    private int radiusPixls;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Every constructor ends in the three-argument one, which replaces this initial value.
     */
    private Type mType = Type.getDefault();
    private Context mContext;
    private int defaultPicResId = INVAILD_ID;


    public ImageLoadHepler(Context context, Type type, int defaultPicResId) {
        this.mContext = context;
        this.mType = type;
        this.defaultPicResId = defaultPicResId;
        // Converted once and truncated, so density 2.0 gives 20 px and density 1.5 gives 15 px.
        this.radiusPixls = (int) ((mContext.getResources().getDisplayMetrics().density * DEFALUT_RADIUS));
        // Must run after the fields above are set, because the options read mType, radiusPixls and
        // defaultPicResId.
        initImageLoader();
    }

    public ImageLoadHepler(Context context) {
        this(context, Type.NONE);
    }

    public ImageLoadHepler(Context context, boolean isCircle) {
        this(context, Type.CIRCLE);
    }

    public ImageLoadHepler(Context context, int resId) {
        this(context, Type.NONE, resId);
    }

    public ImageLoadHepler(Context context, Type type) {
        this(context, type, INVAILD_ID);
    }

    /**
     * 显示图片
     *
     * @param url
     * @param imageView
     */
    public void display(String url, ImageView imageView) {
        if (url.startsWith("http"))
            imageLoader.displayImage(url, imageView, options);
        else
            imageLoader.displayImage("file://" + url, imageView, options);
    }

    public void display(int resId, ImageView imageView) {
        imageLoader.displayImage("drawable://" + resId, imageView, options);
    }

    private void initImageLoader() {
        imageLoader = getDefaultImageLoader(mContext);
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);

        // NONE keeps the library's default displayer.
        switch (mType) {
            case CIRCLE:
                build.displayer(new NewCircleDisplayer());
                break;
            case ROUND:
                build.displayer(new NewRoundDisplayer(radiusPixls));
                break;
            default:
                break;
        }

        // The same resource serves as the stub, the empty-URI image and the failure image.
        if (defaultPicResId != INVAILD_ID) {
            options = build.showStubImage(defaultPicResId)
                    .showImageForEmptyUri(defaultPicResId)
                    .showImageOnFail(defaultPicResId).build();
        } else {
            options = build.build();
        }
    }

    private ImageLoaderConfiguration getDeflautConfiguration(Context context) {
        // NORM_PRIORITY - 2 is 3. The memory cache holds up to 6 * 1024 * 1024 = 6291456 bytes and
        // evicts the least frequently used bitmaps. LIFO loads the most recently requested images
        // first. Bitmaps kept in memory are limited to 720 by 1200 pixels, and disc files are
        // named by the MD5 of the image URI.
        return new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024))
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheExtraOptions(720, 1200).build();
    }

    private ImageLoader getDefaultImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Initialised only once per process; later helpers reuse whatever configuration came
        // first.
        if (!imageLoader.isInited()) {
            imageLoader.init(getDeflautConfiguration(context));
        }
        return imageLoader;
    }


    public enum Type {
        CIRCLE, ROUND, NONE;
//        默认为圆形
        public static Type getDefault() {
            return CIRCLE;
        }
    }

}
