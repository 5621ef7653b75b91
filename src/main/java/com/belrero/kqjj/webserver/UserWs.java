/*
 * Builds and posts the account requests: checking a phone number, registering, logging in and out,
 * editing one profile field, and changing or resetting a password. Each method resolves its
 * endpoint with GetMethodURLByFunCode, adds its fields to getParams and returns the JSONObject
 * from postToJson, so it blocks only as long as postToJson does.
 */
package com.belrero.kqjj.webserver;

import android.content.Context;

import com.belrero.kqjj.common.Constance;
import com.belrero.net.RequestParams;
import com.belrero.util.StringUtils;

import org.json.JSONObject;

public class UserWs extends CXYBaseWS {
	
	public UserWs(Context context){
		super(context);
	}
	
	
	/*
	 * 注册号码检测
	 * in：userPhone：手机号码
	 */
	public JSONObject registerUserCheckWithAuth(String userPhone) {
		String url = GetMethodURLByFunCode("user/registerUserCheckWithAuth");
        RequestParams params = getParams();
        params.put("userPhone", userPhone);
		return getAsyncHttpClient().postToJson(url, params);
	}
	
	/*
	 * 用户注册
	 * in：userPhone：注册号码
	 */
	public JSONObject registerUserWithAuth(String userPasswordMD5,
			String userPhone, String phoneCode, String totaldeviceid,
			String deviceInfo, String versionInfo) {
		String url = GetMethodURLByFunCode("user/registerUserWithAuth");
        RequestParams params = getParams();
		// Registration sends phone, verification code, password value and device and version
		// details, but no channelid.
		params.put("userPasswordMD5", userPasswordMD5);
		params.put("userPhone", userPhone);
		params.put("phoneCode", phoneCode);//手机验证码
		params.put("totaldeviceid", totaldeviceid);//设备ID
		params.put("deviceInfo", deviceInfo);
		params.put("versionInfo", versionInfo);
		return getAsyncHttpClient().postToJson(url, params);
	}
	
	/*
	 * 用户登录
	 * in：userAccount：账号 、userPasswordMD5：密码
	 */
	public JSONObject loginWithAuth(String userAccount, String userPasswordMD5,
			String totaldeviceid, String deviceInfo, String versionInfo) {
		String url = GetMethodURLByFunCode("user/loginWithAuth");
        RequestParams params = getParams();
        params.put("userAccount", userAccount);
        params.put("userPasswordMD5", userPasswordMD5);
        params.put("totaldeviceid", totaldeviceid);
        params.put("deviceInfo", deviceInfo);
        params.put("versionInfo", versionInfo);
        // Login is the only request in this class that also sends channelid.
        params.put("channelid", Constance.CHANNELID);
		return getAsyncHttpClient().postToJson(url, params);
	}
	
	/*
	 * 退出登录
	 * in：userAccount：用户账号
	 */
	public JSONObject logoutWithAuth(String userAccount) {
		String url = GetMethodURLByFunCode("user/logoutWithAuth");
        RequestParams params = getParams();
        // Logout identifies the user by account only.
        params.put("userAccount", userAccount);
		return getAsyncHttpClient().postToJson(url, params);
	}
	
	/*
	 * 更新用户数据
	 * in:userid，及userAccount/nickName/userEmail中的一个（按此顺序取第一个不为空的）
	 */
	public JSONObject modifyUserinfoWithAuth(String userid, String userAccount,
			String nickName, String userEmail) {
		String url = GetMethodURLByFunCode("user/modifyUserinfoWithAuth");
        RequestParams params = getParams();
        params.put("userid", userid);
        // Only one profile field is sent per call, picked in the order account, nick name, email:
        // with userAccount empty and nickName "abc", only nickName goes out and userEmail is
        // dropped; with all three empty, only userid is sent.
        if(!StringUtils.isEmpty(userAccount)){
        	params.put("userAccount", userAccount);
        } else if(!StringUtils.isEmpty(nickName)){
        	params.put("nickName", nickName);
        } else if(!StringUtils.isEmpty(userEmail)){
        	params.put("userEmail", userEmail);
        }
		return getAsyncHttpClient().postToJson(url, params);
	}
	
	/*
	 * 修改密码
	 * in：userid/oldPasswordMD5/newPasswordMD5
	 */
	public JSONObject changeUserPasswordWithAuth(String userid,
			String oldPasswordMD5, String newPasswordMD5) {
		String url = GetMethodURLByFunCode("user/changeUserPasswordWithAuth");
        RequestParams params = getParams();
        // Both old and new password values are sent along with userid.
        params.put("userid", userid);
        params.put("oldPasswordMD5", oldPasswordMD5);
        params.put("newPasswordMD5", newPasswordMD5);
		return getAsyncHttpClient().postToJson(url, params);
	}
	
	/*
	 * 忘记账号修改密码
	 * in：userPhone：手机账号、userPasswordMD5：密码、phoneCode：验证码
	 */
	public JSONObject forgetUserPasswordWithAuth(String userPhone,
			String userPasswordMD5, String totaldeviceid, String deviceInfo,
			String versionInfo, String phoneCode) {
		String url = GetMethodURLByFunCode("user/forgetUserPasswordWithAuth");
        RequestParams params = getParams();
        // Unlike changeUserPasswordWithAuth, this reset takes no userid or old password; it sends
        // the phone and verification code together with device and version details, as
        // registration does.
        params.put("userPhone", userPhone);
        params.put("userPasswordMD5", userPasswordMD5);
        params.put("totaldeviceid", totaldeviceid);
        params.put("deviceInfo", deviceInfo);
        params.put("versionInfo", versionInfo);
        params.put("phoneCode", phoneCode);
		return getAsyncHttpClient().postToJson(url, params);
	}

}
