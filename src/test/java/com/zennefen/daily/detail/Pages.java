package com.zennefen.daily.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.NewsDetailActivity;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helpers for the detail screens: every URL a WebView loads, and the screen's WebView. */
@Implements(WebView.class)
public class Pages extends ShadowWebView {
    public static final List<String> URLS = new ArrayList<String>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        URLS.add(url);
        super.loadUrl(url);
    }

    /** The last loaded URL that starts with prefix, or null. */
    public static String last(String prefix) {
        for (int i = URLS.size() - 1; i >= 0; i--) {
            if (URLS.get(i).startsWith(prefix)) {
                return URLS.get(i);
            }
        }
        return null;
    }

    /** The page finished loading: runs the screen's WebViewClient as the WebView would. */
    public static void finish(WebView w) {
        shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
    }

    /** Calls jsObj.name(args) as the page's script would: only methods marked @JavascriptInterface are reachable. */
    static void js(WebView w, String name, Object... args) throws Exception {
        Object bridge = shadowOf(w).getJavascriptInterface("jsObj");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                    throw new AssertionError(name + " is not visible to the page");
                }
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no jsObj." + name);
    }

    /** The first view of class cls under v, depth first, or null. */
    static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs a bundled detail page as its WebView would: common.js and the page's own script on a bare document,
     * then the given "javascript:" URLs; returns what the expression gives.
     */
    public static String script(String page, String expression, String... calls) throws Exception {
        Context cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            Scriptable scope = cx.initStandardObjects();
            cx.evaluateString(scope, DOCUMENT, "document", 1, null);
            cx.evaluateString(scope, asset("common.js"), "common.js", 1, null);
            Matcher own = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL).matcher(asset(page));
            while (own.find()) {
                cx.evaluateString(scope, own.group(1), page, 1, null);
            }
            for (String call : calls) {
                // a WebView percent-decodes a javascript: URL before it runs it
                cx.evaluateString(scope, Uri.decode(call.substring("javascript:".length())), "call", 1, null);
            }
            return Context.toString(cx.evaluateString(scope, expression, "expression", 1, null));
        } finally {
            Context.exit();
        }
    }

    private static final String DOCUMENT = "var window = this, elements = {};"
            + "var document = {body: {style: {}}, addEventListener: function () {},"
            + " querySelectorAll: function () { return []; },"
            + " getElementById: function (id) { return elements[id] || (elements[id] = {style: {}, innerHTML: '',"
            + " getElementsByTagName: function () { return []; }}); }};";

    private static String asset(String name) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("new_detail/" + name);
        try (Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.next();
        }
    }

    static WebView webView(Activity a) {
        return find(a.getWindow().getDecorView(), WebView.class);
    }

    /** Starts cls with the given String extras, forgetting the URLs loaded so far. */
    static <T extends Activity> T open(Class<T> cls, String... extras) {
        URLS.clear();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Opens an article as a list item does (tagid 3) and lets its page finish loading the served detail. */
    static NewsDetailActivity article(String id, String type) throws Exception {
        NewsDetailActivity a = open(NewsDetailActivity.class, "news_id", id, "news_type", type, "tagid", "3");
        ServerRule.await(() -> URLS.contains("file:///android_asset/new_detail/index.html"));
        finish(webView(a));
        return a;
    }
}
