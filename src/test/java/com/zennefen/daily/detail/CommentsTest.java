/*
 * Reaches CommentsAct by tapping article 1004's comment count, then drives the list page through
 * Pages. Each step waits for comment.html, calls Pages.finish, and reads the javascript: render
 * calls. Helpers open the list, reload it through the pull layout's private listener, pull a
 * comment id out of rendered JSON, and write a comment in CommentEditActivity. The editor's result
 * is handed back to CommentsAct by hand. Tests cover new, more and hot ordering, empty and
 * percent-escaped text, a failed send, praise, links, and an empty refresh ending its pull.
 */
package com.zennefen.daily.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.CommentEditActivity;
import com.zennefen.daily.activity.ui.CommentsAct;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.activity.widget.pulltorefreshwebview.PullToRefreshLayout;
import com.zennefen.daily.manager.CommentsListManager;
import com.zennefen.daily.utils.FileUtils;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The comment list (CommentsAct) reached from an article, writing a comment, praising one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.class)
public class CommentsTest {
    @Rule public ServerRule rule = new ServerRule();

    /** Opens article 1004 (three seeded comments), taps the comment count and waits for the first list. */
    private CommentsAct comments() throws Exception {
        NewsDetailActivity a = Pages.article("1004", "1");
        // good_num reaches 3 once the seeded comments are counted, and tapping it opens
        // CommentsAct, which ServerRule.follow returns.
        final TextView count = (TextView) a.findViewById(R.id.good_num);
        ServerRule.await(() -> "3".equals(count.getText().toString()));
        assertEquals("3", count.getText().toString());
        count.performClick();
        CommentsAct c = (CommentsAct) ServerRule.follow(a);
        assertEquals("援建学校迎来首批新生", ((TextView) c.findViewById(R.id.comment_list_act_title)).getText().toString());
        loaded(c);
        return c;
    }

    /** Waits for the list page to be (re)loaded and lets it finish. */
    private static void loaded(CommentsAct c) throws Exception {
        ServerRule.await(() -> Pages.URLS.contains("file:///android_asset/new_detail/comment.html"));
        Pages.finish(Pages.webView(c));
    }

    /**
     * Waits for a javascript: URL that starts with fn, returns the latest one and clears URLS. The
     * next call therefore sees only newer loads.
     */
    private static String render(final String fn) throws Exception {
        ServerRule.await(() -> Pages.last("javascript:" + fn) != null);
        String url = Pages.last("javascript:" + fn);
        Pages.URLS.clear();
        return url;
    }

    /**
     * Clearing URLS first makes loaded wait for a fresh comment.html load rather than the one
     * already recorded. onRefresh(null) calls the listener directly instead of using a touch
     * gesture.
     */
    private static void refresh(CommentsAct c) throws Exception {
        Pages.URLS.clear();
        pull(c).onRefresh(null);
        loaded(c);
    }

