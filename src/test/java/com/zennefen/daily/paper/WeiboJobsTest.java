/*
 * Drives the Weibo screens: a post list filled from the server and a local database cache, the
 * detail screen opened by tapping a post, and the comment, comment list, repost and large-image
 * screens reached from it. ServerRule.openNext builds whichever activity the previous screen
 * started. Sign-in state is the token kept by AccessTokenKeeper, which tests write directly to
 * choose an unknown or an expired token. One test stops the server to check that the list falls
 * back to its cache.
 */
package com.zennefen.daily.paper;

import static com.zennefen.daily.ServerRule.openNext;
import static com.zennefen.daily.ServerRule.text;
import static com.zennefen.daily.ServerRule.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.zennefen.daily.activity.mypub.AccessTokenKeeper;
import com.zennefen.daily.activity.mypub.ShareWeiboActivity;
import com.zennefen.daily.activity.mypub.SinaCommentListActivity;
import com.zennefen.daily.activity.mypub.SinaWeiboCommentActivity;
import com.zennefen.daily.activity.mypub.WeiboImageActivity;
import com.zennefen.daily.activity.ui.WeiBoHuDongActivity;
import com.zennefen.daily.activity.ui.WeiboContentActivity;
import com.zennefen.daily.entry.WeiboContent;
import com.zennefen.daily.http.HttpBot;
import com.zennefen.daily.manager.DbWeiboListManager;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Weibo as the menu opens it (an "app" channel with redirect_url "x:weibo"). */
@RunWith(RobolectricTestRunner.class)
public class WeiboJobsTest {
    @Rule
    public ServerRule rule = new ServerRule();

