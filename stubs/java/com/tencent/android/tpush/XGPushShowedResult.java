// Stand-in for the Tencent push SDK's XGPushShowedResult (com.tencent.android.tpush.XGPushShowedResult):
// a notification shown, handed to the receiver; the app reads none of its fields.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
