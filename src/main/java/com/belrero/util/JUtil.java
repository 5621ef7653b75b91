package com.belrero.util;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Reads the server's answer envelope: {"status":1,"msg":"","data":...} on success, status 0 with
 * the reason in msg on failure.
 */
public class JUtil {

	public static boolean canDispose(JSONObject json, Context context) {
		return canDispose(json, context, true);
	}

	/**
	 * True only for a success. Otherwise, when showToast is set, toasts 网络异常 for no answer and
	 * the server's msg for a failure.
	 */
	public static boolean canDispose(JSONObject json, Context context, boolean showToast) {
		if (json == null) {
			if (showToast) {
				DialogHelper.showTost(context, "网络异常");
			}
			return false;
		}
		if (GetJsonStatu(json)) {
			return true;
		}
		if (showToast) {
			DialogHelper.showTost(context, json.optString("msg"));
		}
		return false;
	}

	public static boolean GetJsonStatu(JSONObject json) {
		return json.optInt("status") == 1;
	}

	public static <T> T fromJson(JSONObject json, Class<T> cls) {
		return new Gson().fromJson(String.valueOf(json.opt("data")), cls);
	}

	public static Object fromJson(JSONObject json, Type type) {
		return new Gson().fromJson(String.valueOf(json.opt("data")), type);
	}
}
