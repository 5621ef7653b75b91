/*
 * Uploads a case photo to file/uploadCasePhotoWithAuth, adding the channel id and the photo string
 * to the base parameters.
 */
package com.belrero.kqjj.webserver;

import android.content.Context;

import com.belrero.kqjj.common.Constance;
import com.belrero.net.RequestParams;

import org.json.JSONObject;

public class FileWS extends CXYBaseWS {

	public FileWS(Context context) {
		super(context);
	}
	
	/*
	 *文件上传 
     * in:
     *photofile  文件
	 */
	public JSONObject uploadCasePhotoWithAuth(String pic) {
		String url = GetMethodURLByFunCode("file/uploadCasePhotoWithAuth");
        RequestParams params = getParams();
        params.put("channelid", Constance.CHANNELID);
        params.put("photofile", pic);
		// Sent through the image HTTP client, not getAsyncHttpClient.
		return getImageAsyncHttpClient().postToJson(url, params);
	}
}
