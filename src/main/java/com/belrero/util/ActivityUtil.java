package com.belrero.util;

import android.app.Activity;

import com.belrero.kqjj.R;

public class ActivityUtil {

	/**
	 * The new screen slides in from the right while the old one slides out to the left.
	 */
	public static void pendingTransition_start(Activity activity) {
		activity.overridePendingTransition(R.anim.base_push_left_in, R.anim.base_push_left_out);
	}
}
