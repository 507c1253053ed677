/*
 * Exercises the checks that the question form and the tip form run before sending, one missing or
 * invalid field at a time, so each assertion pins down which rule is reported next. submit clicks
 * a button and returns the latest toast. picked delivers a chooser's answer, and sort builds the
 * AskDomains value that a chooser returns. The first test also removes a captured photo before
 * sending and reads the stored question back from the server. The second takes the network away
 * and checks that nothing reaches the server.
 */
package com.zennefen.daily.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.TiWenActivity;
import com.zennefen.daily.activity.ui.XinWenBaoLiaoActivity;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.AskDomains;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.http.HttpBot;
import com.zennefen.daily.utils.DeviceParameter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks the question and tip forms make before sending, a removed photo, and sending offline. */
@RunWith(RobolectricTestRunner.class)
public class AskRulesTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static String submit(Activity a, int id) {
        // If this click shows no toast, the latest one from an earlier step is returned, so each
        // step expects a text that differs from the step before it.
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** What a picker hands back: the office through App, a domain or type under "sort". */
    private static void picked(Activity a, AskDomains sort) {
        Intent data = sort == null ? null : new Intent().putExtra("sort", sort);
        // The result is matched to the last started intent, so each call must directly follow the
        // click that opened that chooser.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    private static AskDomains sort(String id, String name) {
        AskDomains d = new AskDomains();
        d.setId(id);
        d.setName(name);
        return d;
    }

    @Test
    public void questionFieldsInOrderAndARemovedPhotoIsNotSent() throws Exception {
        TiWenActivity a = Robolectric.buildActivity(TiWenActivity.class, AskGovTest.askgov(TiWenActivity.class)).setup().get();
        XinWenBaoLiaoTest.set(a, R.id.wlwz_tiwen_biaoti, "路灯维修");
        // With only the title filled in, the missing content is reported first.
        assertEquals("请填写提问内容!", submit(a, R.id.tiwen_submit));
        XinWenBaoLiaoTest.set(a, R.id.wlwz_tiwen_tiwenneirong, "路灯坏了");
        a.findViewById(R.id.tiwen_xzld_rl).performClick();
        // The office is set before picked runs, so it is already in place when the screen handles
        // the chooser's empty result.
        App.getInstance().setForum(new AskGovernment("13", "1", "城东区人民政府", "C", true, false, "630103"));
        picked(a, null);
        assertEquals("请选择主题领域!", submit(a, R.id.tiwen_submit));
        a.findViewById(R.id.tiwen_xzly_rl).performClick();
        picked(a, sort("4", "城市建设"));
        assertEquals("请选择主题类别!", submit(a, R.id.tiwen_submit));
        a.findViewById(R.id.tiwen_xzfl_rl).performClick();
        picked(a, sort("2", "投诉"));
        // Every chooser is now filled, and the 4-character content fails the 20-character minimum;
        // the name field is never filled and does not stop sending.
        assertEquals("提问内容不得少于20字!", submit(a, R.id.tiwen_submit));
        XinWenBaoLiaoTest.set(a, R.id.wlwz_tiwen_tiwenneirong, "小区门前的路灯已经坏了一个多月，晚上出行很不方便。");

        // The media provider must be installed before the camera is started.
        ServerRule.mediaScanner();
        a.findViewById(R.id.wlwz_tiwen_upload_image_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogLeftBtn).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        XinWenBaoLiaoTest.photo("tw_temp.jpg");
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // The photo is removed after capture, so the server must hold no upload record and the
        // question's attachment must be an empty string.
        a.findViewById(R.id.wlwz_tiwen_upload_image_delete).performClick();
        submit(a, R.id.tiwen_submit);
        ServerRule.await(ServerRule.toast("添加留言成功"));
        assertEquals("添加留言成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rule.server.store().records("upload").size());
        // The stored question is read back by device id through the app's own HTTP client; on
        // failure, the response text becomes the assertion message.
        String mine = new HttpBot().get("http://203.0.113.10:8080/appcms/api/ask/questions/byUdid?pageNo=1&pageSize=20&udid="
                + DeviceParameter.getDeviceId());
        assertTrue(mine, mine.contains("路灯维修") && mine.contains("\"attachment\":\"\""));
    }

    @Test
    public void tipFieldsAndSendingOffline() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), XinWenBaoLiaoActivity.class).putExtra("name", "新闻报料");
        XinWenBaoLiaoActivity a = Robolectric.buildActivity(XinWenBaoLiaoActivity.class, i).setup().get();
        XinWenBaoLiaoTest.set(a, R.id.biaoliao_zhuti, "井盖缺失");
        // A set title does not stop the missing tip content from being reported.
        assertEquals("请填写爆料内容!", submit(a, R.id.xwbl_submit));
        XinWenBaoLiaoTest.set(a, R.id.baoliao_neirong, "井盖缺失");
        // 井盖缺失 is 4 characters, below the 20-character minimum; the expected texts of both length
        // rules begin with a space.
        assertEquals(" 爆料内容不得少于20字!", submit(a, R.id.xwbl_submit));
        XinWenBaoLiaoTest.set(a, R.id.baoliao_neirong, "城北区一处井盖缺失，行人夜间经过非常危险，请尽快处理。");
        // Once the content passes, a 23-character title fails the 22-character limit on the title.
        XinWenBaoLiaoTest.set(a, R.id.biaoliao_zhuti, "城北区朝阳街道与柴达木路交叉口处有一个井盖缺失");
        assertEquals(" 爆料主题不得超过22字!", submit(a, R.id.xwbl_submit));

        XinWenBaoLiaoTest.set(a, R.id.biaoliao_zhuti, "井盖缺失");
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app reports no connection, and zero tip records show that the
        // tip was never sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("网络不给力，请检查网络设置", submit(a, R.id.xwbl_submit));
        assertEquals(0, rule.server.store().records("tip").size());
    }
}