    static WeiBoHuDongActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WeiBoHuDongActivity.class).putExtra("name", "微博互动");
        return Robolectric.buildActivity(WeiBoHuDongActivity.class, i).setup().get();
    }

    static ListView list(WeiBoHuDongActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv_weibo_content_list)).getRefreshableView();
    }

    /** The list once the server's posts are in (the cached ones show first). */
    static Callable<Boolean> posts(final WeiBoHuDongActivity a, final int n) {
        // Counts rows without headers and footers. The progress bar going GONE marks the end of
        // the server load, so cached rows alone do not satisfy the poll.
        final ListView lv = list(a);
        return new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.weibo_default_progressbar).getVisibility() == View.GONE
                        && lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n;
            }
        };
    }

    /** Opens the list and taps its n-th post: the detail screen that starts. */
    static WeiboContentActivity detail(int n) throws Exception {
        WeiBoHuDongActivity a = open();
        ListView lv = list(a);
        ServerRule.await(posts(a, 5));
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes visible children, so the first visible position is subtracted. For
        // example, with one header and n = 1, pos is 2 and the child index is 2 when the list
        // starts at the top.
        int pos = lv.getHeaderViewsCount() + n;
        lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, pos);
        Intent d = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(WeiboContentActivity.class, d).setup().get();
    }

    @Test
    public void postListAndAPostsDetail() throws Exception {
        WeiBoHuDongActivity a = open();
        ServerRule.await(posts(a, 5));
        assertEquals("对口援青", text(a, R.id.tv_peopledaily));
        assertEquals("15230", text(a, R.id.tv_weibo_fans_count));
        assertEquals(5, new DbWeiboListManager().getWeiboListByDB(a).size());

        // Each detail call opens a new list screen and waits for it to load.
        WeiboContentActivity pics = detail(1);
        assertEquals("三江源头的春天，一组图片带你看高原新变化。", text(pics, R.id.tv_weibo_content));
        assertEquals(3, ((GridView) pics.findViewById(R.id.gv_weibo_image_layout)).getAdapter().getCount());

        WeiboContentActivity c = detail(2);
        assertEquals("援青医疗队完成千例手术，为他们点赞！", text(c, R.id.tv_weibo_content));
        assertEquals("青海卫健: 援青医疗队在当地开展新技术二十余项。", text(c, R.id.tv_detail_retweeted_status));
        c.findViewById(R.id.tv_weibo_content).performLongClick();
        // The long press opens an item dialog, and item 0 copies the post text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clip = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("援青医疗队完成千例手术，为他们点赞！", clip.getText().toString());

        c.findViewById(R.id.iv_detail_retweeted_status).performClick();
        WeiboImageActivity image = openNext(c, WeiboImageActivity.class);
        // The image URL must carry a numeric id and end in _1.jpg.
        assertTrue(image.getIntent().getStringExtra("url").matches("http://api.weibo.com/img/large/\\d+_1.jpg"));
        image.findViewById(R.id.weibo_large_picture).performClick();
        // Tapping the large picture closes that screen.
        assertTrue(image.isFinishing());
    }

    @Test
    public void commentAfterSignInThenCommentListAndRepost() throws Exception {
        WeiboContentActivity c = detail(0);
        c.findViewById(R.id.iv_weibo_content_comment).performClick();
        SinaWeiboCommentActivity write = openNext(c, SinaWeiboCommentActivity.class);
        ((EditText) write.findViewById(R.id.comment)).setText("学校建得好");
        write.findViewById(R.id.btn_comment_Send).performClick();
        ServerRule.await(toast("评论成功"));
        assertTrue(write.isFinishing());

        c.findViewById(R.id.ll_weibo_commentlists).performClick();
        SinaCommentListActivity comments = openNext(c, SinaCommentListActivity.class);
        final ListView lv = (ListView) comments.findViewById(R.id.lv_comment_list);
        ServerRule.await(new Callable<Boolean>() {
            // Two comments: the one just written is first, followed by the existing one.
            public Boolean call() { return lv.getCount() == 2; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("学校建得好", text(lv.getChildAt(0), R.id.tv_lv_weibo_content));
        assertEquals("学校真漂亮！", text(lv.getChildAt(1), R.id.tv_lv_weibo_content));

        c.findViewById(R.id.iv_weibo_content_repost).performClick();
        ShareWeiboActivity share = openNext(c, ShareWeiboActivity.class);
        ((EditText) share.findViewById(R.id.comment)).setText("转发支持");
        share.findViewById(R.id.btn_comment_Send).performClick();
        ServerRule.await(toast("转发成功"));
        // Reads the post back from the server, showing the repost and comment made by this test
        // are counted.
        JSONObject post = new JSONObject(new HttpBot().get("http://api.weibo.com/2/statuses/show.json?id=3000005"));
        assertEquals(13, post.getInt("reposts_count"));
        assertEquals(2, post.getInt("comments_count"));
    }

    @Test
    public void theListShowsItsCacheWhenTheServerIsDown() throws Exception {
        // The first open fills the database cache. The second open, made after the server stops,
        // shows the web-error toast but still lists the five cached posts, newest cached post
        // first.
        ServerRule.await(posts(open(), 5));
        rule.server.stop();
        WeiBoHuDongActivity a = open();
        ServerRule.await(toast(a.getString(R.string.error_web_notify_text)));
        ListView lv = list(a);
        assertEquals(5, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        assertEquals("【援建学校迎来首批新生】由援青资金建设的新校区正式投入使用。",
                ((WeiboContent) lv.getItemAtPosition(lv.getHeaderViewsCount())).getText());
    }

    static void token(String token, long expires) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.setToken(token);
        // The expiry is an absolute time in milliseconds.
        t.setExpiresTime(expires);
        AccessTokenKeeper.writeAccessToken(RuntimeEnvironment.getApplication(), t);
    }

    @Test
    public void aCommentNeedsTextAndATokenTheServerKnowsAndAnExpiredTokenSignsInAgain() throws Exception {
        // Stores a token valid for one hour that the server does not accept, so the send fails
        // with "评论失败" and the screen stays open.
        token("2.00unknown", System.currentTimeMillis() + 3600000);
        WeiboContentActivity c = detail(0);
        c.findViewById(R.id.iv_weibo_content_comment).performClick();
        SinaWeiboCommentActivity write = openNext(c, SinaWeiboCommentActivity.class);
        write.findViewById(R.id.btn_comment_Send).performClick();
        // An empty comment is rejected at once with a toast, without any request.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.comment)).setText("好");
        write.findViewById(R.id.btn_comment_Send).performClick();
        ServerRule.await(toast("评论失败"));
        assertTrue(!write.isFinishing());

        // A token expired by 1 ms makes the comment screen sign in again, which replaces the
        // stored token with a valid, different one.
        token("2.00unknown", System.currentTimeMillis() - 1);
        c.findViewById(R.id.iv_weibo_content_comment).performClick();
        openNext(c, SinaWeiboCommentActivity.class);
        Oauth2AccessToken fresh = AccessTokenKeeper.readAccessToken(c);
        assertTrue(fresh.isSessionValid() && !"2.00unknown".equals(fresh.getToken()));
    }
}
