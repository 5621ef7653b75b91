/*
 * Holds a global debug switch that is off by default and can be changed at runtime.
 */
package com.belrero.common;

public class Constants {

	public static boolean isDebug = false;
}
