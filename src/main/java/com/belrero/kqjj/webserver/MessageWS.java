/*
 * Requests a verification code by posting the phone number to message/sendMessageCodeWithAuth and
 * returns the JSON reply.
 */
package com.belrero.kqjj.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;

import org.json.JSONObject;

public class MessageWS extends CXYBaseWS {
	
	public MessageWS(Context context){
		super(context);
	}
	

	/*
	 * 发送验证码 in：phone 手机号码
	 */
	public JSONObject sendMessageCodeWithAuth(String phone) {
		String url = GetMethodURLByFunCode("message/sendMessageCodeWithAuth");
		RequestParams params = getParams();
		params.put("phone", phone);
		return getAsyncHttpClient().postToJson(url, params);
	}

}