    /**
     * Finds the id in a fragment such as "comment_id":"12","content":"text…. content goes into the
     * regex unescaped, so any regex metacharacter in it would change the match.
     */
    private static String idOf(String render, String content) {
        Matcher m = Pattern.compile("\"comment_id\":\"(\\d+)\",\"content\":\"" + content).matcher(render);
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * mListener is a private field of the pull layout, read by reflection.
     */
    private static PullToRefreshLayout.OnRefreshListener pull(Activity c) {
        return ReflectionHelpers.getField(c.findViewById(R.id.comment_list_act_pull_layout), "mListener");
    }

    @Test
    public void listsNewThenMoreThenHotComments() throws Exception {
        CommentsAct c = comments();
        String first = render("renderNewCommentsHtml(");
        // In the first new-list render 我们会用心 comes before 希望更多孩子, and the call ends with the
        // arguments false, {"praise":""} and 3.
        assertTrue(first.indexOf("我们会用心") < first.indexOf("希望更多孩子"));
        assertTrue(first.contains(",false,{\"praise\":\"\"},3)"));

        // Load-more first asks the page for an id through getNewConmentId. The test answers by
        // calling loadMore with the id of 希望更多孩子受益。, which is why the page that follows excludes
        // that comment.
        pull(c).onLoadMore(null);
        assertEquals("javascript:getNewConmentId()", render("getNewConmentId"));
        Pages.js(Pages.webView(c), "loadMore", idOf(first, "希望更多孩子受益。"));
        String more = render("renderNewCommentsHtml(");
        // The next render holds 新校区真漂亮 with the flag true, and it does not repeat the comment
        // passed to loadMore.
        assertTrue(more.contains("新校区真漂亮") && more.contains(",true,"));
        assertFalse(more.contains("希望更多孩子"));

        // Hot sort reloads the page and renders 我们会用心, then 新校区真漂亮, then 希望更多孩子.
        c.findViewById(R.id.comment_list_act_hot_sort).performClick();
        loaded(c);
        String hot = render("renderHotCommentsHtml(");
        assertTrue(hot.indexOf("我们会用心") < hot.indexOf("新校区真漂亮"));
        assertTrue(hot.indexOf("新校区真漂亮") < hot.indexOf("希望更多孩子"));
    }

    /** Taps the edit bar, types text and sends; returns the editor. */
    private CommentEditActivity write(CommentsAct c, String text) {
        c.findViewById(R.id.comment_list_comment_edit_layout).performClick();
        CommentEditActivity e = (CommentEditActivity) ServerRule.follow(c);
        ((EditText) e.findViewById(R.id.et_comment_etEdit)).setText(text);
        e.findViewById(R.id.btn_comment_Send).performClick();
        return e;
    }

    /**
     * The editor runs as its own activity, so its result code and intent are passed to CommentsAct
     * through receiveResult.
     */
    private void deliver(CommentsAct c, CommentEditActivity e) {
        ShadowActivity se = shadowOf(e);
        shadowOf(c).receiveResult(new Intent(c, CommentEditActivity.class), se.getResultCode(), se.getResultIntent());
    }

    @Test
    public void writesACommentAndRefusesEmptyText() throws Exception {
        CommentsAct c = comments();
        // Text of only spaces is refused: the editor stays open and shows the empty-content toast.
        CommentEditActivity empty = write(c, "   ");
        assertFalse(empty.isFinishing());
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        CommentEditActivity e = write(c, "支持援青教育");
        // Non-empty text finishes the editor, and once its result is delivered CommentsAct shows
        // the edit_comment_text toast.
        assertTrue(e.isFinishing());
        deliver(c, e);
        final String sent = c.getString(R.string.edit_comment_text);
        ServerRule.await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
        refresh(c);
        assertTrue(render("renderNewCommentsHtml(").contains("支持援青教育"));
    }

    @Test
    public void aCommentWithPercentEscapesReachesBothPagesAsWritten() throws Exception {
        CommentsAct c = comments();
        // The text holds %22 escapes and must come back exactly as written, on both the list page
        // and the article page. Both renders are percent-decoded before they are compared.
        deliver(c, write(c, "链接 s.example?q=%22援青%22"));
        final String sent = c.getString(R.string.edit_comment_text);
        ServerRule.await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        refresh(c);
        String written = "\"content\":\"链接 s.example?q=%22援青%22\"";
        assertTrue(Uri.decode(render("renderNewCommentsHtml(")).contains(written));
        Pages.article("1004", "1");
        ServerRule.await(() -> Pages.last("javascript:renderNewcomment(") != null);
        assertTrue(Uri.decode(Pages.last("javascript:renderNewcomment(")).contains(written));
    }

    @Test
    public void aCommentThatCannotBeSentSaysSo() throws Exception {
        CommentsAct c = comments();
        // With the server stopped, sending the comment ends in the submit_fail toast.
        rule.server.stop();
        deliver(c, write(c, "离线评论"));
        final String fail = c.getString(R.string.submit_fail);
        ServerRule.await(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(fail, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPraisedCommentIsCountedAndShownAsPraisedNextTime() throws Exception {
        CommentsAct c = comments();
        String id = idOf(render("renderNewCommentsHtml("), "我们会用心教好每一个学生。");
        // Praising a comment saves its id in the praise_record file for article 1004. The server's
        // like count becomes 13, and the next render carries {"praise":id}.
        Pages.js(Pages.webView(c), "praise", id, "1");
        ServerRule.await(() -> id.equals(FileUtils.unserializeObject(FileUtils.getFileUrl("praise_record", "1004"))));
        // This reads the comments straight from the server through CommentsListManager, not from
        // the page.
        assertTrue(CommentsListManager.getInstance().getNewCommentsJsonByWeb("1004", "", "3").contains("\"like_num\":\"13\""));
        refresh(c);
        assertTrue(render("renderNewCommentsHtml(").contains("{\"praise\":\"" + id + "\"}"));
    }

    @Test
    public void aLinkInACommentOpensInTheBrowserNotInThePage() throws Exception {
        CommentsAct c = comments();
        WebView w = Pages.webView(c);
        Pages.URLS.clear();
        // shouldOverrideUrlLoading returns true and nothing is loaded in the WebView; an
        // ACTION_VIEW intent for the link is started instead.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://news.example.org/a.html"));
        assertTrue(Pages.URLS.isEmpty());
        Intent browser = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example.org/a.html", browser.getDataString());
    }

    @Test
    public void aRefreshThatBringsNoCommentsEndsItsPull() throws Exception {
        CommentsAct c = comments();
        rule.server.stop();
        // no frames, so a spinner that never stops cannot keep the looper busy
        ShadowChoreographer.setPaused(true);
        View layout = c.findViewById(R.id.comment_list_act_pull_layout);
        // The gesture runs down at y 10, moves to 30, moves to 600 and lifts at 600, all at x 10
        // and 1 ms apart, so the layout is dragged far down before release.
        float[] ys = { 10, 30, 600, 600 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 10, ys[i], 0));
        }
        // The drag leaves the layout's private state at 2.
        assertEquals(2, (int) ReflectionHelpers.getField(layout, "state"));
        ServerRule.await(() -> c.findViewById(R.id.comment_list_act_empty).getVisibility() == View.VISIBLE);
        // idleFor runs the main looper's tasks due within the next 2 seconds, which returns state
        // to 0 even though the refresh brought no comments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, (int) ReflectionHelpers.getField(layout, "state"));
    }
}
