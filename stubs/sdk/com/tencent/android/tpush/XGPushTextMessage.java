// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush.XGPushTextMessage): a
// pass-through message as handed to XGPushBaseReceiver.onTextMessage.
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private final String content;

	XGPushTextMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
