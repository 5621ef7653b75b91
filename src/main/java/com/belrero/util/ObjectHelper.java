package com.belrero.util;

public class ObjectHelper {

	/**
	 * 0 when the text is null or not a number.
	 */
	public static double Convert2Double(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 0 when the text is null or not a whole number.
	 */
	public static int Convert2Int(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
