/*
 * Hands an app update off to UpdataService: after a check on the link, it passes the url, version,
 * app name and package name to the service as Intent extras.
 */
package com.belrero.util;

import android.content.Context;
import android.content.Intent;

import com.belrero.service.UpdataService;

public class UpdataUtil {
	/**
	 * 更新客户端版本
	 * 
	 * @param url
	 *            将要下载的链接
	 * @param version
	 *            将要下载的版本
	 * @param pack
	 *            包名信息
	 */
	public static void upDataAppVersion(Context context, String url,
			String version, String pack, String appName) {
		// Any url with ".apk" anywhere passes, e.g. "a.apk?v=2"; without it only a toast appears
		// and no service starts.
		if (url.indexOf(".apk") == -1) {
			DialogHelper.showTost(context, "下载链接异常");
		} else {
			Intent intent = new Intent(context.getApplicationContext(),
					UpdataService.class);
			intent.putExtra("url", url);
			intent.putExtra("version", version);
			intent.putExtra("appName",appName);
			intent.putExtra("package", pack);
			context.startService(intent);
		}
	}
}
