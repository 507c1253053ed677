/*
 * Part of the stand-in for the app's servers (see StandInServer): the news service under /i/ on
 * app.newsservice.example, appuser.example, appuser.news.example, api.news.example,
 * appapi.paper.example and users.example (port 80): channel tree, cover, news, topic and paper
 * lists, paper pages and history, article detail, live rooms, comments, support, survey answers,
 * search, keywords, version, recommendation, feedback and news tips.
 */
package stubs.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

class NewsService {

    static final String IMG = "http://app.newsservice.example/img/";

    private final Store store;
    private WorkService work;
    private AskService ask;

    private final List<JsonObject> channels;
    private final Map<String, JsonObject> channelById = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> articles = new LinkedHashMap<String, JsonObject>();
    private final JsonObject lists;
    private final JsonObject topics;
    private final int pageSize;
    private final JsonObject site;
    private final JsonObject papers;
    /** All comments, live chat included, oldest first. */
    private final List<JsonObject> comments = new ArrayList<JsonObject>();
    /** Live-room posts by item id, oldest first. */
    private final Map<String, List<JsonObject>> live = new LinkedHashMap<String, List<JsonObject>>();
    private long nextCommentId = 1;

    NewsService(Store store) {
        this.store = store;
        channels = Store.objects(store.load("channels.json"));
        for (JsonObject c : channels) {
            normalizeChannel(c, "0");
        }
        JsonObject news = store.load("news.json").getAsJsonObject();
        pageSize = Store.intParam(Store.s(news, "page_size"), 8);
        for (JsonObject a : Store.objects(news.get("articles"))) {
            normalizeArticle(a);
            articles.put(Store.s(a, "id"), a);
        }
        lists = news.has("lists") ? news.getAsJsonObject("lists") : new JsonObject();
        topics = news.has("topics") ? news.getAsJsonObject("topics") : new JsonObject();
        for (JsonObject c : Store.objects(news.get("comments"))) {
            JsonObject stored = newComment(Store.s(c, "itemid"), "", "", Store.s(c, "username"), "",
                    Store.s(c, "content"), Store.s(c, "live").equals("true") ? "live" : "", "",
                    store.start - Store.l(c, "age"));
            stored.addProperty("like_num", (int) Store.l(c, "likes"));
        }
        if (news.has("live")) {
            for (Map.Entry<String, JsonElement> e : news.getAsJsonObject("live").entrySet()) {
                for (JsonObject p : Store.objects(e.getValue())) {
                    JsonObject post = Store.obj("comment_id", String.valueOf(nextCommentId++), "itemid", e.getKey(),
                            "name", Store.s(p, "name"), "user_type", Store.s(p, "user_type"),
                            "content", Store.s(p, "content"), "time", store.start - Store.l(p, "age"),
                            "image", "true".equals(Store.s(p, "image")) ? IMG + "live/" + e.getKey() + "_"
                                    + nextCommentId + ".jpg" : "");
                    livePosts(e.getKey()).add(post);
                }
            }
        }
        site = store.load("site.json").getAsJsonObject();
        papers = store.load("papers.json").getAsJsonObject();
    }

    void setWork(WorkService work) {
        this.work = work;
    }

    void setAsk(AskService ask) {
        this.ask = ask;
    }

    JsonObject article(String id) {
        return articles.get(id);
    }

