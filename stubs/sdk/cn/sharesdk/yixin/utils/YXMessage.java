// Stand-in for ShareSDK's Yixin platform (cn.sharesdk.yixin.utils.YXMessage): a message the
// Yixin app hands back to YixinHandlerActivity.
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
