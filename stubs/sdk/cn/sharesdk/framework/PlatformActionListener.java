// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformActionListener): how a platform reports
// the outcome of an action (here: a share).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	public void onComplete(Platform platform, int action, HashMap<String, Object> res);

	public void onCancel(Platform platform, int action);
}
