/*
 * Drives the golden-idea form on the third page of the home pager, from reaching the page through
 * its tab to sending an idea with one camera photo, then the email button. The tabs appear only
 * after loading, so the test waits for three of them, and the form's views exist only once the
 * third page's fragment is built. The tip record's picurl must equal the upload record's URL,
 * which ties the sent idea to the uploaded photo.
 */
package com.zennefen.daily.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.adapter.MyPagerAdapter;
import com.zennefen.daily.activity.fragment.GoldenIdeaFragment;
import com.zennefen.daily.activity.ui.YQHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 金点子: the third page of the 援青 home pager, a form with name, phone, content and photos. */
@RunWith(RobolectricTestRunner.class)
public class GoldenIdeaTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void goldenIdeaWithAPhoto() throws Exception {
        final YQHomeActivity a = Robolectric.buildActivity(YQHomeActivity.class).setup().get();
        final ViewGroup tabs = (ViewGroup) a.findViewById(R.id.mButton_content);
        // Three tabs are needed so that child index 2 exists before it is clicked.
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return tabs.getChildCount() == 3; }
        });
        tabs.getChildAt(2).performClick();
        // The third page's fragment is built after the tab click, so the activity finds the submit
        // button only once that page exists.
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return a.findViewById(R.id.goldenidea_submit) != null; }
        });
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        // Page 2 must hold the golden-idea fragment, not merely be the current item.
        assertTrue(((MyPagerAdapter) pager.getAdapter()).getFragments().get(2) instanceof GoldenIdeaFragment);

        XinWenBaoLiaoTest.set(a, R.id.goldenidea_tel, "13700000000");
        XinWenBaoLiaoTest.set(a, R.id.goldenidea_content, "建议在援青干部中推广结对帮扶经验，定期交流。");
        // Phone and content are filled but the name is not, so the missing-name toast is expected.
        a.findViewById(R.id.goldenidea_submit).performClick();
        assertEquals("请填写姓名！", ShadowToast.getTextOfLatestToast());
        XinWenBaoLiaoTest.set(a, R.id.goldenidea_name, "王援青");

        // Installed before the camera starts, so the captured file can be scanned to a content
        // URI.
        ServerRule.mediaScanner();
        a.findViewById(R.id.xwbl_upload_image_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogLeftBtn).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        XinWenBaoLiaoTest.photo("temp.jpg");
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // The grid shows exactly one thumbnail for the one photo taken.
        assertEquals(1, ((GridView) a.findViewById(R.id.xwbl_gridview)).getAdapter().getCount());

        a.findViewById(R.id.goldenidea_submit).performClick();
        ServerRule.await(ServerRule.toast("提交成功"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Golden ideas are stored as tip records, and get(0) is the only one this test sends.
        JsonObject idea = rule.server.store().records("tip").get(0);
        assertEquals("王援青 13700000000", idea.get("username").getAsString() + " " + idea.get("contact").getAsString());
        assertEquals("建议在援青干部中推广结对帮扶经验，定期交流。", idea.get("content").getAsString());
        assertEquals(rule.server.store().records("upload").get(0).get("url").getAsString(), idea.get("picurl").getAsString());

        // The email button starts an intent whose mailto data string is compared whole.
        a.findViewById(R.id.goldenidea_submit_email).performClick();
        assertEquals("mailto:feedback@mailbox.example", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
