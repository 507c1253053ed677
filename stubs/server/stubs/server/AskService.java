/*
 * Part of the stand-in for the app's servers (see StandInServer): the ask-the-government service
 * /appcms/api/ask/... on 203.0.113.10:8080: governments (by project code, by parent), question
 * domains and types, questions (add, one, by user, by device). Comments on a question go through
 * the news service's comment endpoints with the question id as item id.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * Loads governments, domains, types and questions from ask.json, turning each question's age and
 * replyAge into times counted back from the store's start, and reversing the seed so the list runs
 * oldest first. handle matches the sub-path and gives null for any other. New questions are
 * checked in order (title, content, government, domain, type), and the first failure is returned
 * with code 0. A question that passes is kept in memory with status 0, so publicQuestions, which
 * needs status 1 or more, leaves it out while the byUser and byUdid lists show it. An empty udid
 * matches questions without a userId.
 */
class AskService {

    private final Store store;
    private final List<JsonObject> governments;
    private final List<JsonObject> domains;
    private final List<JsonObject> types;
    /** Questions, oldest first. */
    private final List<JsonObject> questions = new ArrayList<JsonObject>();

    AskService(Store store) {
        this.store = store;
        JsonObject seed = store.load("ask.json").getAsJsonObject();
        governments = Store.objects(seed.get("governments"));
        domains = Store.objects(seed.get("domains"));
        types = Store.objects(seed.get("types"));
        List<JsonObject> qs = Store.objects(seed.get("questions"));
        for (int i = qs.size() - 1; i >= 0; i--) {
            JsonObject q = qs.get(i);
            q.addProperty("questionTime", String.valueOf(store.start - Store.l(q, "age")));
            q.addProperty("replyTime", q.has("replyAge") ? String.valueOf(store.start - Store.l(q, "replyAge")) : "");
            questions.add(q);
        }
    }

