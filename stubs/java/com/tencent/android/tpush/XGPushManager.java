// Stand-in for the Tencent push SDK's XGPushManager (com.tencent.android.tpush.XGPushManager): keeps
// this device's registration in memory and answers as the push service would, with a FEEDBACK
// broadcast to the app's own package (see XGPushBaseReceiver). The push server is not rebuilt: a
// run plays it by sending XGPushBaseReceiver's broadcasts. Run-side hooks: isRegistered(),
// getRegisteredAccount().
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XGPushManager {
    private static final String TAG = "XGPush";

    private static boolean registered;
    private static String account;

    public static void registerPush(Context context) {
        registerPush(context, null);
    }

    /** Registers this device, bound to the account (null: no account). */
    public static void registerPush(Context context, String account) {
        registered = true;
        XGPushManager.account = account;
        if (XGPushConfig.debug)
            Log.d(TAG, "registered, account " + account);
        context.sendBroadcast(feedback(context, XGPushBaseReceiver.TYPE_REGISTER));
    }

    public static void unregisterPush(Context context) {
        registered = false;
        account = null;
        if (XGPushConfig.debug)
            Log.d(TAG, "unregistered");
        context.sendBroadcast(feedback(context, XGPushBaseReceiver.TYPE_UNREGISTER));
    }

    private static Intent feedback(Context context, int type) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
    }

    /**
     * The click when the activity was opened from a notification click, that is when its intent
     * carries EXTRA_TYPE TYPE_NOTIFICATION_CLICKED (with EXTRA_CUSTOM_CONTENT); else null.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || intent.getIntExtra(XGPushBaseReceiver.EXTRA_TYPE, 0)
                != XGPushBaseReceiver.TYPE_NOTIFICATION_CLICKED)
            return null;
        return new XGPushClickedResult(intent);
    }

    /** Run-side: whether this device is registered (registerPush without a later unregisterPush). */
    public static boolean isRegistered() {
        return registered;
    }

    /** Run-side: the account of the current registration, or null. */
    public static String getRegisteredAccount() {
        return account;
    }
}
