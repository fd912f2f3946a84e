/* Part of the replacement backend server (see ReplacementServer): stands in for the app's real backend, which cannot be had. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.Api.arrOf;
import static server.Api.bad;
import static server.Api.num;
import static server.Api.obj;
import static server.Api.ok;
import static server.Api.str;
import static server.ReplacementServer.BASE_TOKEN;

/** App-level and content endpoints: version, event logs, launch banner, menu, home, services, search, guide, news. */
final class ContentApi {
    private ContentApi() {
    }

    static final String AS = "general-entrance/appservice-center/app/";
    static final String TA = "general-entrance/thirdapp-center/";
    static final String CC = "general-entrance/content-center/";
    static final String NEWS = "zongrukou/";

    static void register(ReplacementServer s) {
        Store st = s.store;
        s.route(TA + "appUpdate/update", r -> version(st, r));
        s.route(TA + "app/logCollect/appLogList", r -> eventLogs(st, r));
        s.route(AS + "banner/startBanner", r -> startBanner(st));
        s.route(AS + "service/bottomMenuService", r -> bottomMenu(st));
        s.route(AS + "appDynamicCard/homePageCards", r -> homeCards(st, MemberApi.optUser(st, r)));
        s.route(AS + "service/homeData", r -> homeData(st, MemberApi.optUser(st, r)));
        s.route(AS + "service/moreData1", r -> moreServices(st, MemberApi.optUser(st, r)));
        s.route(AS + "service/edit", r -> editServices(st, r));
        s.route(AS + "service/behavior", r -> serviceBehavior(st, r));
        s.route(AS + "popularSearch/getRecommendHotSearchWords", r -> ok(Api.el(hotWords(st, 8)), "成功"));
        s.route(AS + "esGlobalSearch/getEsGlobalSearchByKeyWord", r -> globalSearch(st, r));
        s.route(TA + "app/serviceGuide/getTaskKindOU", r -> guide(st, r, "department"));
        s.route(TA + "app/serviceGuide/getTaskKindsByThemes", r -> guide(st, r, "theme"));

        s.route(NEWS + "zongrukou_shouye_list_new.php", r -> columns(st, false));
        s.route(NEWS + "zongrukou_shouye_woyao_list_new.php", r -> columns(st, true));
        s.route(NEWS + "zongrukou_column_detail_new.php", r -> newsPage(st, r));
        s.route(NEWS + "zongrukou_column_lunbodetail_new.php", r -> bannerList(st, r));

        // News detail support for the web part (comment count/add/list, collect state/add/cancel).
        s.route(CC + "comment/count", r -> {
            String id = newsId(st, r);
            return ok(obj("newsId", id, "commentCount", String.valueOf(comments(st, id).size())));
        });
        s.route(CC + "comment/add", r -> {
            JsonObject u = MemberApi.requireUser(st, r);
            String id = newsId(st, r);
            String content = r.param("content", "").trim();
            if (content.isEmpty()) throw bad("请输入评论内容");
            if (content.length() > 500) throw bad("评论不能超过500字");
            comments(st, id).add(obj("userId", str(u, "id"), "nickName", str(u, "nickName"), "avatar", str(u, "avatar"),
                    "content", content, "time", Api.now(Api.MINUTE)));
            st.changed();
            return ok(obj("newsId", id, "commentCount", String.valueOf(comments(st, id).size())), "评论成功");
        });
        s.route(CC + "comment/list", r -> {
            String id = newsId(st, r);
            JsonArray all = comments(st, id);
            int page = Api.intParam(r, "pageNumber", 1, 1, 10000);
            int size = Api.intParam(r, "pageSize", 10, 1, 50);
            JsonArray items = new JsonArray();
            for (int i = all.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) items.add(all.get(i));
            return ok(obj("meta", Api.pageMeta(page, size, all.size()), "items", items));
        });
        s.route(CC + "collect/state", r -> {
            JsonObject u = MemberApi.requireUser(st, r);
            String id = newsId(st, r);
            return ok(obj("newsId", id, "collected", Api.contains(arrOf(u, "collects"), id)));
        });
        s.route(CC + "collect/add", r -> collect(st, r, true));
        s.route(CC + "collect/cancel", r -> collect(st, r, false));
    }

