package com.belrero.kqjj.webserver;

import android.content.Context;

import com.belrero.kqjj.R;
import com.belrero.net.AsyncHttpClient;
import com.belrero.net.RequestParams;

/**
 * Base of the server interfaces: endpoint URLs, request parameters and the HTTP clients.
 */
public class CXYBaseWS {

	protected Context context;

	public CXYBaseWS(Context context) {
		this.context = context;
	}

	/**
	 * The server's base URL (string resource server_url) followed by the endpoint code.
	 */
	public String GetMethodURLByFunCode(String funCode) {
		return context.getString(R.string.server_url) + funCode;
	}

	public RequestParams getParams() {
		return new RequestParams();
	}

	public AsyncHttpClient getAsyncHttpClient() {
		return new AsyncHttpClient(15 * 1000, 20 * 1000);
	}

	/**
	 * Longer timeouts, for uploads and image-heavy answers.
	 */
	public AsyncHttpClient getImageAsyncHttpClient() {
		return new AsyncHttpClient(30 * 1000, 60 * 1000);
	}
}
