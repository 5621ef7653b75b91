/*
 * Formats the current moment with the caller's SimpleDateFormat pattern in the default locale.
 */
package com.belrero.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	public static String getCurrTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
