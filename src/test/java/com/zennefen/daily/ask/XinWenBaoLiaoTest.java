/*
 * Fills XinWenBaoLiaoActivity's tip form and attaches photos by capturing the camera or gallery
 * intent. Each photo is written as a JPEG and handed back through receiveResult. After submitting,
 * the test reads what the server stored under upload and tip. The first test covers the
 * missing-title refusal, the two-photo limit, deleting a photo and the single upload that remains;
 * the second sends two camera shots and matches their sizes to the uploads.
 */
package com.zennefen.daily.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.XinWenBaoLiaoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** 新闻报料: the tip's text and contact, its photos uploaded, then the tip submitted. */
@RunWith(RobolectricTestRunner.class)
public class XinWenBaoLiaoTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** A small JPEG in external storage, as the camera or the gallery leaves it. */
    static File photo(String name) throws Exception {
        return photo(name, 40, 30);
    }

    /**
     * Writes a blank width by height ARGB bitmap as JPEG at quality 90 under external storage,
     * replacing any file of that name. The second test records each file's length to compare it
     * with the uploaded size.
     */
    static File photo(String name, int width, int height) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /**
     * The cast requires id to name an EditText in the activity's layout.
     */
    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void tipWithAPhotoRemovedAndOneSent() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), XinWenBaoLiaoActivity.class).putExtra("name", "新闻报料");
        XinWenBaoLiaoActivity a = Robolectric.buildActivity(XinWenBaoLiaoActivity.class, i).setup().get();
        set(a, R.id.baoliao_xingming, "张先生");
        set(a, R.id.baoliao_dianhua, "13900000000");
        set(a, R.id.baoliao_neirong, "城北区一处井盖缺失，行人夜间经过非常危险，请尽快处理。");
        // Name, phone and content are set but the title is not, so the submit is refused with the
        // title toast.
        a.findViewById(R.id.xwbl_submit).performClick();
        assertEquals("请填写爆料主题!", ShadowToast.getTextOfLatestToast());
        set(a, R.id.biaoliao_zhuti, "井盖缺失");

        ServerRule.mediaScanner();
        a.findViewById(R.id.xwbl_upload_image_photo).performClick();
        // The photo button opens a dialog, and its left button starts the intent the test captures
        // as the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogLeftBtn).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The camera result below carries a null intent, so the shot is written to temp.jpg before
        // the result is delivered.
        photo("temp.jpg");
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        a.findViewById(R.id.xwbl_bendi_rl).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The gallery result hands the picture over as a file Uri in the result data.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("gallery.jpg"))));
        GridView grid = (GridView) a.findViewById(R.id.xwbl_gridview);
        // Two photos fill the allowed count, so the next camera tap is refused with the limit
        // toast.
        assertEquals(2, grid.getAdapter().getCount());
        a.findViewById(R.id.xwbl_paizhao_rl).performClick();
        assertEquals("最多只能上传2张相片", ShadowToast.getTextOfLatestToast());
        // The delete button in a newly built view of position 0 removes one photo and leaves one.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.xwbl_item_upload_image_delete).performClick();
        assertEquals(1, grid.getAdapter().getCount());

        a.findViewById(R.id.xwbl_submit).performClick();
        // Submitting finishes asynchronously, so the test waits for the success toast before
        // reading the grid, which is then empty, or the stored records.
        ServerRule.await(ServerRule.toast("添加 爆料成功"));
        assertEquals("添加 爆料成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getCount());
        List<JsonObject> uploads = rule.server.store().records("upload");
        assertEquals(1, uploads.size());
        // The single stored upload's filename starts with xwbl_temp2, and the tip's picurl below
        // equals that upload's url.
        assertTrue(uploads.get(0).get("filename").getAsString().startsWith("xwbl_temp2"));
        JsonObject tip = rule.server.store().records("tip").get(0);
        // Name, contact and title are joined with spaces so that one assertion compares all three
        // fields.
        assertEquals("张先生 13900000000 井盖缺失", tip.get("username").getAsString() + " "
                + tip.get("contact").getAsString() + " " + tip.get("title").getAsString());
        assertEquals(uploads.get(0).get("url").getAsString(), tip.get("picurl").getAsString());
    }

    @Test
    public void twoCameraPhotosBothSent() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), XinWenBaoLiaoActivity.class).putExtra("name", "新闻报料");
        XinWenBaoLiaoActivity a = Robolectric.buildActivity(XinWenBaoLiaoActivity.class, i).setup().get();
        set(a, R.id.biaoliao_zhuti, "井盖缺失");
        set(a, R.id.baoliao_neirong, "城北区一处井盖缺失，行人夜间经过非常危险，请尽快处理。");
        ServerRule.mediaScanner();
        // sizes holds each camera file's length in capture order.
        long[] sizes = new long[2];
        for (int n = 0; n < 2; n++) {
            a.findViewById(R.id.xwbl_paizhao_rl).performClick();
            Intent camera = shadowOf(a).getNextStartedActivity();
            // Shot n is (40+160n) by (30+120n), so 40×30 and then 200×150, and both are written to
            // the same temp.jpg. The two upload sizes can only match if the first shot is kept
            // before the second overwrites it.
            sizes[n] = photo("temp.jpg", 40 + 160 * n, 30 + 120 * n).length();
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
            // Advances the clock by 10 ms between the two captures.
            SystemClock.sleep(10);
        }
        a.findViewById(R.id.xwbl_submit).performClick();
        ServerRule.await(ServerRule.toast("添加 爆料成功"));
        List<JsonObject> uploads = rule.server.store().records("upload");
        assertEquals(2, uploads.size());
        // Both uploads are stored in capture order, each with the length of its own file.
        assertEquals(sizes[0] + " " + sizes[1], uploads.get(0).get("size").getAsLong() + " " + uploads.get(1).get("size").getAsLong());
    }
}
