/*
 * Entry activity for the Yixin share handler; messages that reach onReceiveMessageFromYX are
 * ignored.
 */
package com.zennefen.daily.activity.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {

    @Override
    public void onReceiveMessageFromYX(YXMessage message) {
    }
}