    // ------------------------------------------------------------------ app

    static int compareVersions(String a, String b) {
        String[] x = a.split("[.\\-]");
        String[] y = b.split("[.\\-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingInt(x[i]) : 0;
            int q = i < y.length ? leadingInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingInt(String s) {
        String d = s.replaceAll("^(\\d*).*$", "$1");
        return d.isEmpty() ? 0 : Integer.parseInt(d.length() > 8 ? d.substring(0, 8) : d);
    }

    private static ReplacementServer.Reply version(Store st, ReplacementServer.Req r) {
        String v = r.param("version", "").trim();
        if (!v.matches("\\d+(\\.\\d+)*([.\\-].*)?")) throw bad("版本号无效");
        JsonObject app = st.seedObject("app");
        String latest = str(app, "latestVersion");
        boolean has = compareVersions(v, latest) < 0;
        boolean force = has && compareVersions(v, str(app, "minSupportedVersion")) < 0;
        JsonObject d = obj("hasUpdate", has, "forceUpdate", force, "versionName", latest, "currentVersion", v,
                "title", has ? str(app, "title") : "已是最新版本",
                "content", has ? str(app, "content") : "当前版本 " + v + " 已是最新版本",
                "downloadUrl", has ? BASE_TOKEN + "download/" + str(app, "apkName") : "");
        return ok(d, has ? "发现新版本" : "当前已是最新版本");
    }

    private static ReplacementServer.Reply eventLogs(Store st, ReplacementServer.Req r) {
        String list = r.param("list", "");
        JsonArray rows;
        try {
            JsonElement e = JsonParser.parseString(list);
            if (!e.isJsonArray()) throw new IllegalArgumentException();
            rows = e.getAsJsonArray();
        } catch (RuntimeException e) {
            throw bad("list 不是JSON数组");
        }
        JsonObject user = null;
        try {
            user = MemberApi.optUser(st, r);
        } catch (Api.ApiError ignored) {
            // logs are accepted from expired sessions too
        }
        JsonArray store = arrOf(st.state, "eventLogs");
        int accepted = 0;
        Map<String, Integer> byType = new LinkedHashMap<>();
        for (JsonElement e : rows) {
            if (!e.isJsonObject()) continue;
            JsonObject row = e.getAsJsonObject();
            String type = str(row, "eventType");
            String key = "1".equals(type) ? "appStartLog" : "2".equals(type) ? "userActionLog" : "3".equals(type) ? "locationEventBean" : null;
            if (key == null || !row.has(key)) continue;
            JsonObject kept = row.deepCopy();
            kept.addProperty("receivedAt", Api.now(Api.SECOND));
            if (user != null) kept.addProperty("serverUserId", str(user, "id"));
            store.add(kept);
            accepted++;
            byType.merge(type, 1, Integer::sum);
        }
        while (store.size() > 5000) store.remove(0);
        st.changed();
        return ok(obj("received", rows.size(), "accepted", accepted, "byType", Api.el(byType), "stored", store.size()),
                "上传成功");
    }

    private static ReplacementServer.Reply startBanner(Store st) {
        LocalDate today = Api.today();
        List<JsonObject> pool = new ArrayList<>();
        for (JsonElement e : st.seedArray("startBanners")) {
            JsonObject b = e.getAsJsonObject();
            LocalDate from = Api.day(str(b, "startDate"), LocalDate.MIN);
            LocalDate to = Api.day(str(b, "endDate"), LocalDate.MAX);
            if (today.isBefore(from) || today.isAfter(to)) continue;
            for (long w = Math.max(1, num(b, "weight", 1)); w > 0; w--) pool.add(b);
        }
        String privacy = str(st.seed, "privacyVersion");
        if (pool.isEmpty()) {
            return ok(obj("pageRouter", "", "pageParams", "", "duration", "0", "bannerPic", "", "hideVersion", privacy));
        }
        JsonObject b = pool.get((int) ((st.nextCounter("startBanner") - 1) % pool.size()));
        return ok(obj("id", str(b, "id"), "pageRouter", str(b, "pageRouter"), "pageParams", str(b, "pageParams"),
                "duration", str(b, "duration"), "bannerPic", str(b, "bannerPic"), "hideVersion", privacy));
    }

    private static ReplacementServer.Reply bottomMenu(Store st) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : st.seedArray("bottomMenu")) items.add(e.getAsJsonObject());
        items.sort((a, b) -> Long.compare(num(a, "sort", 0), num(b, "sort", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject m : items) {
            String id = str(m, "id");
            out.add(obj("id", id, "title", str(m, "title"), "name", str(m, "title"),
                    "iconUrl", BASE_TOKEN + "img/menu/" + id + ".png", "selectIconUrl", BASE_TOKEN + "img/menu/" + id + "-on.png",
                    "pageRouter", str(m, "pageRouter"), "pageParams", str(m, "pageParams"), "sort", String.valueOf(num(m, "sort", 0))));
        }
        return ok(obj("items", out));
    }

    // ------------------------------------------------------------------ services

    static JsonObject serviceItem(JsonObject s) {
        String locked = str(s, "recomStrength");
        return obj("id", str(s, "id"), "name", str(s, "name"), "title", str(s, "name"), "remark", str(s, "remark"),
                "iconUrl", str(s, "iconUrl"), "linkUrl", str(s, "linkUrl"), "typeId", str(s, "typeId"),
                "typeName", str(s, "typeName"), "pageRouter", str(s, "pageRouter"), "pageParams", str(s, "pageParams"),
                "recomStrength", locked, "realname", str(s, "realname"), "hasHead", str(s, "hasHead"),
                "type", "service", "isEdit", "1".equals(locked) ? "0" : "1", "sourceLink", "",
                "bannerPic", "", "bannerUrl", "", "bannerName", "", "indexPic", "", "content_url", "", "newsId", "",
                "list", new JsonArray());
    }

    static List<JsonObject> myServices(Store st, JsonObject user) {
        JsonArray ids = user == null ? st.defaultMyServices() : arrOf(user, "myServices");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ids) {
            JsonObject s = st.service(e.getAsString());
            if (s != null) out.add(s);
        }
        return out;
    }

    private static JsonArray items(List<JsonObject> services) {
        JsonArray a = new JsonArray();
        for (JsonObject s : services) a.add(serviceItem(s));
        return a;
    }

    private static ReplacementServer.Reply moreServices(Store st, JsonObject user) {
        JsonArray groups = new JsonArray();
        groups.add(obj("typeId", "myService", "typeName", "我的服务", "list", items(myServices(st, user))));
        List<JsonObject> history = new ArrayList<>();
        if (user != null) {
            for (JsonElement e : arrOf(user, "history")) {
                JsonObject s = st.service(e.getAsString());
                if (s != null) history.add(s);
            }
        }
        groups.add(obj("typeId", "historyService", "typeName", "最近使用", "list", items(history)));
        for (JsonElement te : st.seedArray("serviceTypes")) {
            JsonObject t = te.getAsJsonObject();
            List<JsonObject> of = new ArrayList<>();
            for (JsonObject s : st.services()) if (str(s, "typeId").equals(str(t, "typeId"))) of.add(s);
            groups.add(obj("typeId", str(t, "typeId"), "typeName", str(t, "typeName"), "list", items(of)));
        }
        return ok(obj("items", groups));
    }

    private static ReplacementServer.Reply editServices(Store st, ReplacementServer.Req r) {
        JsonObject u = MemberApi.requireUser(st, r);
        String raw = r.param("myServiceJson", "");
        JsonArray ids;
        try {
            JsonElement e = JsonParser.parseString(raw);
            if (!e.isJsonArray()) throw new IllegalArgumentException();
            ids = e.getAsJsonArray();
        } catch (RuntimeException e) {
            throw bad("myServiceJson 应为服务编号的JSON数组");
        }
        Set<String> chosen = new LinkedHashSet<>();
        for (JsonElement e : ids) {
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString();
            if (st.service(id) == null) throw bad("服务不存在: " + id);
            chosen.add(id);
        }
        for (JsonObject s : st.services()) {
            if ("1".equals(str(s, "recomStrength")) && !chosen.contains(str(s, "id"))) {
                throw bad("“" + str(s, "name") + "”为固定服务，不能移除");
            }
        }
        if (chosen.size() > 15) throw bad("我的服务最多添加15个");
        u.add("myServices", Api.el(new ArrayList<>(chosen)).getAsJsonArray());
        st.changed();
        return ok(obj("tipCode", "0", "tips", "保存成功，共" + chosen.size() + "个服务", "count", chosen.size()), "保存成功");
    }

    private static ReplacementServer.Reply serviceBehavior(Store st, ReplacementServer.Req r) {
        String id = Api.required(r, "id", "服务编号");
        JsonObject s = st.service(id);
        if (s == null) throw bad("服务不存在: " + id);
        JsonObject u = MemberApi.optUser(st, r);
        JsonObject use = st.section("serviceUse");
        use.addProperty(id, num(use, id, 0) + 1);
        if (u != null) {
            JsonArray h = arrOf(u, "history");
            JsonArray n = new JsonArray();
            n.add(id);
            for (JsonElement e : h) if (!e.getAsString().equals(id) && n.size() < 8) n.add(e);
            u.add("history", n);
        }
        st.changed();
        return ok(obj("tipCode", "0", "tips", "已记录", "useCount", num(use, id, 0)), "成功");
    }

    // ------------------------------------------------------------------ home

    private static ReplacementServer.Reply homeCards(Store st, JsonObject user) {
        JsonArray cards = new JsonArray();
        for (JsonElement ce : st.seedArray("homeCards")) {
            JsonObject c = ce.getAsJsonObject();
            String source = str(c, "source");
            JsonArray list = new JsonArray();
            if (c.has("list")) {
                for (JsonElement e : c.getAsJsonArray("list")) {
                    JsonObject item = blankChild();
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) item.add(en.getKey(), en.getValue());
                    if (str(item, "title").isEmpty()) item.addProperty("title", str(item, "bannerName"));
                    list.add(item);
                }
            } else if (c.has("serviceIds")) {
                for (JsonElement e : c.getAsJsonArray("serviceIds")) {
                    JsonObject s = st.service(e.getAsString());
                    if (s != null) list.add(serviceItem(s));
                }
            } else if ("myService".equals(source)) {
                list = items(myServices(st, user));
            } else if ("weatherAndHotWords".equals(source)) {
                list.add(weather(st));
                JsonObject hot = blankChild();
                hot.addProperty("name", "热词");
                hot.add("list", Api.el(hotWords(st, 8)));
                list.add(hot);
            } else if ("headlines".equals(source)) {
                int n = (int) num(c, "count", 5);
                for (JsonObject news : st.newsList()) {
                    if ("5".equals(str(news, "type"))) continue;
                    if (list.size() >= n) break;
                    JsonObject item = blankChild();
                    String id = str(news, "newsId");
                    item.addProperty("id", id);
                    item.addProperty("newsId", id);
                    item.addProperty("name", str(news, "title"));
                    item.addProperty("title", str(news, "title"));
                    item.addProperty("content_url", BASE_TOKEN + "h5/news/" + id);
                    item.addProperty("remark", str(news, "date"));
                    list.add(item);
                }
            } else if ("recommend".equals(source)) {
                list = items(recommend(st, user, (int) num(c, "count", 6)));
            } else if ("homeNews".equals(source)) {
                for (JsonElement e : st.seedArray("newsColumns")) {
                    JsonObject col = e.getAsJsonObject();
                    if (!col.has("home") || !col.get("home").getAsBoolean()) continue;
                    JsonObject item = blankChild();
                    item.addProperty("id", str(col, "column_id"));
                    item.addProperty("name", str(col, "column_name"));
                    item.addProperty("title", str(col, "column_name"));
                    list.add(item);
                }
            }
            cards.add(obj("cardStyle", str(c, "cardStyle"), "ratio", str(c, "ratio"),
                    "dataSourceUrl", str(c, "dataSourceUrl"), "list", list));
        }
        return ok(obj("items", cards));
    }

