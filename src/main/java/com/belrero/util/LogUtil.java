/*
 * Static helpers: logE writes an error-level log only while Constants.isDebug is set, and toast
 * shows a short toast. Nothing is kept between calls.
 */
package com.belrero.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.belrero.common.Constants;

public class LogUtil {

	/**
	 * Logs only while Constants.isDebug is on.
	 */
	public static void logE(String tag, String msg) {
		if (Constants.isDebug) {
			Log.e(tag, msg);
		}
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
