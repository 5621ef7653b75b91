// Stand-in for the Tencent push SDK's XGPushClickedResult (com.tencent.android.tpush.XGPushClickedResult):
// a click on a notification, read from the service's broadcast (or the opened activity's intent).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {
    private final String title;
    private final String content;
    private final String customContent;

    XGPushClickedResult(Intent intent) {
        title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
        customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The custom key-values as a JSON text, or null. */
    public String getCustomContent() {
        return customContent;
    }
}
