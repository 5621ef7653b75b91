/*
 * Posts user feedback to advice/submitAdviceWithAuth, adding phone, type and content to the base
 * request parameters, and returns the JSON reply from postToJson.
 */
package com.belrero.kqjj.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;

import org.json.JSONObject;

public class AdviceWS extends CXYBaseWS {

    public AdviceWS(Context context) {
        super(context);
    }

    public JSONObject submitAdviceWithAuth(String userPhone,
                                           String adviceType, String adviceContent) {
        String url = GetMethodURLByFunCode("advice/submitAdviceWithAuth");
        RequestParams params = getParams();
        params.put("userPhone", userPhone);
        params.put("adviceType", adviceType);
        params.put("adviceContent", adviceContent);

        return getAsyncHttpClient().postToJson(url, params);

    }
}