    private static JsonObject blankChild() {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"linkUrl", "name", "remark", "iconUrl", "id", "hasHead", "bannerPic", "bannerUrl",
                "bannerName", "indexPic", "title", "type", "isEdit", "typeId", "typeName", "pageRouter", "pageParams",
                "sourceLink", "realname", "recomStrength", "content_url", "newsId"}) {
            o.addProperty(k, "");
        }
        o.add("list", new JsonArray());
        return o;
    }

    private static JsonObject weather(Store st) {
        JsonObject w = st.seedObject("weather");
        LocalDate d = Api.today();
        JsonArray base = w.getAsJsonArray("baseTemp");
        JsonArray cond = w.getAsJsonArray("conditions");
        int doy = d.getDayOfYear();
        int temp = base.get(d.getMonthValue() - 1).getAsInt() + (Api.hash(d.toString()) % 5) - 2;
        JsonObject o = blankChild();
        o.addProperty("name", str(w, "name"));
        o.addProperty("remark", temp + "°");
        o.addProperty("title", cond.get(doy % cond.size()).getAsString());
        o.addProperty("id", "weather-" + d);
        JsonObject svc = st.service("403");
        if (svc != null) {
            o.addProperty("pageRouter", str(svc, "pageRouter"));
            o.addProperty("pageParams", str(svc, "pageParams"));
        }
        return o;
    }

    static List<String> hotWords(Store st, int n) {
        List<Map.Entry<String, JsonElement>> counted = new ArrayList<>(st.section("searchCounts").entrySet());
        counted.sort((a, b) -> Long.compare(b.getValue().getAsLong(), a.getValue().getAsLong()));
        Set<String> out = new LinkedHashSet<>();
        for (Map.Entry<String, JsonElement> e : counted) {
            if (e.getValue().getAsLong() >= 2 && out.size() < n / 2) out.add(e.getKey());
        }
        for (JsonElement e : st.seedArray("hotWords")) if (out.size() < n) out.add(e.getAsString());
        return new ArrayList<>(out);
    }

    private static List<JsonObject> recommend(Store st, JsonObject user, int n) {
        Set<String> mine = new LinkedHashSet<>();
        for (JsonObject s : myServices(st, user)) mine.add(str(s, "id"));
        JsonObject use = st.section("serviceUse");
        List<JsonObject> all = new ArrayList<>(st.services());
        List<JsonObject> order = new ArrayList<>(all);
        order.sort((a, b) -> {
            int c = Long.compare(num(use, str(b, "id"), 0), num(use, str(a, "id"), 0));
            return c != 0 ? c : Integer.compare(all.indexOf(a), all.indexOf(b));
        });
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : order) {
            if (out.size() >= n) break;
            if (!mine.contains(str(s, "id"))) out.add(s);
        }
        return out;
    }

    private static ReplacementServer.Reply homeData(Store st, JsonObject user) {
        JsonArray modules = new JsonArray();
        JsonObject mine = obj("moudleId", "m-my", "moudleName", "我的服务", "showName", "1",
                "iconUrl", BASE_TOKEN + "img/icon/module-my.png", "list", items(myServices(st, user)));
        modules.add(mine);
        for (JsonElement e : st.seedArray("homeModules")) {
            JsonObject m = e.getAsJsonObject();
            List<JsonObject> of = new ArrayList<>();
            for (JsonObject s : st.services()) if (str(s, "typeId").equals(str(m, "typeId"))) of.add(s);
            modules.add(obj("moudleId", str(m, "moudleId"), "moudleName", str(m, "moudleName"),
                    "showName", str(m, "showName"), "iconUrl", BASE_TOKEN + "img/icon/" + str(m, "moudleId") + ".png",
                    "list", items(of)));
        }
        return ok(obj("items", modules));
    }

    // ------------------------------------------------------------------ search

    private static String highlight(String text, String kw) {
        String esc = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String k = kw.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return k.isEmpty() ? esc : esc.replace(k, "<font color=\"#2F7BFF\">" + k + "</font>");
    }

    private static ReplacementServer.Reply globalSearch(Store st, ReplacementServer.Req r) {
        String kw = r.param("keyWord", "").trim();
        if (kw.isEmpty()) throw bad("请输入搜索关键词");
        if (kw.length() > 30) kw = kw.substring(0, 30);
        int page = Math.max(1, Api.intParam(r, "pageNumber", 0, 0, 10000));
        int size = Api.intParam(r, "pageSize", 10, 1, 50);
        String low = kw.toLowerCase(Locale.ROOT);
        if (page == 1) {
            JsonObject counts = st.section("searchCounts");
            counts.addProperty(kw, num(counts, kw, 0) + 1);
            st.changed();
        }
        JsonArray serviceHits = new JsonArray();
        for (JsonObject s : st.services()) {
            boolean hit = str(s, "name").toLowerCase(Locale.ROOT).contains(low) || str(s, "remark").contains(kw)
                    || str(s, "typeName").contains(kw);
            for (JsonElement k : s.getAsJsonArray("keywords")) {
                if (k.getAsString().contains(kw) || kw.contains(k.getAsString())) hit = true;
            }
            if (hit) {
                serviceHits.add(obj("id", str(s, "id"), "iconUrl", str(s, "iconUrl"), "name", highlight(str(s, "name"), kw),
                        "pageRouter", str(s, "pageRouter"), "pageParams", str(s, "pageParams"),
                        "realname", str(s, "realname"), "typeName", str(s, "typeName")));
            }
        }
        JsonArray groups = new JsonArray();
        if (serviceHits.size() > 0) groups.add(obj("typeName", "服务", "type", "200", "resultList", serviceHits));
        List<JsonObject> newsHits = new ArrayList<>();
        for (JsonObject n : st.newsList()) {
            if ("5".equals(str(n, "type"))) continue;
            if (str(n, "title").toLowerCase(Locale.ROOT).contains(low) || str(n, "desc").contains(kw)) newsHits.add(n);
        }
        JsonArray newsItems = new JsonArray();
        for (int i = (page - 1) * size; i < newsHits.size() && i < page * size; i++) newsItems.add(newsItem(st, newsHits.get(i)));
        return ok(obj("keyWord", kw, "esNoPaginationList", groups,
                "esPagination", obj("meta", Api.pageMeta(page, size, newsHits.size()), "items", newsItems)));
    }

    private static ReplacementServer.Reply guide(Store st, ReplacementServer.Req r, String defKind) {
        String kind = r.param("type", r.param("kind", r.param("themeType", defKind))).trim().toLowerCase(Locale.ROOT);
        switch (kind) {
            case "1": case "部门": case "department": case "ou": kind = "department"; break;
            case "2": case "主题": case "theme": kind = "theme"; break;
            case "3": case "公共服务": case "public": kind = "public"; break;
            default: throw bad("未知的分类: " + kind);
        }
        String keyword = r.param("keyword", r.param("keyWord", "")).trim();
        JsonArray groups = st.seedObject("guide").getAsJsonArray(kind);
        JsonArray out = new JsonArray();
        int tasks = 0;
        for (JsonElement e : groups) {
            JsonObject g = e.getAsJsonObject();
            JsonArray ts = new JsonArray();
            int i = 0;
            for (JsonElement t : g.getAsJsonArray("tasks")) {
                i++;
                String name = t.getAsString();
                if (!keyword.isEmpty() && !name.contains(keyword) && !str(g, "ouname").contains(keyword)) continue;
                ts.add(obj("taskCode", str(g, "oucode") + "-" + i, "taskName", name, "ouname", str(g, "ouname"),
                        "guideUrl", BASE_TOKEN + "h5/guide/" + str(g, "oucode") + "-" + i));
            }
            if (ts.size() == 0) continue;
            tasks += ts.size();
            out.add(obj("oucode", str(g, "oucode"), "ouname", str(g, "ouname"), "taskCount", ts.size(), "tasks", ts,
                    "itemType", 0));
        }
        String label = "department".equals(kind) ? "个部门" : "theme".equals(kind) ? "个主题" : "类公共服务";
        return ok(obj("code", "0", "kind", kind, "text", "共" + out.size() + label + "、" + tasks + "个事项", "oulist", out));
    }

    // ------------------------------------------------------------------ news

    private static ReplacementServer.Reply columns(Store st, boolean homeOnly) {
        JsonArray items = new JsonArray();
        for (JsonElement e : st.seedArray("newsColumns")) {
            JsonObject c = e.getAsJsonObject();
            if (homeOnly && !(c.has("home") && c.get("home").getAsBoolean())) continue;
            int count = 0;
            for (JsonObject n : st.newsList()) if (str(n, "column_id").equals(str(c, "column_id"))) count++;
            items.add(obj("column_id", str(c, "column_id"), "column_name", str(c, "column_name"),
                    "level", str(c, "level"), "news_count", count));
        }
        return ok(obj("items", items));
    }

    private static JsonObject column(Store st, String id) {
        for (JsonElement e : st.seedArray("newsColumns")) {
            if (str(e.getAsJsonObject(), "column_id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static ReplacementServer.Reply newsPage(Store st, ReplacementServer.Req r) {
        String colId = Api.required(r, "column_id", "栏目编号");
        if (column(st, colId) == null) throw bad("栏目不存在: " + colId);
        int offset = Api.intParam(r, "offset", 0, 0, 100000);
        int count = Api.intParam(r, "count", 20, 1, 50);
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject n : st.newsList()) if (str(n, "column_id").equals(colId)) news.add(n);
        JsonArray items = new JsonArray();
        if (offset == 0) {
            JsonObject banner = bannerItem(news);
            if (banner != null) items.add(banner);
        }
        for (int i = offset * count; i < news.size() && i < (offset + 1) * count; i++) items.add(newsItem(st, news.get(i)));
        // offset is the page index the app sends (0, 1, 2, ...); a page past the last one is empty.
        // meta counts pages from 1 like every other list (the app's PageInfo reads it so).
        return ok(obj("meta", Api.pageMeta(offset + 1, count, news.size()), "items", items));
    }

    private static ReplacementServer.Reply bannerList(Store st, ReplacementServer.Req r) {
        String colId = Api.required(r, "column_id", "栏目编号");
        if (column(st, colId) == null) throw bad("栏目不存在: " + colId);
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject n : st.newsList()) if (str(n, "column_id").equals(colId)) news.add(n);
        JsonArray items = new JsonArray();
        JsonObject banner = bannerItem(news);
        if (banner != null) items.add(banner);
        return ok(obj("meta", Api.pageMeta(0, Math.max(1, items.size()), items.size()), "items", items));
    }

    private static JsonObject bannerItem(List<JsonObject> news) {
        JsonArray banner = new JsonArray();
        for (JsonObject n : news) {
            if (!n.has("banner") || !n.get("banner").getAsBoolean()) continue;
            String id = str(n, "newsId");
            banner.add(obj("newsId", id, "title", str(n, "title"), "coverImgUrl", BASE_TOKEN + "img/banner/news-" + id + ".png",
                    "h5Url", BASE_TOKEN + "h5/news/" + id));
        }
        if (banner.size() == 0) return null;
        return obj("type", "1", "orientation", "", "shareUrl", "", "shareIcon", "", "shareTitle", "", "shareDesc", "",
                "banner", banner);
    }

    static JsonObject newsItem(Store st, JsonObject n) {
        String id = str(n, "newsId");
        String type = str(n, "type");
        String title = str(n, "title");
        String h5 = BASE_TOKEN + "h5/news/" + id;
        String cover = BASE_TOKEN + "img/news/" + id + ".png";
        String comments = String.valueOf(comments(st, id).size());
        JsonObject item = obj("type", type, "orientation", str(n, "orientation"), "shareUrl", h5, "shareIcon", cover,
                "shareTitle", title, "shareDesc", str(n, "desc"));
        switch (type) {
            case "3":
                item.add("threePicOneTitle", obj("title", title, "h5Url", h5, "newsId", id, "desc", str(n, "desc"),
                        "labelContent", str(n, "labelContent"), "labelColor", str(n, "labelColor"),
                        "coverImgArray", Api.el(List.of(cover, BASE_TOKEN + "img/news/" + id + "-2.png",
                                BASE_TOKEN + "img/news/" + id + "-3.png"))));
                break;
            case "4":
                item.add("oneTitleOneRecordVideo", obj("title", title, "coverImgUrl", cover, "h5Url", h5,
                        "durationStr", str(n, "durationStr"), "newsId", id, "commentCount", comments,
                        "dianzanCount", String.valueOf(collectCount(st, id)), "labelContent", str(n, "labelContent"),
                        "labelColor", str(n, "labelColor"), "hasZan", "0",
                        "videoUrl", BASE_TOKEN + "media/news-" + id + ".mp4",
                        "playCount", String.valueOf(num(st.section("counters"), "view:" + id, 0))));
                break;
            case "5":
                item.add("advertise", obj("title", title, "coverImgUrl", BASE_TOKEN + "img/banner/ad-news-" + id + ".png",
                        "h5Url", h5, "advertiseId", id, "labelContent", "广告", "labelColor", "999999"));
                break;
            case "6":
                item.add("liveVideo", obj("title", title, "coverImgUrl", cover, "h5Url", h5, "topicId", id,
                        "status", str(n, "status"), "desc1", str(n, "desc"), "desc2", str(n, "date")));
                break;
            case "7":
                // A special gathers the news named by its members into cards.
                JsonArray cards = new JsonArray();
                for (JsonElement m : arrOf(n, "members")) {
                    JsonObject c = st.news(m.getAsString());
                    if (c == null) continue;
                    String cid = str(c, "newsId");
                    cards.add(obj("contentId", cid, "title", str(c, "title"), "coverImgUrl", BASE_TOKEN + "img/news/" + cid + ".png",
                            "date", str(c, "date"), "h5Url", BASE_TOKEN + "h5/news/" + cid));
                }
                item.add("special", cards);
                break;
            default:
                item.add("onePicOneTitle", obj("title", title, "coverImgUrl", cover, "desc", str(n, "desc"), "h5Url", h5,
                        "labelColor", str(n, "labelColor"), "labelContent", str(n, "labelContent"), "newsId", id,
                        "date", str(n, "date"), "commentCount", comments));
        }
        return item;
    }

    static JsonArray comments(Store st, String newsId) {
        return arrOf(st.section("comments"), newsId);
    }

    private static int collectCount(Store st, String newsId) {
        int c = 0;
        for (Map.Entry<String, JsonElement> e : st.users().entrySet()) {
            if (Api.contains(arrOf(e.getValue().getAsJsonObject(), "collects"), newsId)) c++;
        }
        return c;
    }

    private static String newsId(Store st, ReplacementServer.Req r) {
        String id = Api.required(r, "newsId", "新闻编号");
        if (st.news(id) == null) throw Api.fail(Api.NOT_FOUND, "新闻不存在: " + id);
        return id;
    }

    private static ReplacementServer.Reply collect(Store st, ReplacementServer.Req r, boolean add) {
        JsonObject u = MemberApi.requireUser(st, r);
        String id = newsId(st, r);
        JsonArray c = arrOf(u, "collects");
        boolean has = Api.contains(c, id);
        if (add && !has) c.add(id);
        if (!add && has) {
            JsonArray n = new JsonArray();
            for (JsonElement e : c) if (!e.getAsString().equals(id)) n.add(e);
            u.add("collects", n);
        }
        st.changed();
        return ok(obj("newsId", id, "collected", add), add ? "收藏成功" : "已取消收藏");
    }
}
