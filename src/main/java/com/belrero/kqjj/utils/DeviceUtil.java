/*
 * Reads app package details and builds a device id from a UUID that is generated once and then
 * kept in BaseSharedUtil's preferences.
 */
package com.belrero.kqjj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belrero.util.StringUtils;

import java.util.UUID;

public class DeviceUtil
{
	/**
	 * 获取应用版本
	 */
	public static String getVision(Context context)
	{
		PackageManager pManager = context.getPackageManager();
		// Stays empty when the package lookup fails, so callers receive an empty string rather
		// than null.
		String versionName = "";
		try
		{
			PackageInfo pInfo = pManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 设备ID格式："a-" 加 "id" 和UUID
	 */
	public static String getDeviceId(Context context)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("a-");
		// getUUID generates and saves a UUID when none is stored, so it returns either the stored
		// value or a new one. The result is then "a-id" followed by the UUID text.
		String uuid = getUUID(context);
		if (StringUtils.isEmpty(uuid))
		{
			return builder.toString();
		}
		else
		{
			builder.append("id");
			builder.append(uuid);
			return builder.toString();
		}
	}

	/** 获取设备唯一号 **/
	private static String getUUID(Context context)
	{
		String uuid = BaseSharedUtil.getInstance().getUUID();
		if (StringUtils.isEmpty(uuid))
		{
			// The new random UUID is saved right away, so later calls and later app starts return
			// the same value.
			uuid = UUID.randomUUID().toString();
			BaseSharedUtil.getInstance().setUUID(uuid);
		}
		return uuid;
	}
	
	/**
     * 获取targetSdkVersion
     *
     * @return targetSdkVersion，获取失败返回-1
     */
    public static int getTargetSdkVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
