/*
 * Exercises PickGalleryActivity with a folder of three real PNG files written to app storage and a
 * selection limit passed as max_select_count. tap turns a photo index into a grid position past
 * the header row, clicks it and returns the select_count label, so each step of the count can be
 * checked. The second test listens on the local broadcast manager for the cancel action and checks
 * that the screen posts it once and finishes. It also checks that an activity started with no
 * folder extra finishes during setup.
 */
package com.zennefen.daily.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.PickGalleryActivity;
import com.zennefen.daily.entry.Photo;
import com.zennefen.daily.entry.PhotoDirectory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Picking photos of an album folder for a form: the limit, the result, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class PickGalleryTest {

    /**
     * Writes p1.png to p3.png as real 8x8 images so each path points at a decodable file, wraps
     * them in a PhotoDirectory and starts the activity with the limit. The grid is then measured
     * exactly and laid out at 480x800, since without a layout pass it has no child views and tap's
     * getChildAt would return null.
     */
    private static PickGalleryActivity pick(int max) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        ArrayList<Photo> photos = new ArrayList<Photo>();
        for (int i = 1; i <= 3; i++) {
            File f = new File(c.getFilesDir(), "p" + i + ".png");
            FileOutputStream out = new FileOutputStream(f);
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Photo p = new Photo();
            p.setPath(f.getPath());
            photos.add(p);
        }
        PhotoDirectory dir = new PhotoDirectory();
        dir.setPhotos(photos);
        Intent i = new Intent(c, PickGalleryActivity.class).putExtra("photo_dir", dir).putExtra("max_select_count", max);
        PickGalleryActivity a = Robolectric.buildActivity(PickGalleryActivity.class, i).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return a;
    }

    /** Taps the n-th photo (from 0); the header fills the grid's first row. */
    private static String tap(PickGalleryActivity a, int n) {
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        // The header takes a whole first row, so photos start after one row of columns; with 3
        // columns, photo 0 sits at position 3 and photo 2 at position 5. getNumColumns is read
        // after layout so the offset matches the real grid.
        int position = grid.getNumColumns() + n;
        grid.performItemClick(grid.getChildAt(position), position, 0);
        return ((TextView) a.findViewById(R.id.select_count)).getText().toString();
    }

    @Test
    public void picksUpToTheLimitAndReturnsThePickedPhotos() throws Exception {
        // With a limit of 2, photo 0 gives 1/2 and photo 2 gives 2/2. Photo 1 is then refused with
        // the limit toast and the count stays 2/2. Tapping photo 0 again deselects it (1/2),
        // leaving only p3.png picked.
        PickGalleryActivity a = pick(2);
        assertEquals("0/2", ((TextView) a.findViewById(R.id.select_count)).getText().toString());
        assertEquals("1/2", tap(a, 0));
        assertEquals("2/2", tap(a, 2));
        assertEquals("2/2", tap(a, 1));
        assertEquals("最多可上传2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("1/2", tap(a, 0));
        // select_ok must finish with RESULT_OK and put the picked list under selected_photo, here
        // one item whose path ends in p3.png.
        a.findViewById(R.id.select_ok).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        @SuppressWarnings("unchecked")
        List<Photo> picked = (List<Photo>) shadowOf(a).getResultIntent().getSerializableExtra("selected_photo");
        assertEquals(1, picked.size());
        assertTrue(picked.get(0).getPath().endsWith("p3.png"));
    }

    @Test
    public void cancellingTellsTheFormAndANoFolderStartCloses() throws Exception {
        // The receiver is registered before the activity starts so the cancel broadcast cannot be
        // missed; heard records each action it gets.
        final List<String> heard = new ArrayList<String>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("action_cancel_pick_photo"));
        PickGalleryActivity a = pick(1);
        a.findViewById(R.id.cancel).performClick();
        assertTrue(a.isFinishing());
        // LocalBroadcastManager delivers broadcasts through the main looper, so the looper is
        // idled before counting; exactly one broadcast is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());

        // Built without an intent, so there is no photo_dir extra, and the activity is expected to
        // be finishing as soon as setup returns.
        assertTrue(Robolectric.buildActivity(PickGalleryActivity.class).setup().get().isFinishing());
    }
}
