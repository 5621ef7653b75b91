/*
 * Fetches the news list from news/fetchnewslistWithAuth with only the base parameters, sent
 * through the image HTTP client.
 */
package com.belrero.kqjj.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;

import org.json.JSONObject;

public class NewsWS extends CXYBaseWS {

	public NewsWS(Context context) {
		super(context);
	}
	
    public JSONObject fetchnewslistWithAuth() {
        String url = GetMethodURLByFunCode("news/fetchnewslistWithAuth");
        RequestParams params = getParams();
        return getImageAsyncHttpClient().postToJson(url, params);
	}
}
