/*
 * Saves, reads and clears a remembered username, password and count in the application's shared
 * preferences. The constructor copies the application's SharedPreferences and Editor into static
 * fields, so every instance works on the same preferences, and each write ends with commit.
 */
package com.belrero.kqjj.utils;

import android.content.SharedPreferences;

import com.belrero.kqjj.common.Constance;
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
		editor.putString(Constance.REMEMBER_USERNAME, username);
		editor.putString(Constance.REMEMBER_PASSWORD, password);
		editor.putInt(Constance.PASSWORD_COUNT, pwCount);
		editor.commit();
	}
	
	public void forgetUserinfo(){
		// The keys are removed only when all three are present, as hasUserinfo requires; commit
		// runs either way.
		if(hasUserinfo()){
			editor.remove(Constance.REMEMBER_USERNAME);
			editor.remove(Constance.REMEMBER_PASSWORD);
			editor.remove(Constance.PASSWORD_COUNT);
		}
		editor.commit();
	}
	
	/////////////////////////////////////// Get info /////////////////////////////
	public boolean hasUserinfo(){
		// A missing count reads back as -1, so a stored count of -1 also counts as no saved info.
		if(getUsername() != null && getPassword() != null && getPwCount() != -1){
			return true;
		}
		return false;
	}
	
	public String getUsername(){
		return shared.getString(Constance.REMEMBER_USERNAME, null);
	}
	
	public String getPassword(){
		return shared.getString(Constance.REMEMBER_PASSWORD, null);
	}
	
	public int getPwCount(){
		return shared.getInt(Constance.PASSWORD_COUNT, -1);
	}
	
}
