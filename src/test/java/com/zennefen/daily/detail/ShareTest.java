/*
 * Shares article 1007 twice and reads each request back from ShareSDK.getSharedItems(), which
 * these checks expect to grow by exactly one per share. The bottom bar's dialog sends grid item 2
 * to SinaWeibo with the bracketed title followed by the article URL. The page's own share call
 * with wxtimeline sends the URL to WechatMoments. lastShared ties each share to its index in that
 * list.
 */
package com.zennefen.daily.detail;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.GridView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.NewsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** Sharing an article from the bottom bar's share dialog and from the page's own share buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.class)
public class ShareTest {
    @Rule public ServerRule rule = new ServerRule();

    /**
     * before is the list size taken ahead of a share. await polls until the list grows, then
     * exactly before+1 items must exist, and the new one sits at index before. For example, the
     * first share returns item before and the second, passed before+1, returns the item after it.
     */
    private static Platform.ShareParams lastShared(int before) throws Exception {
        ServerRule.await(() -> ShareSDK.getSharedItems().size() > before);
        List<Platform.ShareParams> all = ShareSDK.getSharedItems();
        assertEquals(before + 1, all.size());
        return all.get(before);
    }

    @Test
    public void sharesToWeiboFromTheDialogAndToMomentsFromThePage() throws Exception {
        NewsDetailActivity a = Pages.article("1007", "1");
        // The count is taken after the article opens, so shares recorded earlier do not shift the
        // indexes checked below.
        int before = ShareSDK.getSharedItems().size();
        a.findViewById(R.id.text_comment_share).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) d.findViewById(R.id.shareGridView);
        // A null view is enough to fire the grid's item click listener, where position 2 is
        // expected to be SinaWeibo.
        grid.performItemClick(null, 2, 2);
        Platform.ShareParams weibo = lastShared(before);
        assertEquals("SinaWeibo", weibo.get("platform"));
        assertEquals("【援青医疗队完成千例手术】http://appuser.news.example/html/1007.html", weibo.get("text"));
        // The completion toast may come after the share is recorded, so it is awaited separately
        // before its text is compared.
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.share_completed), ShadowToast.getTextOfLatestToast());

        // Pages.js fails the test unless the bridge's share method is marked @JavascriptInterface,
        // so this also checks that the page can reach it.
        Pages.js(Pages.webView(a), "share", "wxtimeline");
        Platform.ShareParams moments = lastShared(before + 1);
        assertEquals("WechatMoments", moments.get("platform"));
        assertEquals("http://appuser.news.example/html/1007.html", moments.get("url"));
    }
}
