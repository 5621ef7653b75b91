package com.belrero.kqjj.utils;

import android.content.SharedPreferences;

import com.belrero.kqjj.common.KqjjApplication;

public class UserInfoSharedUtil {
	private static UserInfoSharedUtil instance;

	private static SharedPreferences shared;
	private static SharedPreferences.Editor editor;

	public UserInfoSharedUtil() {
		shared = KqjjApplication.getInstance().getBaseShared();
		editor = KqjjApplication.getInstance().getBaseEditor();
	}

	public static UserInfoSharedUtil getInstance() {
		if (instance == null) {
			instance = new UserInfoSharedUtil();
		}
		return instance;
	}
	
	/////////////////////////////////////// Public function /////////////////////////////
	public void rememberUserinfo(String username, String password, int pwCount){
		editor.putString("0002", username);
		editor.putString("0003", password);
		editor.putInt("0004", pwCount);
		editor.commit();
	}
	
	public void forgetUserinfo(){
		if(hasUserinfo()){
			editor.remove("0002");
			editor.remove("0003");
			editor.remove("0004");
		}
		editor.commit();
	}
	
	/////////////////////////////////////// Get info /////////////////////////////
	public boolean hasUserinfo(){
		if(getUsername() != null && getPassword() != null && getPwCount() != -1){
			return true;
		}
		return false;
	}
	
	public String getUsername(){
		return shared.getString("0002", null);
	}
	
	public String getPassword(){
		return shared.getString("0003", null);
	}
	
	public int getPwCount(){
		return shared.getInt("0004", -1);
	}
	
}
