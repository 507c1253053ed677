/*
 * Part of the stand-in for the app's servers (see StandInServer): the user service
 * /api/v1/{app}/user/... on users.example:8080, appuser.example:8080 and api.news.example:8080:
 * login and session status (Cookie JSESSIONID), register by email or phone, SMS codes, name / phone /
 * email checks, profile, photo, password, phone and email changes, forgotten passwords,
 * activation mails, and favourites.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.StandInServer.Part;
import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

class UserService {

    private final Store store;
    private final MediaService media;
    private final List<JsonObject> users = new ArrayList<JsonObject>();
    /** session token to user id ("" for a session that only holds SMS codes). */
    private final Map<String, String> sessions = new LinkedHashMap<String, String>();
    /** phone to the SMS code last sent to it. */
    private final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    /** activation code to email. */
    private final Map<String, String> activations = new LinkedHashMap<String, String>();
    /** favourites by user id. */
    private final Map<String, List<JsonObject>> favourites = new LinkedHashMap<String, List<JsonObject>>();
    private final Random random = new Random();
    private int nextUserId = 2001;

    UserService(Store store, MediaService media) {
        this.store = store;
        this.media = media;
        for (JsonObject u : Store.objects(store.load("users.json"))) {
            if (!u.has("activated")) {
                u.addProperty("activated", true);
            }
            users.add(u);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject status(String status, String message) {
        return Store.obj("status", status, "message", message, "type", "");
    }

    private static Response ok(String message, Object data) {
        JsonObject o = status("ok", message);
        if (data != null) {
            o.add("data", Store.el(data));
        }
        return Response.json(o);
    }

    private static Response error(String message) {
        return Response.json(status("error", message));
    }

    private JsonObject userById(String id) {
        for (JsonObject u : users) {
            if (id.equals(Store.s(u, "id"))) {
                return u;
            }
        }
        return null;
    }

    /** A user by login name, phone or email. */
    private JsonObject userByLogin(String login) {
        if (login.length() == 0) {
            return null;
        }
        for (JsonObject u : users) {
            if (login.equals(Store.s(u, "loginName")) || login.equals(Store.s(u, "phone"))
                    || login.equalsIgnoreCase(Store.s(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userByName(String name) {
        for (JsonObject u : users) {
            if (name.equals(Store.s(u, "name")) || name.equals(Store.s(u, "loginName"))) {
                return u;
            }
        }
        return null;
    }

    /** The user of the request's session, or null. */
    JsonObject sessionUser(Request req) {
        String token = req.cookie("JSESSIONID");
        String id = sessions.get(token);
        return id == null || id.length() == 0 ? null : userById(id);
    }

    private String newSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(token, userId);
        return token;
    }

    /** The user as the app reads it (User). */
    private static JsonObject publicUser(JsonObject u, String token) {
        return Store.obj("id", Store.s(u, "id"), "uid", Store.s(u, "uid"), "loginName", Store.s(u, "loginName"),
                "name", Store.s(u, "name"), "gender", Store.s(u, "gender"), "email", Store.s(u, "email"),
                "phone", Store.s(u, "phone"), "province", Store.s(u, "province"),
                "namechange", Store.s(u, "namechange", "0"), "isFellow", Store.s(u, "isFellow"),
                "roles", Store.s(u, "roles"), "photo", Store.s(u, "photo"), "token", token, "type", "1");
    }

    private String code() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    // ------------------------------------------------------------------ routing

    Response handle(Request req, String op) {
        if (op.equals("login")) {
            return login(req);
        } else if (op.equals("status")) {
            JsonObject u = sessionUser(req);
            if (u == null) {
                return Response.json(status("error", "登录已失效，请重新登录"));
            }
            return ok("", publicUser(u, req.cookie("JSESSIONID")));
        } else if (op.equals("logout")) {
            sessions.remove(req.cookie("JSESSIONID"));
            return ok("已退出", null);
        } else if (op.equals("register")) {
            return register(req);
        } else if (op.equals("getCode")) {
            return getCode(req);
        } else if (op.equals("checkName")) {
            String name = req.param("name").trim();
            if (name.length() == 0) {
                return error("昵称不能为空");
            }
            JsonObject other = userByName(name);
            JsonObject me = sessionUser(req);
            return other == null || other == me ? ok("昵称可以使用", null) : error("昵称已被占用");
        } else if (op.equals("checkPhone")) {
            return checkUnique(req, "phone", "手机号");
        } else if (op.equals("checkEmail")) {
            return checkUnique(req, "email", "邮箱");
        } else if (op.equals("update")) {
            return update(req);
        } else if (op.equals("photo")) {
            return photo(req);
        } else if (op.equals("repassword")) {
            JsonObject u = sessionUser(req);
            if (u == null) {
                return error("请先登录");
            }
            if (!Store.s(u, "password").equals(req.param("srcPassword"))) {
                return error("原密码错误");
            }
            if (req.param("plainPassword").length() < 6) {
                return error("新密码至少六位");
            }
            u.addProperty("password", req.param("plainPassword"));
            return ok("密码修改成功", null);
        } else if (op.equals("rephone")) {
            JsonObject u = sessionUser(req);
            if (u == null) {
                return error("请先登录");
            }
            String phone = req.param("phone");
            if (!checkCode(phone, req.param("code"))) {
                return error("验证码错误");
            }
            JsonObject other = userByLogin(phone);
            if (other != null && other != u) {
                return error("该手机号已被绑定");
            }
            u.addProperty("phone", phone);
            return ok("手机号绑定成功", phone);
        } else if (op.equals("reemail")) {
            JsonObject u = sessionUser(req);
            if (u == null) {
                return error("请先登录");
            }
            String email = req.param("email").trim();
            if (!email.contains("@")) {
                return error("邮箱格式不正确");
            }
            JsonObject other = userByLogin(email);
            if (other != null && other != u) {
                return error("该邮箱已被使用");
            }
            u.addProperty("email", email);
            store.record("mail", Store.obj("to", email, "subject", "邮箱绑定成功", "body", "您已绑定邮箱 " + email));
            return ok("邮箱修改成功", email);
        } else if (op.equals("forgot/email")) {
            String email = req.param("email").trim();
            JsonObject u = userByLogin(email);
            if (u == null || !email.equalsIgnoreCase(Store.s(u, "email"))) {
                return error("该邮箱未注册");
            }
            String pass = code();
            u.addProperty("password", pass);
            store.record("mail", Store.obj("to", email, "subject", "密码重置", "body", "您的新密码是 " + pass, "password", pass));
            return ok("新密码已发送到您的邮箱", null);
        } else if (op.equals("forgot/phone")) {
            String phone = req.param("phone");
            JsonObject u = userByLogin(phone);
            if (u == null || !phone.equals(Store.s(u, "phone"))) {
                return error("该手机号未注册");
            }
            if (!checkCode(phone, req.param("code"))) {
                return error("验证码错误");
            }
            String pass = code();
            u.addProperty("password", pass);
            store.record("sms", Store.obj("phone", phone, "text", "您的新密码是 " + pass, "password", pass));
            return ok("新密码已通过短信发送", null);
        } else if (op.equals("reActiveEmail")) {
            String email = req.param("email").trim();
            JsonObject u = userByLogin(email);
            if (u == null) {
                return error("该账号不存在");
            }
            if (u.get("activated").getAsBoolean()) {
                return ok("账号已激活，请直接登录", null);
            }
            sendActivation(req, u);
            return ok("激活邮件已重新发送", null);
        } else if (op.equals("activate")) {
            String email = activations.remove(req.param("code"));
            JsonObject u = email == null ? null : userByLogin(email);
            if (u == null) {
                return Response.text(400, "激活链接无效");
            }
            u.addProperty("activated", true);
            return Response.text(200, "账号已激活");
        } else if (op.equals("favor")) {
            return favour(req);
        } else if (op.equals("favor/list")) {
            return favourList(req);
        }
        return null;
    }

    // ------------------------------------------------------------------ account

    private Response login(Request req) {
        String name = req.param("username").trim();
        JsonObject u = userByLogin(name);
        if (u == null || !Store.s(u, "password").equals(req.param("password"))) {
            return error("用户名或密码错误");
        }
        if (!u.get("activated").getAsBoolean()) {
            JsonObject o = status("error", "账号未激活，请到邮箱激活");
            o.addProperty("type", "3");
            return Response.json(o);
        }
        String token = newSession(Store.s(u, "id"));
        return ok("登录成功", publicUser(u, token)).header("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
    }

    private boolean checkCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    private Response getCode(Request req) {
        String phone = req.param("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            return error("手机号格式不正确");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(phone, code);
        store.record("sms", Store.obj("phone", phone, "code", code, "text", "您的验证码是 " + code));
        String token = req.cookie("JSESSIONID");
        if (!sessions.containsKey(token)) {
            token = newSession("");
        }
        return ok("验证码已发送", Store.obj("token", token, "code", code));
    }

    private Response checkUnique(Request req, String field, String label) {
        String value = req.param(field).trim();
        if (value.length() == 0) {
            JsonObject me = sessionUser(req);
            if (me == null) {
                return error("请先登录");
            }
            String mine = Store.s(me, field);
            return mine.length() > 0 ? ok(label + "已绑定", mine) : error(label + "未绑定");
        }
        return userByLogin(value) == null ? ok(label + "可以使用", null) : error(label + "已被注册");
    }

    private void sendActivation(Request req, JsonObject u) {
        String code = UUID.randomUUID().toString().replace("-", "");
        activations.put(code, Store.s(u, "email"));
        String link = req.baseUrl() + "/api/v1/app/user/activate?code=" + code;
        store.record("mail", Store.obj("to", Store.s(u, "email"), "subject", "账号激活", "body", "请点击链接激活账号：" + link,
                "link", link));
    }

    private Response register(Request req) {
        String email = req.param("email").trim();
        String phone = req.param("phone").trim();
        String password = req.param("password");
        if (password.length() < 6) {
            return error("密码至少六位");
        }
        JsonObject u;
        if (email.length() > 0) {
            if (!email.contains("@")) {
                return error("邮箱格式不正确");
            }
            if (userByLogin(email) != null) {
                return error("该邮箱已被注册");
            }
            String id = String.valueOf(nextUserId++);
            u = Store.obj("id", id, "uid", "p" + id, "loginName", email, "password", password, "name", "网友" + id,
                    "gender", "", "email", email, "phone", "", "province", "", "namechange", "0", "isFellow", "",
                    "roles", "user", "photo", "", "activated", false);
            users.add(u);
            sendActivation(req, u);
            return ok("注册成功，激活邮件已发送到您的邮箱", null);
        }
        if (!phone.matches("1\\d{10}")) {
            return error("手机号格式不正确");
        }
        if (userByLogin(phone) != null) {
            return error("该手机号已被注册");
        }
        if (!checkCode(phone, req.param("code"))) {
            return error("验证码错误");
        }
        String id = String.valueOf(nextUserId++);
        u = Store.obj("id", id, "uid", "p" + id, "loginName", phone, "password", password,
                "name", "网友" + phone.substring(phone.length() - 4), "gender", "", "email", "", "phone", phone,
                "province", "", "namechange", "0", "isFellow", "", "roles", "user", "photo", "", "activated", true);
        users.add(u);
        return ok("注册成功", null);
    }

    private Response update(Request req) {
        JsonObject u = sessionUser(req);
        if (u == null) {
            return error("请先登录");
        }
        String name = req.param("name").trim();
        if (name.length() > 0 && !name.equals(Store.s(u, "name"))) {
            JsonObject other = userByName(name);
            if (other != null && other != u) {
                return error("昵称已被占用");
            }
            u.addProperty("name", name);
            u.addProperty("namechange", "1");
        }
        if (req.has("gender")) {
            u.addProperty("gender", req.param("gender"));
        }
        if (req.has("province")) {
            u.addProperty("province", req.param("province"));
        }
        return ok("修改成功", null);
    }

    private Response photo(Request req) {
        JsonObject u = sessionUser(req);
        if (u == null) {
            return error("请先登录");
        }
        Part image = null;
        for (Part p : req.parts) {
            if (image == null || "image".equals(p.name)) {
                image = p;
            }
        }
        if (image == null || image.data.length == 0) {
            return error("请选择图片");
        }
        String url = media.storeUpload("http://users.example:8080", image);
        u.addProperty("photo", url);
        return ok("头像修改成功", url);
    }

    // ------------------------------------------------------------------ favourites

    private List<JsonObject> favouritesOf(String uid) {
        List<JsonObject> l = favourites.get(uid);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            favourites.put(uid, l);
        }
        return l;
    }

    /** The user the favourite calls are for: the session's, else the uid parameter. */
    private String favouriteOwner(Request req) {
        JsonObject u = sessionUser(req);
        if (u != null) {
            return Store.s(u, "id");
        }
        String uid = req.param("uid");
        return userById(uid) != null ? uid : null;
    }

    static boolean isRemoval(String favtype) {
        String t = favtype.toLowerCase();
        return t.equals("0") || t.equals("2") || t.startsWith("del") || t.equals("cancel") || t.equals("remove");
    }

    private static String at(String[] values, int i) {
        return values != null && i < values.length ? values[i] : "";
    }

    private Response favour(Request req) {
        String owner = favouriteOwner(req);
        if (owner == null) {
            return Response.json(Store.obj("status", "-1", "message", "请先登录"));
        }
        List<JsonObject> mine = favouritesOf(owner);
        List<JsonObject> changes = new ArrayList<JsonObject>();
        String favtype = req.param("favtype");
        JsonElement body = null;
        String text = req.bodyText().trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            body = JsonParser.parseString(text);
        }
        if (body != null) {
            JsonArray list;
            if (body.isJsonArray()) {
                list = body.getAsJsonArray();
            } else {
                JsonObject o = body.getAsJsonObject();
                if (o.has("favtype")) {
                    favtype = Store.s(o, "favtype");
                }
                JsonElement inner = o.has("data") ? o.get("data") : o.has("list") ? o.get("list") : null;
                if (inner != null && inner.isJsonArray()) {
                    list = inner.getAsJsonArray();
                } else {
                    list = new JsonArray();
                    list.add(o);
                }
            }
            for (JsonObject f : Store.objects(list)) {
                String itemid = Store.s(f, "itemid", Store.s(f, "itermid", Store.s(f, "itermids")));
                changes.add(Store.obj("itemid", itemid, "tagid", Store.s(f, "tagid", Store.s(f, "tagids")),
                        "source", Store.s(f, "source", Store.s(f, "sources")),
                        "title", Store.s(f, "title", Store.s(f, "titles")),
                        "redirect", Store.s(f, "redirect", Store.s(f, "redirects", Store.s(f, "newsType"))),
                        "timestamp", Store.s(f, "timestamp", Store.s(f, "times", String.valueOf(Store.now()))),
                        "papertype", Store.s(f, "papertype", Store.s(f, "papertypes")),
                        "audiourl", Store.s(f, "audiourl", Store.s(f, "audiourls", Store.s(f, "audioUrl"))),
                        "favtype", Store.s(f, "favtype", favtype)));
            }
        } else {
            String[] ids = req.param("itermids").length() > 0 ? req.param("itermids").split(",")
                    : req.param("itemid").split(",");
            String[] tagids = req.param("tagids").split(",");
            String[] sources = req.param("sources").split(",");
            String[] titles = ids.length > 1 ? req.param("titles").split(",") : new String[] {req.param("titles")};
            String[] redirects = req.param("redirects").split(",");
            String[] times = req.param("times").split(",");
            String[] papertypes = req.param("papertypes").split(",");
            String[] audios = req.param("audiourls").split(",");
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].trim().length() == 0) {
                    continue;
                }
                changes.add(Store.obj("itemid", ids[i].trim(), "tagid", at(tagids, i), "source", at(sources, i),
                        "title", at(titles, i), "redirect", at(redirects, i),
                        "timestamp", at(times, i).length() > 0 ? at(times, i) : String.valueOf(Store.now()),
                        "papertype", at(papertypes, i), "audiourl", at(audios, i), "favtype", favtype));
            }
        }
        if (changes.isEmpty()) {
            return Response.json(Store.obj("status", "-1", "message", "缺少收藏内容"));
        }
        boolean removed = false;
        for (JsonObject c : changes) {
            String itemid = Store.s(c, "itemid");
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (itemid.equals(Store.s(mine.get(i), "itemid"))) {
                    mine.remove(i);
                }
            }
            if (isRemoval(Store.s(c, "favtype"))) {
                removed = true;
            } else {
                c.remove("favtype");
                c.addProperty("id", store.newId());
                mine.add(c);
            }
        }
        return Response.json(Store.obj("status", "0", "message", removed ? "已取消收藏" : "收藏成功"));
    }

    private Response favourList(Request req) {
        String owner = favouriteOwner(req);
        if (owner == null) {
            return Response.json(Store.obj("status", "-1", "message", "请先登录"));
        }
        List<JsonObject> mine = favouritesOf(owner);
        JsonArray data = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            data.add(mine.get(i));
        }
        JsonObject o = Store.obj("status", "0", "message", "");
        o.add("data", data);
        return Response.json(o);
    }
}
