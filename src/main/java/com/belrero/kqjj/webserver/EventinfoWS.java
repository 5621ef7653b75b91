/*
 * Posts a message type to eventinfo/fetchEventInfoWithAuth on top of the base request parameters
 * and returns the reply as a JSONObject.
 */
package com.belrero.kqjj.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;

import org.json.JSONObject;

public class EventinfoWS extends CXYBaseWS {

    public EventinfoWS(Context context) {
        super(context);
    }

    public JSONObject fetchEventInfoWithAuth(String messagetype) {

        String url = GetMethodURLByFunCode("eventinfo/fetchEventInfoWithAuth");
        RequestParams params = getParams();
        params.put("messagetype", messagetype);
        return getAsyncHttpClient().postToJson(url, params);
    }

}
