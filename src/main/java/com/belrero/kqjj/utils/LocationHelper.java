/*
 * Wraps one AMap location client created with the application context. The caller supplies a
 * listener and either a few settings or a full option object, and stopLocation tears the client
 * down.
 */
package com.belrero.kqjj.utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belrero.kqjj.common.KqjjApplication;

public class LocationHelper {

	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption = null;

	public LocationHelper() {
		mLocationClient = new AMapLocationClient(KqjjApplication.getInstance());
	}

	/**
	 * Builds high-accuracy options with address lookup, an active WiFi scan and mock locations
	 * refused. isOnce asks for a single fix; otherwise fixes repeat every interval milliseconds.
	 */
	public void startLocation(AMapLocationListener locationListener,
			boolean isOnce, long interval) {
		mLocationClient.setLocationListener(locationListener);
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 打开定位地址
		mLocationOption.setNeedAddress(true);
		// 设置是否只定位一次
		mLocationOption.setOnceLocation(isOnce);
		// 设置强制刷新WIFI
		mLocationOption.setWifiActiveScan(true);
		// 不允许模拟位置
		mLocationOption.setMockEnable(false);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(interval);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
	}

	public void startLocation(AMapLocationListener locationListener,
			AMapLocationClientOption locationOption) {
		mLocationClient.setLocationListener(locationListener);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(locationOption);
		// 启动定位
		mLocationClient.startLocation();
	}

	public void stopLocation() {
		if (mLocationClient != null) {
			// onDestroy releases the client rather than only pausing it, and the field still
			// points at the destroyed client afterwards.
			mLocationClient.onDestroy();// 销毁定位客户端。
		}
	}
}
