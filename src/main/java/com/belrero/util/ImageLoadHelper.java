package com.belrero.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.belrero.kqjj.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoadHelper {

	private static ImageLoadHelper instance;

	public static ImageLoadHelper getInstance() {
		if (instance == null) {
			instance = new ImageLoadHelper();
		}
		return instance;
	}

	/**
	 * Sets up the shared image loader, with images cached in memory and on disk.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(4 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * For pictures: a default picture while loading, for an empty address and on failure.
	 */
	public DisplayImageOptions getOptions(Context context) {
		return buildOptions(R.drawable.img_default);
	}

	/**
	 * For user avatars: the default avatar while loading, for an empty address and on failure.
	 */
	public DisplayImageOptions getUserIconOptions(Context context) {
		return buildOptions(R.drawable.icon_user_default);
	}

	private DisplayImageOptions buildOptions(int placeholder) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
