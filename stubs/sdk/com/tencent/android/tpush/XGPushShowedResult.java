// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush.XGPushShowedResult): a
// notification shown, as handed to XGPushBaseReceiver.onNotifactionShowedResult.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
