// Stand-in for the Tencent push SDK's XGPushConfig (com.tencent.android.tpush.XGPushConfig).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean debug;

    /** Turns the push client's log (tag XGPush) on or off. */
    public static void enableDebug(Context context, boolean debug) {
        XGPushConfig.debug = debug;
    }
}
