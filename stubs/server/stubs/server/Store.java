/*
 * Part of the stand-in for the app's servers (see StandInServer): the seed data read from
 * stubs/server/data, the records of what the app posted, and the JSON helpers the services share.
 */
package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class Store {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final File dir;
    /** Server start, in epoch seconds; seed records give their age relative to it. */
    final long start = System.currentTimeMillis() / 1000;
    private long nextId = 100000;
    private final Map<String, List<JsonObject>> records = new LinkedHashMap<String, List<JsonObject>>();
    final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
    final Map<String, String> uploadTypes = new LinkedHashMap<String, String>();

    Store(File dir) {
        this.dir = dir;
    }

    JsonElement load(String name) {
        File f = new File(dir, name);
        try {
            Reader r = new InputStreamReader(new FileInputStream(f), StandInServer.UTF8);
            try {
                return JsonParser.parseReader(r);
            } finally {
                r.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot read seed " + f.getAbsolutePath(), e);
        }
    }

    /** A fresh id for a record the app created. */
    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    // ------------------------------------------------------------------ records

    /** Keeps something the app sent that no endpoint lists back (tips, feedback, mails, SMS...). */
    synchronized void record(String kind, JsonObject o) {
        List<JsonObject> l = records.get(kind);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            records.put(kind, l);
        }
        l.add(o);
    }

    /**
     * The records of one kind, oldest first: "tip", "feedback", "mail", "sms", "survey_answer",
     * "article_support", "upload", and "request" (each request's URL, its scheme included).
     */
    public synchronized List<JsonObject> records(String kind) {
        List<JsonObject> l = records.get(kind);
        return l == null ? Collections.<JsonObject>emptyList() : new ArrayList<JsonObject>(l);
    }

    /** The last SMS code sent to a phone number, or null. */
    public synchronized String lastSmsCode(String phone) {
        List<JsonObject> l = records.get("sms");
        if (l != null) {
            for (int i = l.size() - 1; i >= 0; i--) {
                if (phone.equals(s(l.get(i), "phone"))) {
                    return s(l.get(i), "code");
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ JSON helpers

    /** Builds an object from key, value pairs; values may be JsonElements, Strings, numbers, booleans. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** Text of a member, "" when absent or null. Numbers and booleans come back as their text. */
    static String s(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }

    static String s(JsonObject o, String key, String dflt) {
        String v = s(o, key);
        return v.length() == 0 ? dflt : v;
    }

    static long l(JsonObject o, String key) {
        try {
            return Long.parseLong(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    l.add(x.getAsJsonObject());
                }
            }
        }
        return l;
    }

    static List<String> strings(JsonElement e) {
        List<String> l = new ArrayList<String>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                l.add(x.getAsString());
            }
        }
        return l;
    }

    /**
     * JSON text in the servers' own style: UTF-8, no HTML escaping, and "/" written as "\/" (the
     * paper downloader rewrites image URLs in that form inside the cached detail text).
     */
    static String toJson(Object json) {
        String text = json instanceof String ? (String) json : GSON.toJson((JsonElement) json);
        return text.replace("/", "\\/");
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String fmtTime(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(epochSeconds * 1000));
    }

    /** The news-service envelope: {"result":{code,message,timestamp},"data":...}. */
    static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("result", result(code, message));
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject result(String code, String message) {
        return obj("code", code, "message", message, "timestamp", String.valueOf(now()));
    }

    /** Page [from, from+size) of a list; empty past the end. */
    static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = Math.max(0, (pageNo - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int intParam(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return dflt;
        }
    }
}
