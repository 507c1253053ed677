package com.zennefen.daily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import stubs.server.StandInServer;

/**
 * The start command: runs the app in Robolectric as a user opens it (mvn -q test -Dtest=Launch).
 * Starts the stand-in server, routes every socket through it, opens the manifest's launcher, runs
 * the main looper and follows each activity the app starts, printing its name and saving a PNG of
 * each screen under target/screens/. -Dlaunch.runs=N opens the app N times (default 2: a fresh
 * install, then a second start); -Dlaunch.tap=id,id taps those views where a screen shows them
 * (default guide_btn, the guide's button); -Dlaunch.seconds=S waits S seconds on each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private final List<String> taps = Arrays.asList(System.getProperty("launch.tap", "guide_btn").split(","));
    private final int seconds = Integer.getInteger("launch.seconds", 4);
    private int shot;

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        int port = server.start();
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(port));
        // the device trusts the stand-in's certificate
        HttpsURLConnection.setDefaultSSLSocketFactory(StandInServer.tls().getSocketFactory());
        try {
            int runs = Integer.getInteger("launch.runs", 2);
            for (int run = 1; run <= runs; run++) {
                System.out.println("== start " + run);
                Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
                follow(launch);
            }
        } finally {
            server.stop();
        }
    }

    private void follow(Intent intent) throws Exception {
        List<Activity> opened = new ArrayList<Activity>();
        for (int step = 0; intent != null && step < 12; step++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            opened.add(activity);
            System.out.println("screen: " + cls.getName());
            intent = waitForNext(activity);
            save(activity);
            if (intent == null) {
                intent = tap(activity);
            }
        }
        for (Activity a : opened) {
            a.finish();
        }
        run(1);
    }

    private Intent waitForNext(Activity activity) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            run(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * Taps the first view named in launch.tap that the screen shows, as a user would. A named view
     * on a later page of a ViewPager (the guide's button) is reached by paging there first, as a
     * user flings.
     */
    private Intent tap(Activity activity) throws Exception {
        for (String name : taps) {
            int id = activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
            View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
            ViewParent parent = view == null ? null : view.getParent();
            while (view != null && !view.isShown() && parent != null && !(parent instanceof ViewPager)) {
                parent = parent.getParent();
            }
            if (parent instanceof ViewPager && !view.isShown()) {
                ViewPager pager = (ViewPager) parent;
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                run(500);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getChildAt(i).findViewById(id);
                    if (page != null && page.isShown()) {
                        view = page;
                    }
                }
            }
            if (view != null && view.isShown()) {
                System.out.println("tap: " + name);
                view.performClick();
                return waitForNext(activity);
            }
        }
        return null;
    }

    private void run(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved: " + file);
    }
}
