/*
 * Receives push callbacks from the XG push SDK and acts only when a notification is tapped. It
 * then opens the case detail screen for the case named in the notification's custom content, and
 * every other callback does nothing.
 */
package com.belrero.kqjj.receiver;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.belrero.kqjj.activity.office.OfficeDetailActivity;
import com.belrero.kqjj.common.KqjjApplication;
import com.belrero.kqjj.utils.StringUtil;
import com.belrero.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tpush消息接收
 * 
 * */
public class MessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onDeleteTagResult(Context arg0, int arg1, String arg2) {

	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult clickedResult) {
		// Custom content is expected as JSON with a data object holding caseid. A missing data
		// object or caseid key makes getJSONObject or getString throw, which lands in the catch
		// and shows a toast instead of opening anything.
		if (clickedResult.getCustomContent() != null) {
			try {
				JSONObject json = new JSONObject(
						clickedResult.getCustomContent());
				if (!StringUtil.isEmpty(json.getJSONObject("data").getString(
						"caseid"))) {
					Intent i = new Intent(context, OfficeDetailActivity.class);
					i.putExtra("case",
							json.getJSONObject("data").getString("caseid"));
					// The context passed to a receiver callback is not an Activity, and Android
					// requires FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			
			} catch (JSONException e) {

				LogUtil.toast(KqjjApplication.getInstance(),"数据解析错误");
			}
		}
	}

	@Override
	public void onNotifactionShowedResult(Context arg0,
			XGPushShowedResult arg1) {

	}

	@Override
	public void onRegisterResult(Context arg0, int arg1,
			XGPushRegisterResult arg2) {

	}

	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {

	}

	@Override
	public void onTextMessage(Context arg0, XGPushTextMessage arg1) {

	}

	@Override
	public void onUnregisterResult(Context arg0, int arg1) {

	}

}
