/*
 * Feeds JSON strings to the app's JSON parsers and checks what they return. The two list parsers
 * read data only when result.code is "0". They give null on a non-zero code, on text that is not
 * JSON, or when result is absent. The result parsers copy fields of result into a map and give
 * null for an empty object.
 */
package com.zennefen.daily.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.manager.parser.json.NewsListJsonParser;
import com.zennefen.daily.manager.parser.json.ResultJsonParser;
import com.zennefen.daily.manager.parser.json.TopChannelJsonParser;
import com.zennefen.daily.manager.parser.json.XWBLResultJsonParser;
import com.zennefen.daily.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The parsers' envelope: "result" with its code decides whether "data" is read. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void channelTreeIsReadOnlyWithCodeZeroAndSavesItsTimestamp() {
        String ok = "{\"result\":{\"code\":\"0\",\"timestamp\":\"1700\"},\"data\":[{\"id\":\"1\",\"name\":\"要闻\","
                + "\"children\":[{\"id\":\"11\",\"name\":\"市区\"}]}]}";
        // The constructor argument is the preference key under which the parser saves
        // result.timestamp; here 1700 is stored under tree_time.
        List<TopChannel> list = new TopChannelJsonParser("tree_time").getObjectList(ok);
        assertEquals("要闻", list.get(0).getName());
        // A nested children array becomes the TopChannel's children list.
        assertEquals("11", list.get(0).getChildren().get(0).getId());
        assertEquals("1700", PreferenceUtils.getStringPreference("tree_time", "", RuntimeEnvironment.getApplication()));

        // Code 1 gives null even with a valid empty data array.
        assertNull(new TopChannelJsonParser("").getObjectList("{\"result\":{\"code\":\"1\"},\"data\":[]}"));
        assertNull(new TopChannelJsonParser("").getObjectList("not json"));
    }

    @Test
    public void newsListCopiesTheEnvelopeTitlesOntoEveryGroup() {
        String json = "{\"result\":{\"code\":\"0\",\"title\":\"专题\",\"topic_title\":\"副题\"},"
                + "\"data\":[{\"group_style\":\"1\"},{\"group_style\":\"2\"}]}";
        // result's title and topic_title are copied onto every group, and the second group is
        // checked to show it is more than the first.
        List<NewsGroup> groups = new NewsListJsonParser("").getObjectList(json);
        assertEquals(2, groups.size());
        assertEquals("专题", groups.get(1).getTitle());
        assertEquals("副题", groups.get(1).getTopicTitle());
        // Without a result object the data is ignored and null is returned.
        assertNull(new NewsListJsonParser("").getObjectList("{\"data\":[]}"));
    }

    @Test
    public void resultParsersMapCodeAndMessage() {
        Map<String, Object> map = new ResultJsonParser().getParse("{\"result\":{\"code\":\"1\",\"message\":\"失败\"}}");
        assertEquals("1", map.get("code"));
        // The message field is exposed under the key err.
        assertEquals("失败", map.get("err"));
        assertNull(new ResultJsonParser().getParse("{}"));

        // getObject returns Object, so reading it as a string map needs an unchecked cast.
        @SuppressWarnings("unchecked")
        Map<String, String> tip = (Map<String, String>) new XWBLResultJsonParser()
                .getObject("{\"result\":{\"code\":\"0\",\"message\":\"ok\",\"timestamp\":\"9\"}}");
        assertEquals("0", tip.get("code"));
        assertEquals("9", tip.get("timestamp"));
        assertNull(new XWBLResultJsonParser().getObject("{}"));
    }
}
