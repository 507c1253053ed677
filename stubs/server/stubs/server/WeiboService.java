/*
 * Part of the stand-in for the app's servers (see StandInServer): the Sina Weibo open API as the
 * app's Weibo pages use it, on api.weibo.com and open.weibo.cn (http or https): OAuth2 authorize
 * and access_token, statuses/user_timeline, home_timeline, show, repost, users/show, comments/show,
 * comments/create, account/get_uid. Answers in the open API's JSON shapes; the official account
 * and its posts come from data/weibo.json.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * Serves an in-memory imitation of the Weibo open API seeded from data/weibo.json, with statuses,
 * comments, issued codes and tokens held only in these lists and maps; unlike Weibo, which
 * requires an access token on every v2 call, only account/get_uid, comments/create and
 * statuses/repost check one here, and the timeline, show and comment-list endpoints answer without
 * it.
 */
class WeiboService {

    private static final String IMG = "http://api.weibo.com/img/";

    private final JsonObject account;
    /** Statuses, newest first. */
    private final List<JsonObject> statuses = new ArrayList<JsonObject>();
    private final List<JsonObject> comments = new ArrayList<JsonObject>();
    private final Map<String, JsonObject> tokens = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> codes = new LinkedHashMap<String, String>();
    private long nextId = 4000001;
    private long nextUid = 5000001;

    WeiboService(Store store) {
        JsonObject seed = store.load("weibo.json").getAsJsonObject();
        account = seed.getAsJsonObject("user");
        String uid = Store.s(account, "idstr");
        account.addProperty("profile_image_url", IMG + "avatar/" + uid + ".jpg");
        account.addProperty("avatar_large", IMG + "avatar/" + uid + "_large.jpg");
        for (JsonObject s : Store.objects(seed.get("statuses"))) {
            JsonObject st = status(Store.l(s, "id"), Store.s(s, "text"), (int) Store.l(s, "pics"), account,
                    store.start - Store.l(s, "age"));
            st.addProperty("reposts_count", Store.l(s, "reposts_count"));
            st.addProperty("comments_count", 0);
            if (s.has("retweeted")) {
                JsonObject r = s.getAsJsonObject("retweeted");
                JsonObject other = Store.obj("id", nextUid, "idstr", String.valueOf(nextUid), "screen_name",
                        Store.s(r, "screen_name"), "name", Store.s(r, "screen_name"),
                        "profile_image_url", IMG + "avatar/" + nextUid + ".jpg");
                nextUid++;
                st.add("retweeted_status", status(nextId++, Store.s(r, "text"), (int) Store.l(r, "pics"), other,
                        store.start - Store.l(s, "age") - 3600));
            }
            statuses.add(st);
        }
        for (JsonObject c : Store.objects(seed.get("comments"))) {
            JsonObject user = Store.obj("id", nextUid, "idstr", String.valueOf(nextUid), "screen_name", Store.s(c, "screen_name"),
                    "name", Store.s(c, "screen_name"), "profile_image_url", IMG + "avatar/" + nextUid + ".jpg");
            nextUid++;
            JsonObject st = find(Store.s(c, "status"));
            if (st != null) {
                addComment(st, Store.s(c, "text"), user, store.start - Store.l(c, "age"));
            }
        }
        account.addProperty("statuses_count", statuses.size());
    }

