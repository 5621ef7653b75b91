/*
 * Singleton wrapper around Tencent XG push that holds the application context and passes it to
 * XGPushConfig and XGPushManager. Building the instance turns push debug logging on.
 */
package com.belrero.kqjj.utils;

import android.content.Context;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.belrero.kqjj.common.KqjjApplication;

public class XGPushHelper {
	
	private static XGPushHelper instance;
	
	private Context context;
	
	public XGPushHelper() {
		this.context = KqjjApplication.getInstance();
		enableDebug(true);
	}

	public static XGPushHelper getInstance() {
		if (instance == null) {
			instance = new XGPushHelper();
		}
		return instance;
	}
	
	
	/**
	 * 开启推送的log，（默认开启）
	 * @param enable true 开启 / false 关闭
	 */
	public void enableDebug(boolean enable){
		XGPushConfig.enableDebug(context, enable);
	}
	
	/**
	 * 注册信鸽推送
	 */
	public void registerPush(){
		XGPushManager.registerPush(context);
	}
	
	/*
	 * 为了推送指定用户而增加的注册函数
	 * @param account 用户id/手机号
	 */
	public void registerPush(String account){
		// Same registration, but the account is passed along with the context.
		XGPushManager.registerPush(context, account);
	}
	
	/**
	 * 反注册信鸽推送（例如，当用户切换账号时，需要进行反注册操作，然后再重新注册新的账号）
	 */
	public void unregisterPush(){
		XGPushManager.unregisterPush(context);
	}

}
