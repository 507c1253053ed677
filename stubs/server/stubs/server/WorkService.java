/*
 * Part of the stand-in for the app's servers (see StandInServer): the staff work centre
 * /allucenter/api/... on server.example:8181: work feed, logs, tasks (with feedback comments),
 * notices, messages and their red dot, search, and poverty-relief records. Only users whose role
 * is "staff" get answers. The detail pages of work items are served by the news detail endpoint.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * Holds an in-memory work centre seeded from users.json (users whose roles is "staff") and
 * work.json, turning each seeded age into a create_date counted back from store.start, and answers
 * the routed paths passed to handle. Logs, tasks and notices share one list tagged by kind and
 * re-sorted newest first after each save, while task comments and poverty records sit in their own
 * lists. The receives check decides what a user is sent: never their own item, and everyone else
 * when the receivers list is empty. setNews must have been called before workList or news search
 * (searchid 5), which read news channels. The message red dot compares create_dates with the time
 * the user last opened page 1 of message/list.
 */
class WorkService {

    private final Store store;
    private NewsService news;
    private final Map<String, JsonObject> staff = new LinkedHashMap<String, JsonObject>();
    /** Logs, tasks and notices, each with "kind". */
    private final List<JsonObject> items = new ArrayList<JsonObject>();
    private final List<JsonObject> taskComments = new ArrayList<JsonObject>();
    private final List<JsonObject> poor = new ArrayList<JsonObject>();
    /** When each user last opened the message list (epoch seconds). */
    private final Map<String, Long> messagesSeen = new LinkedHashMap<String, Long>();

    WorkService(Store store) {
        this.store = store;
        for (JsonObject u : Store.objects(store.load("users.json"))) {
            if ("staff".equals(Store.s(u, "roles"))) {
                staff.put(Store.s(u, "id"), u);
            }
        }
        JsonObject seed = store.load("work.json").getAsJsonObject();
        String[][] kinds = {{"logs", "log"}, {"tasks", "task"}, {"notices", "notice"}};
        for (String[] k : kinds) {
            for (JsonObject o : Store.objects(seed.get(k[0]))) {
                o.addProperty("kind", k[1]);
                o.addProperty("create_date", String.valueOf(store.start - Store.l(o, "age")));
                if (!o.has("receivers")) {
                    o.add("receivers", new JsonArray());
                }
                items.add(o);
            }
        }
        for (JsonObject c : Store.objects(seed.get("task_comments"))) {
            c.addProperty("id", store.newId());
            c.addProperty("parentid", Store.s(c, "parentid", "0"));
            c.addProperty("create_date", String.valueOf(store.start - Store.l(c, "age")));
            taskComments.add(c);
        }
        for (JsonObject p : Store.objects(seed.get("poor"))) {
            p.addProperty("create_date", String.valueOf(store.start - Store.l(p, "age")));
            if (!p.has("picture")) {
                p.addProperty("picture", "http://server.example:8181/allucenter/img/poor" + Store.s(p, "id") + ".jpg");
            }
            poor.add(p);
        }
        sortItems();
    }

    void setNews(NewsService news) {
        this.news = news;
    }