    private static String created(long epochSeconds) {
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date(epochSeconds * 1000));
    }

    private JsonObject status(long id, String text, int pics, JsonObject user, long time) {
        JsonArray picUrls = new JsonArray();
        for (int k = 1; k <= pics; k++) {
            picUrls.add(Store.obj("thumbnail_pic", IMG + "thumbnail/" + id + "_" + k + ".jpg"));
        }
        JsonObject st = Store.obj("created_at", created(time), "id", id, "idstr", String.valueOf(id), "mid", String.valueOf(id),
                "text", text, "source", "<a href=\"http://app.newsservice.example\" rel=\"nofollow\">对口援青客户端</a>",
                "favorited", false, "truncated", false, "reposts_count", 0, "comments_count", 0, "attitudes_count", 0,
                "pic_urls", picUrls, "user", user);
        if (pics > 0) {
            st.addProperty("thumbnail_pic", IMG + "thumbnail/" + id + "_1.jpg");
            st.addProperty("bmiddle_pic", IMG + "bmiddle/" + id + "_1.jpg");
            st.addProperty("original_pic", IMG + "large/" + id + "_1.jpg");
        }
        return st;
    }

    private JsonObject find(String id) {
        for (JsonObject s : statuses) {
            if (id.equals(Store.s(s, "idstr"))) {
                return s;
            }
        }
        return null;
    }

    private JsonObject addComment(JsonObject status, String text, JsonObject user, long time) {
        long id = nextId++;
        JsonObject c = Store.obj("created_at", created(time), "id", id, "idstr", String.valueOf(id), "mid", String.valueOf(id),
                "text", text, "source", Store.s(status, "source"), "user", user, "status_id", Store.s(status, "idstr"));
        comments.add(0, c);
        status.addProperty("comments_count", Store.l(status, "comments_count") + 1);
        return c;
    }

    private static Response error(int http, int code, String message, Request req) {
        return Response.json(http, Store.obj("error", message, "error_code", code, "request", req.path));
    }

    private JsonObject tokenUser(Request req) {
        String token = req.param("access_token");
        if (token.length() == 0) {
            String auth = req.header("authorization");
            if (auth != null && auth.startsWith("OAuth2 ")) {
                token = auth.substring(7).trim();
            }
        }
        JsonObject t = tokens.get(token);
        if (t == null || Store.l(t, "expires") < Store.now()) {
            return null;
        }
        return t.getAsJsonObject("user");
    }

    Response handle(Request req, String path) {
        if (path.startsWith("/2/") && path.endsWith(".json")) {
            return api(req, path.substring(3, path.length() - 5));
        }
        if (path.equals("/oauth2/authorize")) {
            // Unlike Weibo, which first shows a login and consent page, authorize here hands out a
            // code at once with no user sign-in.
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            codes.put(code, req.param("client_id"));
            String redirect = req.param("redirect_uri");
            if (redirect.length() == 0) {
                return Response.json(Store.obj("code", code));
            }
            String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code;
            Response r = Response.json(302, Store.obj("code", code, "redirect", location));
            return r.header("Location", location);
        }
        if (path.equals("/oauth2/access_token")) {
            String code = req.param("code");
            // Weibo also requires client_secret, grant_type and redirect_uri and rejects a code it
            // did not issue; this stub checks only that code and client_id are non-empty, so any
            // such code yields a brand-new user and token.
            if (code.length() == 0 || req.param("client_id").length() == 0) {
                return error(400, 21323, "invalid_request", req);
            }
            codes.remove(code);
            long uid = nextUid++;
            JsonObject user = Store.obj("id", uid, "idstr", String.valueOf(uid), "screen_name", "微博用户" + (uid % 10000),
                    "name", "微博用户" + (uid % 10000), "profile_image_url", IMG + "avatar/" + uid + ".jpg");
            String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
            long expiresIn = 157679999L;
            tokens.put(token, Store.obj("user", user, "expires", Store.now() + expiresIn));
            return Response.json(Store.obj("access_token", token, "expires_in", String.valueOf(expiresIn),
                    "remind_in", String.valueOf(expiresIn), "uid", String.valueOf(uid)));
        }
        return null;
    }

    private Response api(Request req, String op) {
        if (op.equals("statuses/user_timeline") || op.equals("statuses/home_timeline")) {
            int count = Store.intParam(req.param("count"), 20);
            int page = Store.intParam(req.param("page"), 1);
            long since = req.has("since_id") ? Store.num(req.param("since_id")) : 0;
            long max = req.has("max_id") ? Store.num(req.param("max_id")) : Long.MAX_VALUE;
            // Weibo's home_timeline lists the posts of the authenticated user and the accounts it
            // follows; here it returns every stored status, with no token needed.
            boolean home = op.equals("statuses/home_timeline");
            String uid = req.has("uid") ? req.param("uid") : Store.s(account, "idstr");
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject s : statuses) {
                long id = Store.l(s, "id");
                boolean author = uid.equals(Store.s(s.getAsJsonObject("user"), "idstr"))
                        || req.param("screen_name").equals(Store.s(s.getAsJsonObject("user"), "screen_name"));
                if ((home || author) && id > since && id <= max) {
                    l.add(s);
                }
            }
            return Response.json(Store.obj("statuses", Store.arr(Store.page(l, page, count)), "total_number", l.size(),
                    "previous_cursor", 0, "next_cursor", 0));
        } else if (op.equals("statuses/show")) {
            JsonObject s = find(req.param("id"));
            return s == null ? error(400, 20101, "target weibo does not exist!", req) : Response.json(s);
        } else if (op.equals("users/show")) {
            // Weibo's users/show returns the user named by uid or screen_name; this stub ignores
            // both and always returns the official account.
            return Response.json(account);
        } else if (op.equals("account/get_uid")) {
            JsonObject u = tokenUser(req);
            return u == null ? error(401, 21332, "invalid_access_token", req) : Response.json(Store.obj("uid", u.get("id")));
        } else if (op.equals("comments/show")) {
            String id = req.param("id");
            if (find(id) == null) {
                return error(400, 20101, "target weibo does not exist!", req);
            }
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject c : comments) {
                if (id.equals(Store.s(c, "status_id"))) {
                    JsonObject out = c.deepCopy();
                    out.add("status", find(id));
                    l.add(out);
                }
            }
            int count = Store.intParam(req.param("count"), 50);
            int page = Store.intParam(req.param("page"), 1);
            return Response.json(Store.obj("comments", Store.arr(Store.page(l, page, count)), "total_number", l.size(),
                    "previous_cursor", 0, "next_cursor", 0));
        } else if (op.equals("comments/create")) {
            JsonObject u = tokenUser(req);
            if (u == null) {
                return error(401, 21332, "invalid_access_token", req);
            }
            JsonObject s = find(req.param("id"));
            String text = req.param("comment").trim();
            if (s == null) {
                return error(400, 20101, "target weibo does not exist!", req);
            }
            if (text.length() == 0) {
                return error(400, 10016, "miss required parameter (comment)", req);
            }
            JsonObject c = addComment(s, text, u, Store.now()).deepCopy();
            c.add("status", s);
            return Response.json(c);
        } else if (op.equals("statuses/repost")) {
            JsonObject u = tokenUser(req);
            if (u == null) {
                return error(401, 21332, "invalid_access_token", req);
            }
            JsonObject s = find(req.param("id"));
            if (s == null) {
                return error(400, 20101, "target weibo does not exist!", req);
            }
            String text = req.param("status").trim();
            JsonObject r = status(nextId++, text.length() == 0 ? "转发微博" : text, 0, u, Store.now());
            JsonObject original = s.has("retweeted_status") ? s.getAsJsonObject("retweeted_status") : s;
            r.add("retweeted_status", original);
            s.addProperty("reposts_count", Store.l(s, "reposts_count") + 1);
            statuses.add(0, r);
            return Response.json(r);
        }
        return null;
    }
}
