/*
 * Drives one question's detail screen against the test server. open builds the screen the way a
 * list row of the channel does and waits for the question text to load. The single test checks the
 * header fields and the one stored comment, then posts a comment through the comment editor and
 * reopens the question to see it listed. Robolectric starts no activity itself, so the editor is
 * built by hand and its result is handed back to the detail screen, and the success toast is
 * awaited only after that hand-off.
 */
package com.zennefen.daily.ask;

import static com.zennefen.daily.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.AskDetailsActivity;
import com.zennefen.daily.activity.ui.CommentEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A question: the question, the government's reply, the comments, and posting a comment. */
@RunWith(RobolectricTestRunner.class)
public class AskDetailsTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** What DetailsDispatcher gives a type-13 row of the 问政 channel. */
    static AskDetailsActivity open(String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AskDetailsActivity.class)
                .putExtra("news_id", id).putExtra("tagid", "5").putExtra("isShowEvaluation", false);
        AskDetailsActivity a = Robolectric.buildActivity(AskDetailsActivity.class, i).setup().get();
        // The question text arrives after a background request, so the screen is read only once
        // ask_content is non-empty; await gives up after twenty seconds, and the assertions then
        // fail on empty text.
        final TextView content = (TextView) a.findViewById(R.id.ask_content);
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return content.getText().length() > 0; }
        });
        return a;
    }

    @Test
    public void questionReplyCommentsAndPostAComment() throws Exception {
        AskDetailsActivity a = open("9001");
        assertEquals("城东区公交线路何时增加班次？", text(a, R.id.ask_title));
        assertEquals("高原网友 向 西宁市交通运输局 提问", text(a, R.id.ask_name));
        assertEquals("建议", text(a, R.id.ask_detail_type));
        assertEquals("西宁市交通运输局", text(a, R.id.gov_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sort_layout).getVisibility());
        final LinearLayout comments = (LinearLayout) a.findViewById(R.id.ask_details_layout_feedback);
        // Comments can show up after the question text, so the feedback list is awaited on its own
        // until it holds the one stored comment.
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return comments.getChildCount() == 1; }
        });
        assertEquals("希望尽快落实，早高峰实在太挤了。",
                ((TextView) comments.getChildAt(0).findViewById(R.id.answer_content)).getText().toString());

        a.findViewById(R.id.comment_edit_layout).performClick();
        // Clicking the comment bar only records the editor's intent; the editor is built from that
        // same intent so that its result can later be matched to this request.
        Intent edit = shadowOf(a).getNextStartedActivity();
        CommentEditActivity e = Robolectric.buildActivity(CommentEditActivity.class, edit).setup().get();
        // Sending with an empty field must show the empty-comment toast and leave the editor open.
        e.findViewById(R.id.btn_comment_Send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        ((EditText) e.findViewById(R.id.et_comment_etEdit)).setText("感谢回复，期待落实。");
        e.findViewById(R.id.btn_comment_Send).performClick();
        assertTrue(e.isFinishing());
        // The editor's result code and data are delivered to the detail screen against the intent
        // the detail screen started, because Robolectric routes no results between activities.
        shadowOf(a).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        ServerRule.await(ServerRule.toast("提交成功"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // A freshly opened copy of the same question fetches its comments again, so two rows prove
        // the comment was stored on the server, and finding it at index 0 shows the newest comment
        // is listed first.
        final LinearLayout again = (LinearLayout) open("9001").findViewById(R.id.ask_details_layout_feedback);
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return again.getChildCount() == 2; }
        });
        assertEquals("感谢回复，期待落实。",
                ((TextView) again.getChildAt(0).findViewById(R.id.answer_content)).getText().toString());
    }
}