    private void sortItems() {
        Collections.sort(items, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.l(b, "create_date"), Store.l(a, "create_date"));
            }
        });
    }

    private String nameOf(String userid) {
        JsonObject u = staff.get(userid);
        return u == null ? "" : Store.s(u, "name");
    }

    private static Response ok(String message, JsonElement data) {
        JsonObject o = Store.obj("result", Store.obj("code", "0", "message", message, "timestamp", String.valueOf(Store.now())));
        if (data != null) {
            o.add("data", data);
        }
        return Response.json(o);
    }

    private static Response fail(String code, String message) {
        return Response.json(Store.obj("result", Store.obj("code", code, "message", message, "timestamp",
                String.valueOf(Store.now()))));
    }

    private static String showType(String kind) {
        return "log".equals(kind) ? "1" : "task".equals(kind) ? "2" : "notice".equals(kind) ? "3" : "";
    }

    /** The row form shared by the work lists (WorkListEntry, Log, Task, SearchResult). */
    private JsonObject row(JsonObject o) {
        String kind = Store.s(o, "kind");
        return Store.obj("id", Store.s(o, "id"), "type", kind, "title", Store.s(o, "title"), "content", Store.s(o, "content"),
                "create_date", Store.s(o, "create_date"), "publisher", nameOf(Store.s(o, "userid")),
                "publisher_id", Store.s(o, "userid"), "picture", Store.s(o, "picture"), "moudle_type", "15",
                "show_type", showType(kind), "item_id", Store.s(o, "id"));
    }

    private JsonObject newsRow(JsonObject a) {
        return Store.obj("id", Store.s(a, "id"), "type", "news", "title", Store.s(a, "title"), "content", Store.s(a, "summary"),
                "create_date", Store.s(a, "time"), "publisher", Store.s(a, "source"), "publisher_id", "",
                "picture", Store.s(a, "cover"), "moudle_type", Store.s(a, "type"), "show_type", "",
                "item_id", Store.s(a, "id"));
    }

    private boolean receives(JsonObject o, String userid) {
        if (userid.equals(Store.s(o, "userid"))) {
            return false;
        }
        List<String> to = Store.strings(o.get("receivers"));
        return to.isEmpty() || to.contains(userid);
    }

    private JsonObject find(String kind, String id) {
        for (JsonObject o : items) {
            if (id.equals(Store.s(o, "id")) && (kind == null || kind.equals(Store.s(o, "kind")))) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray rows(List<JsonObject> l) {
        return Store.arr(l);
    }

    // ------------------------------------------------------------------ routing

    Response handle(Request req, String p) {
        String userid = req.param("userid");
        boolean isStaff = staff.containsKey(userid);
        int pnum = Store.intParam(req.param("pnum"), 1);
        int psize = Store.intParam(req.param("psize"), 15);
        if (p.equals("log/detail") || p.equals("notice/detail")) {
            JsonObject o = find(p.startsWith("log") ? "log" : "notice", req.param("id"));
            return o == null ? fail("-1", "内容不存在") : ok("", row(o));
        } else if (p.equals("task/detail")) {
            JsonObject o = find("task", req.param("id"));
            if (o == null) {
                return fail("-1", "任务不存在");
            }
            return ok("", Store.obj("detail", taskDetail(o), "lankaocomment", comments(Store.s(o, "id"))));
        } else if (p.equals("poor/detail")) {
            JsonObject o = findPoor(req.param("id"));
            return o == null ? fail("-1", "档案不存在") : ok("", o);
        } else if (p.equals("log/del")) {
            // the app sends only the log id
            JsonObject o = find("log", req.param("id"));
            if (o == null) {
                return fail("-1", "日志不存在");
            }
            items.remove(o);
            return ok("删除成功", new JsonObject());
        } else if (p.equals("poor/search")) {
            return poorList(req.param("str").trim(), pnum, psize);
        }
        if (!isStaff) {
            return fail("-1", "无权限访问");
        }
        if (p.equals("workList")) {
            List<JsonObject> feed = new ArrayList<JsonObject>();
            for (JsonObject o : items) {
                if ("log".equals(Store.s(o, "kind")) || receives(o, userid) || userid.equals(Store.s(o, "userid"))) {
                    feed.add(row(o));
                }
            }
            for (JsonObject a : news.articlesOfChannel("7")) {
                feed.add(newsRow(a));
            }
            Collections.sort(feed, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(Store.l(b, "create_date"), Store.l(a, "create_date"));
                }
            });
            return ok("", rows(feed.subList(0, Math.min(20, feed.size()))));
        } else if (p.equals("log/list")) {
            return ok("", rows(Store.page(select("log", userid, true), pnum, psize)));
        } else if (p.equals("task/rcvlist") || p.equals("notice/rcvlist")) {
            return ok("", rows(Store.page(select(p.startsWith("task") ? "task" : "notice", userid, false), pnum, psize)));
        } else if (p.equals("task/sendlist") || p.equals("notice/sendlist")) {
            return ok("", rows(Store.page(select(p.startsWith("task") ? "task" : "notice", userid, true), pnum, psize)));
        } else if (p.equals("log/save") || p.equals("task/save") || p.equals("notice/save")) {
            return save(req, p.substring(0, p.indexOf('/')), userid);
        } else if (p.equals("task/addComment")) {
            String content = req.param("content").trim();
            if (content.length() == 0 || find("task", req.param("taskid")) == null) {
                return fail("0", content.length() == 0 ? "评论内容不能为空" : "任务不存在");
            }
            JsonObject c = Store.obj("id", store.newId(), "taskid", req.param("taskid"), "userid", userid,
                    "content", content, "parentid", req.has("parentid") ? req.param("parentid") : "0",
                    "create_date", String.valueOf(Store.now()));
            taskComments.add(c);
            return fail("1", "评论成功");
        } else if (p.equals("message/list")) {
            if (pnum <= 1) {
                messagesSeen.put(userid, Store.now());
            }
            List<JsonObject> msgs = new ArrayList<JsonObject>();
            for (JsonObject o : items) {
                if (!"log".equals(Store.s(o, "kind")) && receives(o, userid)) {
                    msgs.add(row(o));
                }
            }
            return ok("", rows(Store.page(msgs, pnum, psize)));
        } else if (p.equals("message/red")) {
            Long seen = messagesSeen.get(userid);
            boolean unread = false;
            for (JsonObject o : items) {
                if (!"log".equals(Store.s(o, "kind")) && receives(o, userid)
                        && (seen == null || Store.l(o, "create_date") > seen)) {
                    unread = true;
                }
            }
            JsonObject o = Store.obj("result", Store.result("0", ""), "data", unread ? "1" : "0",
                    "show_red", unread ? "1" : "0");
            return Response.json(o);
        } else if (p.equals("search/list")) {
            return search(req.param("searchid"), userid, req.param("para").trim(), pnum, psize);
        } else if (p.equals("poor/list")) {
            return poorList("", pnum, psize);
        } else if (p.equals("poor/save")) {
            return poorSave(req, null);
        } else if (p.equals("poor/update")) {
            JsonObject o = findPoor(req.param("id"));
            return o == null ? fail("-1", "档案不存在") : poorSave(req, o);
        }
        return null;
    }

    /** Items of a kind, newest first: sent by the user (mine) or received by the user. */
    private List<JsonObject> select(String kind, String userid, boolean mine) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject o : items) {
            if (kind.equals(Store.s(o, "kind"))
                    && (mine ? userid.equals(Store.s(o, "userid")) : receives(o, userid))) {
                l.add(row(o));
            }
        }
        return l;
    }

    private JsonObject taskDetail(JsonObject o) {
        JsonObject d = row(o);
        JsonArray names = new JsonArray();
        List<String> to = Store.strings(o.get("receivers"));
        for (String id : to.isEmpty() ? new ArrayList<String>(staff.keySet()) : to) {
            if (!id.equals(Store.s(o, "userid"))) {
                names.add(nameOf(id));
            }
        }
        d.add("receivers", names);
        return d;
    }

    private JsonArray comments(String taskid) {
        JsonArray a = new JsonArray();
        for (JsonObject c : taskComments) {
            if (taskid.equals(Store.s(c, "taskid"))) {
                JsonObject r = Store.obj("id", Store.s(c, "id"), "taskid", taskid, "userid", Store.s(c, "userid"),
                        "username", nameOf(Store.s(c, "userid")), "content", Store.s(c, "content"),
                        "parentid", Store.s(c, "parentid"), "create_date", Store.s(c, "create_date"));
                a.add(r);
            }
        }
        return a;
    }

    private Response save(Request req, String kind, String userid) {
        String title = req.param("title").trim();
        String content = req.param("content").trim();
        if (title.length() == 0) {
            return fail("-1", "标题不能为空");
        }
        JsonObject o = Store.obj("id", store.newId(), "kind", kind, "userid", userid, "title", title, "content", content,
                "picture", req.param("picture"), "create_date", String.valueOf(Store.now()), "receivers", new JsonArray());
        items.add(o);
        sortItems();
        JsonObject r = row(o);
        return ok("保存成功", Store.obj(kind, r));
    }

    private Response search(String searchid, String userid, String para, int pnum, int psize) {
        String kind = "1".equals(searchid) ? "log" : "2".equals(searchid) ? "task" : "4".equals(searchid) ? "notice" : null;
        List<JsonObject> hits = new ArrayList<JsonObject>();
        if (kind != null) {
            for (JsonObject o : items) {
                if (kind.equals(Store.s(o, "kind")) && (Store.s(o, "title").contains(para) || Store.s(o, "content").contains(para))
                        && ("log".equals(kind) || receives(o, userid) || userid.equals(Store.s(o, "userid")))) {
                    hits.add(row(o));
                }
            }
        } else if ("3".equals(searchid)) {
            for (JsonObject o : poorMatching(para)) {
                JsonObject r = poorRow(o);
                r.addProperty("type", "poor");
                r.addProperty("title", Store.s(o, "name"));
                r.addProperty("create_date", Store.s(o, "create_date"));
                r.addProperty("item_id", Store.s(o, "id"));
                hits.add(r);
            }
        } else if ("5".equals(searchid)) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (String tag : new String[] {"7", "8", "9"}) {
                for (JsonObject a : news.articlesOfChannel(tag)) {
                    if (Store.s(a, "title").contains(para) || Store.s(a, "summary").contains(para)) {
                        found.add(newsRow(a));
                    }
                }
            }
            hits.addAll(found);
        } else {
            return fail("-1", "未知的搜索类别");
        }
        return ok("", rows(Store.page(hits, pnum, psize)));
    }

    // ------------------------------------------------------------------ poverty relief

    private JsonObject findPoor(String id) {
        for (JsonObject o : poor) {
            if (id.equals(Store.s(o, "id"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject poorRow(JsonObject o) {
        return Store.obj("id", Store.s(o, "id"), "name", Store.s(o, "name"), "cunweihui", Store.s(o, "cunweihui"),
                "income", Store.s(o, "income"), "picture", Store.s(o, "picture"));
    }

    private List<JsonObject> poorMatching(String str) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (int i = poor.size() - 1; i >= 0; i--) {
            JsonObject o = poor.get(i);
            if (str.length() == 0 || Store.s(o, "name").contains(str) || Store.s(o, "cunweihui").contains(str)
                    || Store.s(o, "address").contains(str) || Store.s(o, "id_card").contains(str)) {
                l.add(o);
            }
        }
        return l;
    }

    private Response poorList(String str, int pnum, int psize) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : poorMatching(str)) {
            rows.add(poorRow(o));
        }
        return ok("", rows(Store.page(rows, pnum, psize)));
    }

    private Response poorSave(Request req, JsonObject existing) {
        JsonObject o = existing;
        if (o == null) {
            if (req.param("name").trim().length() == 0 || req.param("idcard").trim().length() == 0) {
                return fail("-1", "姓名和身份证号不能为空");
            }
            o = Store.obj("id", store.newId(), "name", req.param("name").trim(), "id_card", req.param("idcard").trim(),
                    "status", "0", "create_date", String.valueOf(Store.now()), "userid", req.param("userid"),
                    "picture", "");
            poor.add(o);
        }
        String[][] fields = {{"address", "address"}, {"fnum", "family_num"}, {"income", "income"},
            {"pReason", "poor_reason"}, {"measure", "overcome_poverty_measure"}, {"bank", "bank"},
            {"accountnum", "account_num"}, {"resperson", "responsible_person"}, {"phone", "phone_num"},
            {"s1", "s1"}, {"s2", "s2"}, {"s3", "s3"}, {"s4", "s4"}, {"picture", "picture"}};
        for (String[] f : fields) {
            if (existing != null && (!req.params.containsKey(f[0]) || "picture".equals(f[0]) && !req.has(f[0]))) {
                continue;
            }
            if ("fnum".equals(f[0])) {
                o.addProperty(f[1], Store.intParam(req.param(f[0]), 0));
            } else {
                o.addProperty(f[1], req.param(f[0]));
            }
        }
        if (existing == null) {
            String address = Store.s(o, "address");
            int v = address.indexOf('村');
            o.addProperty("cunweihui", v >= 0 ? address.substring(0, v + 1) + "委会" : address);
        }
        return ok(existing == null ? "保存成功" : "修改成功", null);
    }

    // ------------------------------------------------------------------ detail page

    /** The detail (getdetail.json) of a log, task or notice, or null when the id is none of them. */
    JsonObject detailForPage(String id) {
        JsonObject o = find(null, id);
        if (o == null) {
            return null;
        }
        JsonObject r = row(o);
        JsonArray medias = new JsonArray();
        if (Store.s(o, "picture").length() > 0) {
            int k = 0;
            for (String u : Store.s(o, "picture").split(",")) {
                if (u.trim().length() > 0) {
                    medias.add(Store.obj("type", "img", "img_url", u.trim(), "source_url", u.trim(), "title", "", "summary", "",
                            "order", String.valueOf(k++)));
                }
            }
        }
        JsonObject article = Store.obj("id", id, "title", Store.s(o, "title"), "type", "15", "tagid", Store.s(o, "kind"),
                "cover", Store.s(o, "picture"), "summary", Store.s(o, "content"), "content", "<p>" + Store.s(o, "content") + "</p>",
                "source", nameOf(Store.s(o, "userid")), "time", Store.s(o, "create_date"),
                "date", Store.fmtTime(Store.l(o, "create_date")), "share_url", "", "redirect_url", "", "medias", medias);
        JsonObject data = Store.obj("article", article, "web_view", Store.obj("id", id), "detail",
                "task".equals(Store.s(o, "kind")) ? taskDetail(o) : r);
        if ("task".equals(Store.s(o, "kind"))) {
            data.add("comments", comments(id));
        }
        return data;
    }
}
