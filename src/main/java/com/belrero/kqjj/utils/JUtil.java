/*
 * Adds to the base JSON helper a reader for the msg field, returning a fixed default text when
 * that field is missing.
 */
package com.belrero.kqjj.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JUtil extends com.belrero.util.JUtil {

	public static String getErrorMessage(JSONObject json) {
		String errMsg = "未获取到错误信息";
		try {
			errMsg = json.getString("msg");
		} catch (JSONException e) {
		}
		return errMsg;
	}

}
