// Stand-in for the Tencent push SDK's XGPushBaseReceiver
// (com.tencent.android.tpush.XGPushBaseReceiver): turns the push service's broadcasts into the
// callbacks below. The constants are the broadcasts' contract, so that a run can play the push
// server by sending them (setPackage to the app's package):
//   ACTION_PUSH_MESSAGE, EXTRA_TYPE TYPE_TEXT_MESSAGE / TYPE_NOTIFICATION_SHOWED /
//     TYPE_NOTIFICATION_CLICKED, with EXTRA_CUSTOM_CONTENT (a JSON String);
//   ACTION_FEEDBACK, EXTRA_TYPE TYPE_REGISTER / TYPE_UNREGISTER, with EXTRA_ERROR_CODE (int, 0 = success).
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final String EXTRA_TYPE = "com.tencent.android.tpush.extra.TYPE";
    public static final String EXTRA_CUSTOM_CONTENT = "com.tencent.android.tpush.extra.CUSTOM_CONTENT";
    public static final String EXTRA_ERROR_CODE = "com.tencent.android.tpush.extra.ERROR_CODE";

    public static final int TYPE_TEXT_MESSAGE = 1;
    public static final int TYPE_NOTIFICATION_SHOWED = 2;
    public static final int TYPE_NOTIFICATION_CLICKED = 3;
    public static final int TYPE_REGISTER = 4;
    public static final int TYPE_UNREGISTER = 5;

    @Override
    public final void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            if (type == TYPE_TEXT_MESSAGE)
                onTextMessage(context, new XGPushTextMessage());
            else if (type == TYPE_NOTIFICATION_SHOWED)
                onNotifactionShowedResult(context, new XGPushShowedResult());
            else if (type == TYPE_NOTIFICATION_CLICKED)
                onNotifactionClickedResult(context, new XGPushClickedResult(intent));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            if (type == TYPE_REGISTER)
                onRegisterResult(context, errorCode, new XGPushRegisterResult());
            else if (type == TYPE_UNREGISTER)
                onUnregisterResult(context, errorCode);
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    /** Tag results: the app sets no tags, so no broadcast leads here. */
    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);
}
