// Stand-in for the Tencent push SDK's XGPushRegisterResult (com.tencent.android.tpush.XGPushRegisterResult):
// the result of a registration, handed to the receiver; the app reads none of its fields.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
