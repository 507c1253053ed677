package com.zennefen.daily;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;

/** Starts the stand-in server, points the app's sockets at it, and runs the main looper for a test. */
public class ServerRule extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = new StandInServer();
        int port = server.start();
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(port));
    }

    @Override
    protected void after() {
        System.clearProperty("socksProxyHost");
        System.clearProperty("socksProxyPort");
        server.stop();
    }

    /** Runs the main looper (AsyncTask callbacks, delayed posts) until done is true, at most ten seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
