/*
 * Walks the question form through a full successful submission. It covers the validation toasts
 * for an empty form and for a missing office, the two-level office chooser (cities, then
 * departments), the domain and type choosers, a camera photo and the rules screen. tap builds
 * whichever chooser the previous click started, waits for the named row and clicks it; result
 * carries that chooser's answer back to its starter, and row finds a row by its label. Robolectric
 * starts no activity itself, so the test builds every chooser and delivers its result in this
 * order.
 */
package com.zennefen.daily.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.ReleaseRulesForQuestionActivity;
import com.zennefen.daily.activity.ui.SelectForumActivity;
import com.zennefen.daily.activity.ui.SelectForumCityActivity;
import com.zennefen.daily.activity.ui.SortActivity;
import com.zennefen.daily.activity.ui.TiWenActivity;
import com.zennefen.daily.http.HttpBot;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.utils.DeviceParameter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Asking a question: text, the office (city, then department), domain, type, a photo and the rules. */
@RunWith(RobolectricTestRunner.class)
public class TiWenTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Starts the picker the screen started and taps the row named name. */
    static Activity tap(Activity from, int listId, final String name) throws Exception {
        // Taking the started intent consumes it, so callers peek rather than take when they check
        // which chooser opened.
        Intent started = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(cls, started).setup().get();
        View v = picker.findViewById(listId);
        // Some choosers wrap their ListView in a pull-to-refresh view; either kind is reduced to
        // the ListView itself.
        final ListView list = (ListView) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
        // Rows come from the server, so the named row is awaited for up to twenty seconds.
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return row(list, name) >= 0; }
        });
        int i = row(list, name);
        // The item click fires the list's item listener with both position and id set to i, the
        // same path a finger's tap on the row takes.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return picker;
    }

    /** Hands a finished picker's result back to the screen that started it. */
    static void result(Activity to, Activity picker) {
        // The chooser must have finished by picking its row; otherwise it has no result to hand
        // back.
        assertTrue(picker.isFinishing());
        // The chooser was built from the intent its starter started, so picker.getIntent() names
        // that request to receiveResult.
        shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh with no convertView; some rows carry their label in
            // title and others in tai_name, so title is tried first.
            TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title);
            if (t == null) {
                t = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tai_name);
            }
            if (t != null && name.equals(t.getText().toString())) {
                return i;
            }
        }
        // -1 means that no row has this name yet, which keeps the wait in tap going.
        return -1;
    }

    @Test
    public void askAQuestionWithAPhoto() throws Exception {
        TiWenActivity a = Robolectric.buildActivity(TiWenActivity.class, AskGovTest.askgov(TiWenActivity.class)).setup().get();
        // An empty form reports the missing title first.
        a.findViewById(R.id.tiwen_submit).performClick();
        assertEquals("请填写提问标题!", ShadowToast.getTextOfLatestToast());

        XinWenBaoLiaoTest.set(a, R.id.wlwz_tiwen_biaoti, "小区门前路灯坏了");
        XinWenBaoLiaoTest.set(a, R.id.wlwz_tiwen_tiwenneirong, "小区门前的路灯已经坏了一个多月，晚上出行很不方便，请尽快维修。");
        XinWenBaoLiaoTest.set(a, R.id.tiwen_xingming, "李女士");
        // Title, content and name are filled, so the missing office is reported next.
        a.findViewById(R.id.tiwen_submit).performClick();
        assertEquals("请选择领导!", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tiwen_xzld_rl).performClick();
        // peekNextStartedActivity leaves the intent pending for tap to take.
        assertEquals(SelectForumCityActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
        Activity cities = tap(a, R.id.tal_list_view, "西宁市");
        assertEquals(SelectForumActivity.class.getName(), shadowOf(cities).peekNextStartedActivity().getComponent().getClassName());
        // The department result goes to the city chooser first; only after that does the city
        // chooser finish, which result(a, cities) checks before passing the office on.
        result(cities, tap(cities, R.id.pull_listview, "西宁市交通运输局"));
        result(a, cities);
        assertEquals("西宁市交通运输局", ((TextView) a.findViewById(R.id.wlwz_tiwen_xuanzelingdao)).getText().toString());

        a.findViewById(R.id.tiwen_xzly_rl).performClick();
        // The domain and type choosers both list their rows under pull_listview, each opened by
        // its own button.
        assertEquals(SortActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
        result(a, tap(a, R.id.pull_listview, "城市建设"));
        a.findViewById(R.id.tiwen_xzfl_rl).performClick();
        result(a, tap(a, R.id.pull_listview, "投诉"));
        assertEquals("投诉", ((TextView) a.findViewById(R.id.wlwz_tiwen_xuanzefenlei)).getText().toString());

        ServerRule.mediaScanner();
        a.findViewById(R.id.wlwz_tiwen_upload_image_photo).performClick();
        // The dialog's left button starts the camera, as the ACTION_IMAGE_CAPTURE check confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogLeftBtn).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        XinWenBaoLiaoTest.photo("tw_temp.jpg");
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);

        // Taking the rules screen's intent leaves no started intent pending before the submit.
        a.findViewById(R.id.tiwen_guize).performClick();
        assertEquals(ReleaseRulesForQuestionActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.tiwen_submit).performClick();
        ServerRule.await(ServerRule.toast("添加留言成功"));
        assertEquals("添加留言成功", ShadowToast.getTextOfLatestToast());
        // An emptied title field shows that the form is reset after a successful send.
        assertEquals("", ((EditText) a.findViewById(R.id.wlwz_tiwen_biaoti)).getText().toString());

        // The questions stored for this device id are read back; index 0 is the only question this
        // test sends.
        JsonObject q = new JsonParser().parse(new HttpBot().get(
                "http://203.0.113.10:8080/appcms/api/ask/questions/byUdid?pageNo=1&pageSize=20&udid="
                + DeviceParameter.getDeviceId())).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("小区门前路灯坏了", q.get("title").getAsString());
        assertEquals("西宁市交通运输局 城市建设 投诉 李女士", q.get("governmentName").getAsString() + " "
                + q.get("domainName").getAsString() + " " + q.get("typeName").getAsString() + " " + q.get("userName").getAsString());
        // The attachment must equal the URL the upload record received, so the photo was uploaded
        // and its URL was sent with the question.
        assertEquals(rule.server.store().records("upload").get(0).get("url").getAsString(), q.get("attachment").getAsString());
    }
}
