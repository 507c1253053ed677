// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush.XGPushClickedResult): a
// notification clicked or cleared, as handed to XGPushBaseReceiver.onNotifactionClickedResult.
package com.tencent.android.tpush;

/**
 * Holds a notification click or clear; title and custom content show only through toString.
 */
public class XGPushClickedResult {
	public static final int NOTIFACTION_CLICKED_TYPE = 0;
	public static final int NOTIFACTION_DELETED_TYPE = 2;

	private final long actionType;
	private final String title;
	private final String content;
	private final String customContent;

	XGPushClickedResult(long actionType, String title, String content, String customContent) {
		this.actionType = actionType;
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public long getActionType() {
		return actionType;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [actionType=" + actionType + ", title=" + title + ", content=" + content
				+ ", customContent=" + customContent + "]";
	}
}
