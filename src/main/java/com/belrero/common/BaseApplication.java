/*
 * Application subclass that records itself in a static field when created, then initializes the
 * shared image loader through ImageLoadHelper with itself as the context.
 */
package com.belrero.common;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrero.util.ImageLoadHelper;

public class BaseApplication extends Application {

	public static ImageLoader baseImageLoader;

	public Context currContext;
	private static BaseApplication instance;

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
		ImageLoadHelper.getInstance().initImageLoader(instance);
	}

	/**
	 * Returns the instance recorded in onCreate and constructs one only if none has been recorded
	 * yet.
	 */
	public static BaseApplication getInstance() {
		if (instance == null) {
			instance = new BaseApplication();
		}
		return instance;
	}
}