    private JsonObject byId(List<JsonObject> l, String id) {
        for (JsonObject o : l) {
            if (id.equals(Store.s(o, "id"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject government(JsonObject g, String firstChar) {
        return Store.obj("id", Store.s(g, "id"), "parentId", Store.s(g, "parentId"), "name", Store.s(g, "name"),
                "firstChar", firstChar, "isLocalGov", g.get("isLocalGov").getAsBoolean(),
                "isParent", g.has("isParent") && g.get("isParent").getAsBoolean(), "pjCode", Store.s(g, "pjCode"));
    }

    private JsonObject question(JsonObject q) {
        JsonObject gov = byId(governments, Store.s(q, "governmentId"));
        JsonObject type = byId(types, Store.s(q, "typeId"));
        JsonObject domain = byId(domains, Store.s(q, "domainId"));
        return Store.obj("id", Store.s(q, "id"), "title", Store.s(q, "title"),
                "typeName", type == null ? "" : Store.s(type, "name"), "domainName", domain == null ? "" : Store.s(domain, "name"),
                "questionTime", Store.s(q, "questionTime"), "userName", Store.s(q, "userName"), "userId", Store.s(q, "userId"),
                "governmentId", Store.s(q, "governmentId"), "governmentName", gov == null ? "" : Store.s(gov, "name"),
                "questionContent", Store.s(q, "questionContent"), "replyContent", Store.s(q, "replyContent"),
                "organization", Store.s(q, "organization"), "replyTime", Store.s(q, "replyTime"),
                "status", Store.s(q, "status", "0"), "attachment", Store.s(q, "attachment"));
    }

    /** Reviewed questions (status 1 and up), newest first, older than maxid. */
    List<JsonObject> publicQuestions(String maxid, int limit) {
        long max = maxid.length() == 0 ? Long.MAX_VALUE : Store.num(maxid);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = questions.size() - 1; i >= 0 && out.size() < limit; i--) {
            JsonObject q = questions.get(i);
            if (Store.l(q, "status") >= 1 && Store.num(Store.s(q, "id")) < max) {
                out.add(q);
            }
        }
        return out;
    }

    /** A question as a news-list row (type 13, row style list_base_type7). */
    JsonObject listRow(JsonObject q, String tagid) {
        JsonObject row = question(q);
        row.addProperty("type", "13");
        row.addProperty("style", "list_base_type7");
        row.addProperty("tagid", tagid);
        row.addProperty("redirect_type", "1");
        row.addProperty("redirect_url", "");
        row.addProperty("cover", "");
        row.addProperty("pic_num", "0");
        row.addProperty("summary", Store.s(q, "questionContent"));
        row.add("medias", new JsonArray());
        row.add("nums", new JsonArray());
        row.addProperty("start_date", Store.s(q, "questionTime"));
        row.addProperty("join_count", "");
        row.addProperty("source", Store.s(q, "userName").length() == 0 ? "匿名网友" : Store.s(q, "userName"));
        row.addProperty("timestamp", Store.s(q, "questionTime"));
        return row;
    }

    Response handle(Request req, String p) {
        if (p.equals("domains") || p.equals("types")) {
            return Response.json(Store.arr(p.equals("domains") ? domains : types));
        } else if (p.equals("governments/byPjCode")) {
            JsonArray a = new JsonArray();
            for (JsonObject g : governments) {
                if ("0".equals(Store.s(g, "parentId")) && g.has("hot") && g.get("hot").getAsBoolean()) {
                    a.add(government(g, "热门"));
                }
            }
            for (JsonObject g : governments) {
                if ("0".equals(Store.s(g, "parentId"))) {
                    a.add(government(g, Store.s(g, "firstChar")));
                }
            }
            return Response.json(a);
        } else if (p.equals("governments/byParent")) {
            String parent = req.param("parentId");
            String local = req.param("isLocalGov");
            JsonArray a = new JsonArray();
            for (JsonObject g : governments) {
                if (parent.equals(Store.s(g, "parentId"))
                        && (local.length() == 0 || local.equals(String.valueOf(g.get("isLocalGov").getAsBoolean())))) {
                    a.add(government(g, Store.s(g, "firstChar")));
                }
            }
            return Response.json(a);
        } else if (p.equals("questions/add")) {
            return add(req);
        } else if (p.equals("questions/one")) {
            JsonObject q = byId(questions, req.param("questionId"));
            return q == null ? Response.json(404, Store.obj("code", "0", "description", "问题不存在", "errCode", "404"))
                    : Response.json(question(q));
        } else if (p.equals("questions/byUser") || p.equals("questions/byUdid")) {
            boolean byUser = p.equals("questions/byUser");
            String who = byUser ? req.param("userId") : req.param("udid");
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (int i = questions.size() - 1; i >= 0; i--) {
                JsonObject q = questions.get(i);
                boolean match = byUser ? who.length() > 0 && who.equals(Store.s(q, "userId"))
                        : (who.length() > 0 ? who.equals(Store.s(q, "udid")) : Store.s(q, "userId").length() == 0);
                if (match) {
                    mine.add(question(q));
                }
            }
            int pageNo = Store.intParam(req.param("pageNo"), 1);
            int size = Store.intParam(req.param("pageSize"), 20);
            return Response.json(Store.arr(Store.page(mine, pageNo, size)));
        }
        return null;
    }

    private Response add(Request req) {
        String title = req.param("title").trim();
        String content = req.param("questionContent").trim();
        String gov = req.param("governmentId");
        String err = null;
        if (title.length() == 0) {
            err = "请填写标题";
        } else if (content.length() == 0) {
            err = "请填写内容";
        } else if (byId(governments, gov) == null) {
            err = "请选择提问对象";
        } else if (byId(domains, req.param("domainId")) == null) {
            err = "请选择领域";
        } else if (byId(types, req.param("typeId")) == null) {
            err = "请选择类别";
        }
        if (err != null) {
            return Response.json(Store.obj("code", "0", "description", "fail", "errCode", err));
        }
        JsonObject q = Store.obj("id", store.newId(), "title", title, "questionContent", content, "governmentId", gov,
                "domainId", req.param("domainId"), "typeId", req.param("typeId"), "userId", req.param("userId"),
                "userName", req.param("userName"), "userPhone", req.param("userPhone"), "userIP", req.param("userIP"),
                "udid", req.param("udid"), "attachment", req.param("attachment"), "status", "0",
                "questionTime", String.valueOf(Store.now()), "replyContent", "", "organization", "",
                "replyTime", "");
        questions.add(q);
        return Response.json(Store.obj("code", "1", "description", "ok", "errCode", "", "id", Store.s(q, "id")));
    }
}
