// Stand-in for the Tencent push SDK's XGPushTextMessage (com.tencent.android.tpush.XGPushTextMessage):
// a text (pass-through) message, handed to the receiver; the app reads none of its fields.
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
