/*
 * Loads top channel lists either from the network through BaseManager.getWebList or from the
 * bundled topchannel.json asset, parsing both with TopChannelJsonParser. The manager is a lazily
 * created, synchronized singleton.
 */
package com.zennefen.daily.manager;

import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.manager.parser.json.TopChannelJsonParser;
import com.zennefen.daily.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class TopChannelManager extends BaseManager {

    private static TopChannelManager manager = null;

    public static synchronized TopChannelManager getInstance() {
        if (manager == null) {
            manager = new TopChannelManager();
        }
        return manager;
    }

    /**
     * 从网络取得顶部栏目数据
     */
    public List<TopChannel> getTopChannelByWeb(String url, Map<String, String> params, String httpType,
            String requestJson) throws Exception {
        List<TopChannel> newsList = null;
        try {
            // requestJson goes to the parser's constructor; the result is cast to a List of
            // TopChannel.
            newsList = (List<TopChannel>) getWebList(url, params, httpType,
                    new TopChannelJsonParser(requestJson));
        } catch (Exception e) {
            throw e;
        }
        return newsList;
    }

    /**
     * 从Assets取得左边栏目默认数据
     */
    public List<TopChannel> getLeftChannelByAssest() throws Exception {
        List<TopChannel> newsList = null;
        // Reads the asset with the application context from App.getInstance(), so it needs no
        // caller context; parsing uses an empty request string.
        String defaultJson = StringUtils.readFromAssets(App.getInstance(), "topchannel.json");
        try {
            newsList = new TopChannelJsonParser("").getObjectList(defaultJson);
        } catch (Exception e) {
            throw e;
        }
        return newsList;
    }
}
