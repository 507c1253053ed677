package com.zennefen.daily.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.manager.WorkManager;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** Steps the work tests share: log in through the login screen, open screens, pull and tap lists. */
final class Work {
    private Work() {
    }

    /** The last toast, once the main looper has shown what was posted to it. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static PullToRefreshListView list(Activity a, int id) {
        return (PullToRefreshListView) a.findViewById(id);
    }

    static int count(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Runs the main looper until the condition holds; fails if it never does. */
    static void until(Callable<Boolean> done) throws Exception {
        ServerRule.await(done);
        assertTrue(done.call());
    }

    static void awaitCount(final PullToRefreshListView list, final int n) throws Exception {
        ServerRule.await(() -> count(list) == n);
        assertEquals(n, count(list));
    }

    /** The row view the list's adapter binds for a position (its click listeners included). */
    static View row(PullToRefreshListView list, int position) {
        return list.getRefreshableView().getAdapter().getView(position, null, list.getRefreshableView());
    }

    /** Saves a log, task or notice for a staff user through the app's work manager (no screen). */
    static void post(String userid, String kind, String title) {
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("userid", userid);
        form.put("title", title);
        form.put("content", "");
        String url = "http://server.example:8181/allucenter/api/" + kind + "/save";
        assertNotNull("log".equals(kind) ? WorkManager.getInstance().addWorkLog(url, form, "POST")
                : WorkManager.getInstance().addWorkNotice(url, form, "POST"));
    }

    /** A small PNG file, as the gallery would hand one back. */
    static File png() throws Exception {
        File f = File.createTempFile("pick", ".png");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /** The detail screen's web page once its data has come. */
    static WebView page(Activity detail) throws Exception {
        final WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.new_detail_center_view_web_layout)).getChildAt(0);
        until(() -> PAGE.equals(shadowOf(web).getLastLoadedUrl()));
        return web;
    }

    /** Calls a method of the page's script bridge ("jsObj"), as the page's buttons do. */
    static void callPage(WebView web, String method) throws Exception {
        Object js = shadowOf(web).getJavascriptInterface("jsObj");
        java.lang.reflect.Method m = js.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(js);
    }

    static final String PAGE = "file:///android_asset/new_detail/process.html";

    static void pullDown(PullToRefreshListView list) {
        list.setRefreshing();
    }

    /** Scrolls to the end of the list and pulls up past it. */
    static void pullUp(PullToRefreshListView list) {
        list.getRefreshableView().setSelection(count(list) - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(list, 400, 0);
    }

    private static void drag(View v, float from, float to) {
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, from, 0));
        v.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, to, 0));
        v.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, to, 0));
    }
}