    List<JsonObject> articlesOfChannel(String tagid) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject a : articles.values()) {
            if (tagid.equals(Store.s(a, "tagid"))) {
                l.add(a);
            }
        }
        sortNewestFirst(l);
        return l;
    }

    // ------------------------------------------------------------------ seed normalisation

    private void normalizeChannel(JsonObject c, String parentId) {
        String[] keys = {"parent_id", "name_extend", "avatar", "click_avatar", "is_child", "redirect_type",
            "redirect_url", "menu_children_show_type", "timestamp"};
        for (String k : keys) {
            if (!c.has(k)) {
                c.addProperty(k, "");
            }
        }
        c.addProperty("parent_id", parentId);
        c.addProperty("is_child", "0".equals(parentId) ? "0" : "1");
        if (Store.s(c, "redirect_type").length() == 0) {
            c.addProperty("redirect_type", "0");
        }
        if (Store.s(c, "menu_children_show_type").length() == 0) {
            c.addProperty("menu_children_show_type", "none");
        }
        c.addProperty("timestamp", String.valueOf(store.start));
        if (!c.has("children")) {
            c.add("children", new JsonArray());
        }
        channelById.put(Store.s(c, "id"), c);
        for (JsonObject child : Store.objects(c.get("children"))) {
            normalizeChannel(child, Store.s(c, "id"));
        }
    }

    private void normalizeArticle(JsonObject a) {
        String id = Store.s(a, "id");
        long idNum = Math.max(0, Store.num(id));
        def(a, "type", "1");
        def(a, "style", "list_base_type1");
        def(a, "summary", "");
        def(a, "source", "援青网");
        def(a, "redirect_type", "1");
        def(a, "redirect_url", "");
        if (!a.has("time")) {
            a.addProperty("time", String.valueOf(store.start - Math.max(0, 4000 - idNum) * 300));
        }
        def(a, "cover", IMG + "news/" + id + ".jpg");
        JsonArray medias = new JsonArray();
        int pics = (int) Store.l(a, "pics");
        if (pics <= 0) {
            medias.add(Store.obj("type", "img", "img_url", Store.s(a, "cover"), "source_url", Store.s(a, "cover"),
                    "title", Store.s(a, "title"), "summary", Store.s(a, "summary"), "order", "0"));
        }
        for (int k = 0; k < pics; k++) {
            String u = IMG + "news/" + id + "_" + (k + 1) + ".jpg";
            medias.add(Store.obj("type", "img", "img_url", u, "source_url", IMG + "news/" + id + "_" + (k + 1) + "_big.jpg",
                    "title", Store.s(a, "title"), "summary", Store.s(a, "title") + "（" + (k + 1) + "/" + pics + "）",
                    "order", String.valueOf(k)));
        }
        a.addProperty("pic_num", String.valueOf(Math.max(pics, 0)));
        if ("true".equals(Store.s(a, "audio"))) {
            String au = "http://app.newsservice.example/audio/" + id + ".mp3";
            medias.add(Store.obj("type", "audio/mp3", "img_url", "", "source_url", au, "title", Store.s(a, "title"),
                    "summary", "", "order", String.valueOf(medias.size())));
            a.add("audios", Store.obj("audio_128", au, "audio_64", au));
        }
        if ("true".equals(Store.s(a, "video"))) {
            medias.add(Store.obj("type", "video/mp4", "img_url", Store.s(a, "cover"), "source_url",
                    "http://app.newsservice.example/video/" + id + ".mp4", "title", Store.s(a, "title"),
                    "summary", "", "order", String.valueOf(medias.size())));
        }
        a.add("medias", medias);
        if (a.has("start_offset")) {
            a.addProperty("start_date", String.valueOf(store.start + Store.l(a, "start_offset")));
        }
        def(a, "status", "");
        def(a, "start_date", "");
        def(a, "join_count", "");
        a.addProperty("support", 0);
        a.addProperty("share_url", "http://appuser.news.example/html/" + id + ".html");
    }

    private static void def(JsonObject o, String key, String value) {
        if (!o.has(key) || o.get(key).isJsonNull()) {
            o.addProperty(key, value);
        }
    }

    static void sortNewestFirst(List<JsonObject> l) {
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                long a = Store.num(Store.s(x, "id"));
                long b = Store.num(Store.s(y, "id"));
                return a < b ? 1 : a > b ? -1 : 0;
            }
        });
    }

    // ------------------------------------------------------------------ routing

    Response handle(Request req, String p) {
        if (p.equals("menu/gettaglist.json")) {
            return tagList(req);
        } else if (p.equals("views/coverpages.json")) {
            return cover();
        } else if (p.equals("content/getcontentlist.json")) {
            return contentList(req);
        } else if (p.equals("topic/topiclist.json")) {
            return topicList(req);
        } else if (p.equals("paper/getlist.json")) {
            return paperList(req);
        } else if (p.equals("paper/getcoordslist.json")) {
            return paperPages(req);
        } else if (p.equals("paper/getprepaper.json")) {
            return paperHistory(req);
        } else if (p.equals("content/getdetail.json")) {
            return detail(req);
        } else if (p.equals("live/info.json")) {
            return liveInfo(req);
        } else if (p.equals("live/live.json")) {
            return livePosts(req);
        } else if (p.equals("comments/getdetailcomments.json")) {
            return detailComments(req);
        } else if (p.equals("comments/commentlist.json")) {
            return "POST".equals(req.method) || req.has("type") ? chat(req) : commentList(req, false);
        } else if (p.equals("comments/hotcomments.json")) {
            return commentList(req, true);
        } else if (p.equals("comments/comment.json")) {
            return postComment(req);
        } else if (p.equals("comments/support.json")) {
            return praiseComment(req);
        } else if (p.equals("content/support.json")) {
            return supportArticle(req);
        } else if (p.equals("answer/addanswer.json")) {
            return surveyAnswer(req);
        } else if (p.equals("search/search.json")) {
            return search(req);
        } else if (p.equals("search/keyword.json")) {
            return Response.json(Store.envelope("0", "", Store.GSON.toJsonTree(Store.strings(site.get("keywords")))));
        } else if (p.equals("views/version.json")) {
            return version(req);
        } else if (p.equals("views/apprecommend.json")) {
            JsonObject r = site.getAsJsonObject("recommend");
            return Response.json(Store.envelope("0", "", Store.obj("name", Store.s(r, "name"),
                    "recommend_url", Store.s(r, "recommend_url"))));
        } else if (p.equals("views/feedback.json")) {
            return feedback(req);
        } else if (p.equals("views/reported.json")) {
            return tip(req);
        }
        return null;
    }

    // ------------------------------------------------------------------ channels, cover, version

    private Response tagList(Request req) {
        String parent = req.param("parentid");
        JsonArray data = new JsonArray();
        if (parent.length() == 0 || "0".equals(parent)) {
            for (JsonObject c : channels) {
                data.add(c);
            }
        } else {
            JsonObject c = channelById.get(parent);
            if (c == null) {
                return Response.json(Store.envelope("1", "频道不存在", new JsonArray()));
            }
            data = c.getAsJsonArray("children");
        }
        return Response.json(Store.envelope("0", "", data));
    }

    private Response cover() {
        JsonObject c = site.has("cover") && site.get("cover").isJsonObject() ? site.getAsJsonObject("cover") : null;
        if (c == null) {
            return Response.json(Store.envelope("2", "no cover", null));
        }
        JsonObject data = Store.obj("id", Store.s(c, "id"), "title", Store.s(c, "title"),
                "redirect_type", Store.s(c, "redirect_type", "0"), "redirect_url", Store.s(c, "redirect_url"),
                "showtimes", Store.s(c, "showtimes", "3"), "img", Store.obj("url", Store.s(c, "img")),
                "url", Store.s(c, "img"));
        return Response.json(Store.envelope("0", "", data));
    }

    private Response version(Request req) {
        JsonObject v = site.getAsJsonObject("version");
        long asked = Store.num(req.param("appversion"));
        long latest = Store.l(v, "version_code");
        boolean update = asked >= 0 && asked < latest;
        return Response.json(Store.obj("type", update ? "1" : "0",
                "description", update ? Store.s(v, "description") : "已是最新版本",
                "download_url", update ? Store.s(v, "download_url") : ""));
    }

    // ------------------------------------------------------------------ lists

    /** The list-row form of an article (NewsItem). */
    JsonObject item(JsonObject a) {
        JsonArray medias = new JsonArray();
        for (JsonObject m : Store.objects(a.get("medias"))) {
            if ("img".equals(Store.s(m, "type"))) {
                medias.add(Store.obj("type", "img", "img_url", Store.s(m, "img_url"), "order", Store.s(m, "order"),
                        "title", Store.s(m, "title"), "summary", Store.s(m, "summary"),
                        "source_url", Store.s(m, "source_url")));
            }
        }
        JsonArray nums = new JsonArray();
        nums.add(Store.obj("nums_type", "1", "nums_name", "评论", "nums_num", String.valueOf(commentCount(Store.s(a, "id"))),
                "nums_icon", ""));
        JsonObject o = Store.obj("id", Store.s(a, "id"), "type", Store.s(a, "type"), "title", Store.s(a, "title"),
                "style", Store.s(a, "style"), "tagid", Store.s(a, "tagid"), "redirect_type", Store.s(a, "redirect_type"),
                "redirect_url", Store.s(a, "redirect_url"), "cover", Store.s(a, "cover"), "pic_num", Store.s(a, "pic_num"),
                "medias", medias, "nums", nums, "status", Store.s(a, "status"), "start_date", Store.s(a, "start_date"),
                "join_count", Store.s(a, "join_count"), "summary", Store.s(a, "summary"), "source", Store.s(a, "source"),
                "time", Store.s(a, "time"));
        if (a.has("audios")) {
            o.add("audios", a.get("audios"));
        }
        return o;
    }

    static JsonObject group(String style, String name, String link, String linkType, String leftIco, String rightIco,
            JsonArray items) {
        return Store.obj("group_style", style, "group_name", name, "group_link", link, "group_link_type", linkType,
                "group_left_ico", leftIco, "group_right_ico", rightIco, "items", items);
    }

    static JsonObject items(String style, JsonObject... subs) {
        JsonArray a = new JsonArray();
        for (JsonObject s : subs) {
            a.add(s);
        }
        return Store.obj("style", style, "items_sub", a);
    }

    private JsonObject seedGroup(JsonObject g, Set<String> used) {
        JsonArray its = new JsonArray();
        for (JsonObject spec : Store.objects(g.get("items"))) {
            List<JsonObject> subs = new ArrayList<JsonObject>();
            for (String id : Store.strings(spec.get("ids"))) {
                JsonObject a = articles.get(id);
                if (a != null) {
                    subs.add(item(a));
                    used.add(id);
                }
            }
            if (!subs.isEmpty()) {
                its.add(items(Store.s(spec, "style"), subs.toArray(new JsonObject[subs.size()])));
            }
        }
        return group(Store.s(g, "group_style"), Store.s(g, "group_name"), Store.s(g, "group_link"),
                Store.s(g, "group_link_type"), Store.s(g, "group_left_ico"), Store.s(g, "group_right_ico"), its);
    }

    private Response contentList(Request req) {
        String tagid = req.param("tagid");
        String maxid = req.param("maxid");
        JsonObject channel = channelById.get(tagid);
        if (channel == null) {
            return Response.json(Store.envelope("1", "频道不存在", new JsonArray()));
        }
        JsonArray data = new JsonArray();
        if ("askgov".equals(Store.s(channel, "menu_type"))) {
            // the 问政 list: answered or reviewed questions, as type-13 rows
            JsonArray its = new JsonArray();
            for (JsonObject q : ask.publicQuestions(maxid, pageSize)) {
                its.add(items("", ask.listRow(q, tagid)));
            }
            if (its.size() > 0) {
                data.add(group("", "", "", "", "", "", its));
            }
            return Response.json(Store.envelope("0", "", data));
        }
        Set<String> used = new HashSet<String>();
        List<JsonObject> seedGroups = lists.has(tagid) ? Store.objects(lists.get(tagid)) : new ArrayList<JsonObject>();
        for (JsonObject g : seedGroups) {
            JsonObject built = seedGroup(g, used);
            if (maxid.length() == 0 && built.getAsJsonArray("items").size() > 0) {
                data.add(built);
            }
        }
        long max = maxid.length() == 0 ? Long.MAX_VALUE : Store.num(maxid);
        JsonArray plain = new JsonArray();
        for (JsonObject a : articlesOfChannel(tagid)) {
            String id = Store.s(a, "id");
            if (used.contains(id) || "false".equals(Store.s(a, "list")) || Store.num(id) >= max) {
                continue;
            }
            if (plain.size() >= pageSize) {
                break;
            }
            plain.add(items("", item(a)));
        }
        if (plain.size() > 0) {
            data.add(group("", "", "", "", "", "", plain));
        }
        return Response.json(Store.envelope("0", "", data));
    }

    private Response topicList(Request req) {
        String itemid = req.param("itemid");
        JsonObject topic = topics.has(itemid) ? topics.getAsJsonObject(itemid) : null;
        if (topic == null) {
            return Response.json(Store.envelope("1", "专题不存在", new JsonArray()));
        }
        JsonArray data = new JsonArray();
        if (req.param("maxid").length() == 0) {
            for (JsonObject g : Store.objects(topic.get("groups"))) {
                JsonArray its = new JsonArray();
                for (String id : Store.strings(g.get("ids"))) {
                    JsonObject a = articles.get(id);
                    if (a != null) {
                        its.add(items("", item(a)));
                    }
                }
                data.add(group(Store.s(g, "group_style"), Store.s(g, "group_name"), "", "", "", "", its));
            }
        }
        JsonObject res = Store.envelope("0", "", data);
        res.getAsJsonObject("result").addProperty("topic_title", Store.s(topic, "title"));
        return Response.json(res);
    }

    // ------------------------------------------------------------------ paper

    private JsonObject paper(String key) {
        JsonObject all = papers.getAsJsonObject("papers");
        return all.has(key) ? all.getAsJsonObject(key) : null;
    }

    /** Issue dates (yyyyMMdd), newest first: today and the days before it. */
    private List<String> issueDates() {
        List<String> l = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        int days = (int) Store.l(papers, "days");
        for (int i = 0; i < days; i++) {
            l.add(f.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return l;
    }

    /** yyyy-MM-dd or yyyyMMdd to yyyyMMdd; "" means today; null when unreadable. */
    private static String issueDate(String date) {
        if (date.length() == 0) {
            return new SimpleDateFormat("yyyyMMdd").format(new Date());
        }
        String[] formats = {"yyyy-MM-dd", "yyyyMMdd"};
        for (String f : formats) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(f);
                in.setLenient(false);
                Date d = in.parse(date);
                return new SimpleDateFormat("yyyyMMdd").format(d);
            } catch (ParseException e) {
                // next format
            }
        }
        return null;
    }

    private static int leadingNumber(String s) {
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return i == 0 ? -1 : Integer.parseInt(s.substring(0, i));
    }

    private Response paperHistory(Request req) {
        JsonArray data = new JsonArray();
        if (paper(req.param("paperename")) != null) {
            for (String d : issueDates()) {
                data.add(Store.obj("date", d));
            }
        }
        return Response.json(data);
    }

    private Response paperPages(Request req) {
        String key = req.param("paperename");
        JsonObject p = paper(key);
        String date = issueDate(req.param("date"));
        if (p == null) {
            return Response.json(Store.envelope("1", "报纸不存在", new JsonArray()));
        }
        JsonArray data = new JsonArray();
        if (date != null && issueDates().contains(date)) {
            double w = Store.intParam(req.param("w"), (int) Store.l(papers, "ref_width"));
            double h = Store.intParam(req.param("h"), (int) Store.l(papers, "ref_height"));
            double sx = w / Store.l(papers, "ref_width");
            double sy = h / Store.l(papers, "ref_height");
            for (JsonObject page : Store.objects(p.get("pages"))) {
                JsonArray areas = new JsonArray();
                for (JsonObject a : Store.objects(page.get("areas"))) {
                    String[] pts = Store.s(a, "points").split(",");
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < pts.length; i++) {
                        double v = Double.parseDouble(pts[i].trim()) * (i % 2 == 0 ? sx : sy);
                        sb.append(i == 0 ? "" : ",").append(Math.round(v));
                    }
                    areas.add(Store.obj("newsid", Store.s(a, "newsid"), "points", sb.toString()));
                }
                data.add(Store.obj("pagenum", Store.s(page, "pagenum"), "title", Store.s(page, "title"),
                        "img", "http://" + req.host + "/img/paper/" + key + "/" + date + "/p" + Store.s(page, "pagenum") + ".jpg",
                        "areas", areas));
            }
        }
        return Response.json(Store.envelope("0", "", data));
    }

    private Response paperList(Request req) {
        String key = req.param("paperename");
        JsonObject p = paper(key);
        if (p == null) {
            return Response.json(Store.envelope("1", "报纸不存在", new JsonArray()));
        }
        String date = issueDate(req.param("date"));
        JsonArray data = new JsonArray();
        if (date != null && issueDates().contains(date)) {
            int after = req.has("maxid") ? leadingNumber(req.param("maxid")) : -1;
            int from = req.has("page_start") && !req.has("maxid") ? leadingNumber(req.param("page_start")) : -1;
            int perPage = (int) Store.l(papers, "groups_per_page");
            for (JsonObject page : Store.objects(p.get("pages"))) {
                int n = leadingNumber(Store.s(page, "pagenum"));
                if ((after >= 0 && n <= after) || (from >= 0 && n < from)) {
                    continue;
                }
                if (data.size() >= perPage) {
                    break;
                }
                JsonArray its = new JsonArray();
                for (JsonObject a : Store.objects(page.get("areas"))) {
                    JsonObject art = articles.get(Store.s(a, "newsid"));
                    if (art != null) {
                        its.add(items("", item(art)));
                    }
                }
                data.add(group("group_style3", Store.s(page, "pagenum") + "版 " + Store.s(page, "title"), "", "", "", "", its));
            }
        }
        return Response.json(Store.envelope("0", "", data));
    }

    // ------------------------------------------------------------------ detail

    JsonObject articleDetail(JsonObject a) {
        String id = Store.s(a, "id");
        StringBuilder content = new StringBuilder();
        if (Store.s(a, "content").length() > 0) {
            content.append(Store.s(a, "content"));
        } else {
            content.append("<p>").append(Store.s(a, "summary").length() > 0 ? Store.s(a, "summary") : Store.s(a, "title"))
                    .append("</p>");
            content.append("<p>").append(Store.s(a, "title")).append("。记者从有关部门获悉，相关工作正在有序推进。</p>");
            for (JsonObject m : Store.objects(a.get("medias"))) {
                if ("img".equals(Store.s(m, "type"))) {
                    content.append("<p><img src=\"").append(Store.s(m, "img_url")).append("\"/></p>");
                }
            }
        }
        JsonObject article = Store.obj("id", id, "title", Store.s(a, "title"), "type", Store.s(a, "type"),
                "tagid", Store.s(a, "tagid"), "cover", Store.s(a, "cover"), "summary", Store.s(a, "summary"),
                "source", Store.s(a, "source"), "time", Store.s(a, "time"), "date", Store.fmtTime(Store.l(a, "time")),
                "content", content.toString(), "share_url", Store.s(a, "share_url"),
                "redirect_url", Store.s(a, "redirect_url"), "medias", a.get("medias"),
                "support", String.valueOf(Store.l(a, "support")), "comment_count", String.valueOf(commentCount(id)));
        JsonObject data = Store.obj("article", article, "web_view", Store.obj("id", id));
        if (a.has("audios")) {
            data.add("audios", a.get("audios"));
            article.add("audios", a.get("audios"));
        }
        if (a.has("survey")) {
            data.add("survey", a.get("survey"));
        }
        JsonArray docs = new JsonArray();
        for (JsonObject other : articlesOfChannel(Store.s(a, "tagid"))) {
            if (docs.size() >= 3) {
                break;
            }
            if (!id.equals(Store.s(other, "id")) && !"false".equals(Store.s(other, "list"))) {
                docs.add(Store.obj("id", Store.s(other, "id"), "title", Store.s(other, "title"), "type",
                        Store.s(other, "type"), "tagid", Store.s(other, "tagid"), "cover", Store.s(other, "cover")));
            }
        }
        data.add("extend_reading", Store.obj("name", "延伸阅读", "re_docs", docs));
        List<JsonObject> top = commentsOf(id, false);
        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(3, top.size()); i++) {
            items.add(commentBlock(top.get(i)));
        }
        data.add("comments", Store.obj("count", String.valueOf(top.size()), "comments_items", items));
        return data;
    }

    private Response detail(Request req) {
        String itemid = req.param("itemid");
        JsonObject a = articles.get(itemid);
        if (a != null) {
            return Response.json(Store.envelope("0", "", articleDetail(a)));
        }
        JsonObject w = work.detailForPage(itemid);
        if (w != null) {
            return Response.json(Store.envelope("0", "", w));
        }
        return Response.json(Store.envelope("-1", "内容不存在", null));
    }

    private Response liveInfo(Request req) {
        JsonObject a = articles.get(req.param("itemid"));
        if (a == null) {
            return Response.json(Store.envelope("-1", "直播不存在", null));
        }
        JsonObject d = articleDetail(a);
        JsonArray guests = new JsonArray();
        int k = 0;
        for (JsonObject g : Store.objects(a.get("guests"))) {
            guests.add(Store.obj("img", IMG + "guest/" + Store.s(a, "id") + "_" + (++k) + ".jpg", "name", Store.s(g, "name"),
                    "intro", Store.s(g, "intro")));
        }
        d.addProperty("id", Store.s(a, "id"));
        d.addProperty("title", Store.s(a, "title"));
        d.addProperty("cover", Store.s(a, "cover"));
        d.addProperty("summary", Store.s(a, "summary"));
        d.addProperty("type", Store.s(a, "type"));
        d.addProperty("status", Store.s(a, "status"));
        d.addProperty("start_date", Store.s(a, "start_date"));
        d.addProperty("join_count", Store.s(a, "join_count"));
        d.add("medias", a.get("medias"));
        d.add("guests", guests);
        return Response.json(Store.envelope("0", "", d));
    }

    // ------------------------------------------------------------------ comments and live

    private List<JsonObject> livePosts(String itemid) {
        List<JsonObject> l = live.get(itemid);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            live.put(itemid, l);
        }
        return l;
    }

    private JsonObject newComment(String itemid, String tagid, String uid, String username, String avatar, String content,
            String type, String replyId, long time) {
        JsonObject c = Store.obj("comment_id", String.valueOf(nextCommentId++), "itemid", itemid, "tagid", tagid, "uid", uid,
                "username", username.length() == 0 ? "网友" : username, "avatar", avatar, "content", content, "type", type,
                "reply_id", replyId, "time", time, "like_num", 0, "unlike_num", 0);
        comments.add(c);
        return c;
    }

    int commentCount(String itemid) {
        int n = 0;
        for (JsonObject c : comments) {
            if (itemid.equals(Store.s(c, "itemid"))) {
                n++;
            }
        }
        return n;
    }

    /** Comments of an item, newest first, or by likes when hot. */
    List<JsonObject> commentsOf(String itemid, boolean hot) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (itemid.equals(Store.s(comments.get(i), "itemid"))) {
                l.add(comments.get(i));
            }
        }
        if (hot) {
            Collections.sort(l, new Comparator<JsonObject>() {
                public int compare(JsonObject x, JsonObject y) {
                    long a = Store.l(x, "like_num");
                    long b = Store.l(y, "like_num");
                    if (a != b) {
                        return a < b ? 1 : -1;
                    }
                    return Long.compare(Store.l(y, "comment_id"), Store.l(x, "comment_id"));
                }
            });
        }
        return l;
    }

    private JsonObject findComment(String id) {
        for (JsonObject c : comments) {
            if (id.equals(Store.s(c, "comment_id"))) {
                return c;
            }
        }
        return null;
    }

    private JsonObject commentLite(JsonObject c) {
        long t = Store.l(c, "time");
        String avatar = Store.s(c, "avatar");
        if (avatar.length() == 0) {
            avatar = IMG + "avatar/u" + Math.abs(Store.s(c, "username").hashCode() % 100) + ".png";
        }
        return Store.obj("comment_id", Store.s(c, "comment_id"), "content", Store.s(c, "content"), "time", Store.fmtTime(t),
                "timestamp", String.valueOf(t), "image", Store.s(c, "image"),
                "share_url", "http://appuser.news.example/html/" + Store.s(c, "itemid") + ".html",
                "like_num", Store.s(c, "like_num"), "area", "", "reply_to", Store.s(c, "reply_to"),
                "user", Store.obj("user_id", Store.s(c, "uid"), "name", Store.s(c, "username"), "avatar", avatar,
                        "user_type", Store.s(c, "user_type")));
    }

    /** A comment with the lists the readers expect: itself under comments_items, its parent under reply_comment. */
    JsonObject commentBlock(JsonObject c) {
        JsonObject b = commentLite(c);
        JsonArray self = new JsonArray();
        self.add(commentLite(c));
        b.add("comments_items", self);
        JsonArray replies = new JsonArray();
        JsonObject parent = Store.s(c, "reply_id").length() == 0 ? null : findComment(Store.s(c, "reply_id"));
        if (parent != null) {
            replies.add(commentLite(parent));
        }
        b.add("reply_comment", replies);
        return b;
    }

    private Response detailComments(Request req) {
        String itemid = req.param("itemid");
        List<JsonObject> newest = commentsOf(itemid, false);
        List<JsonObject> hot = commentsOf(itemid, true);
        JsonArray n = new JsonArray();
        JsonArray h = new JsonArray();
        for (int i = 0; i < Math.min(3, newest.size()); i++) {
            n.add(commentBlock(newest.get(i)));
        }
        for (int i = 0; i < Math.min(3, hot.size()); i++) {
            h.add(commentBlock(hot.get(i)));
        }
        return Response.json(Store.envelope("0", "", Store.obj("total", String.valueOf(newest.size()),
                "count", String.valueOf(newest.size()), "newcomments", n, "hotcomments", h)));
    }

    private Response commentList(Request req, boolean hot) {
        String itemid = req.param("itemid");
        String maxid = req.param("maxid");
        List<JsonObject> all = commentsOf(itemid, hot);
        int from = 0;
        if (maxid.length() > 0) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (maxid.equals(Store.s(all.get(i), "comment_id"))) {
                    from = i + 1;
                    break;
                }
            }
        }
        JsonArray blocks = new JsonArray();
        for (int i = from; i < all.size() && blocks.size() < 10; i++) {
            blocks.add(commentBlock(all.get(i)));
        }
        String key = hot ? "hotcomments" : "newcomments";
        JsonObject data = Store.obj("count", String.valueOf(all.size()), "total", String.valueOf(all.size()), key, blocks);
        if (hot) {
            data.add("newcomments", blocks);
        }
        return Response.json(Store.envelope("0", "", data));
    }

    /** Newest first; sinceid gives what is newer, maxid what is older, else the latest. */
    private static List<JsonObject> window(List<JsonObject> oldestFirst, String sinceid, String maxid, int limit) {
        long since = sinceid.length() == 0 ? -1 : Store.num(sinceid);
        long max = maxid.length() == 0 ? Long.MAX_VALUE : Store.num(maxid);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = oldestFirst.size() - 1; i >= 0 && out.size() < limit; i--) {
            long id = Store.l(oldestFirst.get(i), "comment_id");
            if (id > since && id < max) {
                out.add(oldestFirst.get(i));
            }
        }
        return out;
    }

    private Response chat(Request req) {
        String itemid = req.param("itemid");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject c : comments) {
            if (itemid.equals(Store.s(c, "itemid"))) {
                mine.add(c);
            }
        }
        JsonArray blocks = new JsonArray();
        for (JsonObject c : window(mine, req.param("sinceid"), req.param("maxid"), 20)) {
            blocks.add(commentBlock(c));
        }
        return Response.json(Store.envelope("0", "", Store.obj("count", String.valueOf(blocks.size()), "newcomments", blocks,
                "live", new JsonArray())));
    }

    private Response livePosts(Request req) {
        String itemid = req.param("itemid");
        JsonArray blocks = new JsonArray();
        for (JsonObject p : window(livePosts(itemid), req.param("sinceid"), req.param("maxid"), 10)) {
            long t = Store.l(p, "time");
            JsonObject b = Store.obj("comment_id", Store.s(p, "comment_id"), "content", Store.s(p, "content"),
                    "time", String.valueOf(t), "timestamp", String.valueOf(t), "image", Store.s(p, "image"),
                    "share_url", "http://appuser.news.example/html/" + itemid + ".html", "like_num", "0", "area", "",
                    "reply_to", "", "user", Store.obj("user_id", "host", "name", Store.s(p, "name"),
                            "avatar", IMG + "avatar/host.png", "user_type", Store.s(p, "user_type")),
                    "reply_comment", new JsonArray(), "comments_items", new JsonArray());
            blocks.add(b);
        }
        return Response.json(Store.envelope("0", "", Store.obj("count", String.valueOf(blocks.size()), "live", blocks,
                "newcomments", new JsonArray())));
    }

    private Response postComment(Request req) {
        String itemid = req.param("itemid");
        String content = req.param("content").trim();
        if (itemid.length() == 0 || content.length() == 0) {
            return Response.json(Store.envelope("-1", "评论内容不能为空", null));
        }
        String replyId = req.param("commentid");
        if (replyId.length() == 0) {
            replyId = req.param("replyid");
        }
        if (replyId.length() == 0) {
            replyId = req.param("comment_id");
        }
        // The app's replies name the comment they answer as itemid: the reply goes to that comment's item.
        JsonObject answered = replyId.length() > 0 || articles.containsKey(itemid) ? null : findComment(itemid);
        if (answered != null) {
            replyId = itemid;
            itemid = Store.s(answered, "itemid");
        }
        JsonObject c = newComment(itemid, req.param("tagid"), req.param("uid"), req.param("username"), req.param("avatar"),
                content, req.param("type"), replyId, Store.now());
        JsonObject parent = replyId.length() == 0 ? null : findComment(replyId);
        if (parent != null) {
            c.addProperty("reply_to", Store.s(parent, "username"));
        }
        JsonObject res = Store.envelope("0", "评论成功", Store.obj("comment_id", Store.s(c, "comment_id")));
        return Response.json(res);
    }

    private Response praiseComment(Request req) {
        JsonObject c = findComment(req.param("commentid"));
        if (c == null) {
            return Response.json(Store.envelope("-1", "评论不存在", null));
        }
        String key = "2".equals(req.param("flag")) ? "unlike_num" : "like_num";
        c.addProperty(key, Store.l(c, key) + 1);
        return Response.json(Store.envelope("0", "操作成功", Store.obj("like_num", Store.s(c, "like_num"),
                "unlike_num", Store.s(c, "unlike_num"))));
    }

    private Response supportArticle(Request req) {
        JsonObject a = articles.get(req.param("itemid"));
        if (a == null) {
            return Response.json(Store.envelope("-1", "内容不存在", null));
        }
        a.addProperty("support", Store.l(a, "support") + 1);
        store.record("article_support", Store.obj("itemid", req.param("itemid"), "type", req.param("type"),
                "time", Store.now()));
        return Response.json(Store.envelope("0", "支持成功", Store.obj("count", Store.s(a, "support"))));
    }

    private Response surveyAnswer(Request req) {
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            answer.addProperty(e.getKey(), e.getValue());
        }
        store.record("survey_answer", answer);
        String chosen = req.param("ids");
        if (chosen.length() == 0) {
            chosen = req.param("poll_id");
        }
        String surveyId = req.param("survey_id");
        if (chosen.length() > 0) {
            for (JsonObject a : articles.values()) {
                JsonObject s = a.has("survey") ? a.getAsJsonObject("survey") : null;
                if (s == null || (surveyId.length() > 0 && !surveyId.equals(Store.s(s, "survey_id")))) {
                    continue;
                }
                for (JsonObject choice : Store.objects(s.get("survey_choice"))) {
                    for (String id : chosen.split(",")) {
                        if (id.trim().equals(Store.s(choice, "poll_id"))) {
                            choice.addProperty("poll_count", String.valueOf(Store.l(choice, "poll_count") + 1));
                        }
                    }
                }
            }
        }
        return Response.json(Store.envelope("0", "投票成功", null));
    }

    // ------------------------------------------------------------------ search

    private Response search(Request req) {
        String keyword = req.param("keyword");
        // the client may encode the keyword before the form encoding; undo the second layer
        for (int i = 0; i < 2 && keyword.matches(".*%[0-9A-Fa-f]{2}.*"); i++) {
            keyword = StandInServer.decode(keyword);
        }
        keyword = keyword.trim();
        long max = req.has("maxid") ? Store.num(req.param("maxid")) : Long.MAX_VALUE;
        List<JsonObject> hits = new ArrayList<JsonObject>();
        if (keyword.length() > 0) {
            for (JsonObject a : articles.values()) {
                if ((Store.s(a, "title").contains(keyword) || Store.s(a, "summary").contains(keyword))
                        && Store.num(Store.s(a, "id")) < max) {
                    hits.add(a);
                }
            }
        }
        sortNewestFirst(hits);
        JsonArray data = new JsonArray();
        for (int i = 0; i < Math.min(hits.size(), 10); i++) {
            JsonObject row = item(hits.get(i));
            row.addProperty("news_type", Store.s(hits.get(i), "type"));
            data.add(row);
        }
        return Response.json(Store.envelope("0", "", data));
    }

    // ------------------------------------------------------------------ feedback and tips

    private Response feedback(Request req) {
        String content = req.param("content").trim();
        if (content.length() == 0) {
            return Response.json(Store.envelope("1", "反馈内容不能为空", null));
        }
        store.record("feedback", Store.obj("content", content, "contact", req.param("contact"), "title",
                req.param("title"), "ip", req.param("ip"), "time", Store.now()));
        return Response.json(Store.envelope("0", "提交成功", null));
    }

    private Response tip(Request req) {
        String content = req.param("content").trim();
        if (content.length() == 0) {
            return Response.json(Store.envelope("1", "内容不能为空", null));
        }
        store.record("tip", Store.obj("id", store.newId(), "username", req.param("username"), "contact", req.param("contact"),
                "title", req.param("title"), "content", content, "picurl", req.param("picurl"), "time", Store.now()));
        return Response.json(Store.envelope("0", "提交成功", null));
    }
}
