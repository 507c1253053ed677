/*
 * Drives the feedback screen under Robolectric and checks both what the user sees and what
 * rule.server stored. One test reaches the screen from the my tab, fills in the message and
 * contact, submits, and then reads back the stored record. The other test checks that an empty
 * message or an empty contact is refused with a toast and that nothing is stored.
 */
package com.zennefen.daily.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.FeedbackActivity;
import com.zennefen.daily.activity.ui.MyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * JUnit makes a new instance of the test class for each test method, so each test gets its own
     * rule object.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void sendFeedbackFromTheMyTab() throws Exception {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.rd_rich_rl).performClick();
        FeedbackActivity feed = ServerRule.openNext(my, FeedbackActivity.class);
        Steps.type(feed, R.id.messageEt, "电子报翻页有点慢");
        // The counter shows the typed length over the limit: the message above has eight
        // characters, so it reads 8/1000.
        assertEquals("8/1000", ServerRule.text(feed, R.id.tv_count));
        Steps.type(feed, R.id.contactEt, "13800000003");
        assertEquals("提交成功", Steps.tap(feed.findViewById(R.id.submit)));
        // After a successful submit the message field is expected to be emptied.
        assertEquals("", ServerRule.text(feed, R.id.messageEt));
        // get(0) relies on this submit being the first feedback record in the store.
        JsonObject sent = rule.server.store().records("feedback").get(0);
        assertEquals("电子报翻页有点慢", sent.get("content").getAsString());
        assertEquals("13800000003", sent.get("contact").getAsString());
    }

    @Test
    public void emptyTextOrContactIsRefused() throws Exception {
        FeedbackActivity feed = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Steps.tap waits for a new toast, so each refusal must show one; with both fields empty,
        // the content check is the one reported.
        assertEquals("请填写反馈内容", Steps.tap(feed.findViewById(R.id.submit)));
        Steps.type(feed, R.id.messageEt, "建议");
        assertEquals("请填写联系方式", Steps.tap(feed.findViewById(R.id.submit)));
        // The message is cleared while the contact is filled, which shows that the content check
        // fires on its own and not only when both fields are empty.
        Steps.type(feed, R.id.messageEt, "");
        Steps.type(feed, R.id.contactEt, "13800000003");
        assertEquals("请填写反馈内容", Steps.tap(feed.findViewById(R.id.submit)));
        // None of the refused submits may reach the store.
        assertTrue(rule.server.store().records("feedback").isEmpty());
    }
}
