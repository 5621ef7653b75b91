// Stand-in for the Tencent push SDK's XGPushClickedResult (com.tencent.android.tpush.XGPushClickedResult):
// a click on a notification, read from the service's broadcast (or the opened activity's intent).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {
    private final String customContent;

    XGPushClickedResult(Intent intent) {
        customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
    }

    /** The custom key-values as a JSON text, or null. */
    public String getCustomContent() {
        return customContent;
    }
}
