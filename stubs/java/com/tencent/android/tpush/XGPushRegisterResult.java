// Stand-in for the Tencent push SDK's XGPushRegisterResult
// (com.tencent.android.tpush.XGPushRegisterResult): the token and account of a registration.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushRegisterResult {
    private final String token;
    private final String account;

    XGPushRegisterResult(Intent intent) {
        token = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TOKEN);
        account = intent.getStringExtra(XGPushBaseReceiver.EXTRA_ACCOUNT);
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }
}
