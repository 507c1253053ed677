/*
 * Calls the app's web actions against the server from ServerRule, covering the channel tree, a
 * news list page, login with a right and a wrong password, and a comment that is posted and then
 * read back. Actions go through ActionController.postWeb, and their callbacks arrive
 * asynchronously into a Recorder that ServerRule.await polls. The comment test instead uses
 * HttpRequestUtils calls that return their results directly.
 */
package com.zennefen.daily.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zennefen.daily.ServerRule;
import com.zennefen.daily.action.web.GetNewsListByWeb;
import com.zennefen.daily.action.web.GetTopChannelByWeb;
import com.zennefen.daily.action.web.PostLoginByWeb;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.http.HttpRequestUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The app's web actions fetch and post through the socks setting to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WebActionsTest {
    @Rule
    public ServerRule rule = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps the callback results in volatile fields so the polling thread sees them. done() turns
     * true once a result arrives or a non-zero error code is recorded.
     */
    static class Recorder implements IResultListener {
        volatile Map<String, Object> result;
        volatile int code;
        public void onStart() { }
        public void onFinish(Map<String, Object> result) { this.result = result; }
        public void onFail(int errorCode) { code = errorCode; }
        Callable<Boolean> done() {
            return new Callable<Boolean>() {
                public Boolean call() { return result != null || code != 0; }
            };
        }
    }

    /**
     * Uses a fresh Recorder for each call so results from one action never mix with another's.
     */
    private Recorder post(Class<? extends com.zennefen.daily.controller.BaseAction> action, Map<String, Object> params) throws Exception {
        Recorder r = new Recorder();
        ActionController.postWeb(context, action, params, r);
        ServerRule.await(r.done());
        return r;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void channelTreeAndANewsListPage() throws Exception {
        Recorder tree = post(GetTopChannelByWeb.class, new HashMap<String, Object>());
        // Both actions put their list under the key "news_list_by_web".
        List<TopChannel> roots = (List<TopChannel>) tree.result.get("news_list_by_web");
        assertTrue(roots.size() >= 12);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tagId", "3");
        Recorder page = post(GetNewsListByWeb.class, params);
        List<NewsGroup> groups = (List<NewsGroup>) page.result.get("news_list_by_web");
        assertNotNull(groups);
        assertTrue(groups.size() > 0);
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", "user");
        params.put("password", "wrong");
        params.put("flag", 0);
        // The wrong login is only checked at the end. Its result may be null after a failure, or
        // carry a status other than "ok".
        Recorder wrong = post(PostLoginByWeb.class, params);

        params.put("password", "user123");
        Recorder right = post(PostLoginByWeb.class, params);
        // The message includes the error code if the right login fails.
        assertNotNull("right password: " + right.code, right.result);
        assertEquals("ok", right.result.get("status"));
        assertNotNull(right.result.get("data"));
        assertTrue("wrong password must not log in", wrong.result == null || !"ok".equals(wrong.result.get("status")));
    }

    @Test
    public void aPostedCommentIsReadBack() throws Exception {
        HttpRequestUtils http = new HttpRequestUtils();
        // A code of "0" means the comment was accepted, and it is then read back for the same
        // article id "1001".
        assertEquals("0", http.updateComment(context, "1001", "写得好", "1").getCode());
        String comments = http.getDetailComment(context, "1001", "1");
        assertTrue(comments, comments.contains("写得好"));
    }
}
