/* Part of the replacement backend server (see ReplacementServer): stands in for the app's real backend, which cannot be had. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import static server.Api.arrOf;
import static server.Api.bad;
import static server.Api.fail;
import static server.Api.num;
import static server.Api.obj;
import static server.Api.ok;
import static server.Api.str;
import static server.ReplacementServer.BASE_TOKEN;

/** Nearby services (map), licences, Me-tab lists, messages, codes and the ride-code account. */
final class LifeApi {
    private LifeApi() {
    }

    static final String TA = "general-entrance/thirdapp-center/app/";
    static final String MC = "general-entrance/member-center/app/";

    static void register(ReplacementServer s) {
        Store st = s.store;
        s.route(TA + "around/list", r -> aroundTypes(st));
        s.route(TA + "urbanManage/bikeStation1", r -> points(st, r, "bike"));
        s.route(TA + "urbanManage/carPark1", r -> points(st, r, "park"));
        s.route(TA + "urbanManage/publicToilets1", r -> points(st, r, "toilet"));
        s.route(TA + "donateBlood/place", r -> points(st, r, "blood"));
        s.routePrefix(TA + "around/points/", r -> points(st, r, r.path.substring((TA + "around/points/").length())));

        s.route(TA + "mine/mineList", r -> mineList(st, MemberApi.optUser(st, r)));
        s.route(TA + "mine/licensedetailList", r -> licenceList(st, r));
        s.route(TA + "pubSecurity/queryDzsfz", r -> idCard(st, r));
        s.route(TA + "pubSecurity/queryEJsz", r -> driveLicence(st, r));
        s.route(TA + "pubSecurity/queryEXsz", r -> vehicleLicence(st, r));

        s.route("general-entrance/content-center/comment/personInformation", r -> messages(st, r));
        s.route(MC + "offCode/getCodeListByType", r -> offCodes(st, r));
        s.route(MC + "offCode/verify", r -> verifyOffCode(st, r));

        s.route(TA + "busCode/userinfo", r -> busAccount(st, r));
        s.route(TA + "busCode/contractSign", r -> contractSign(st, r));
        s.route(TA + "busCode/contractQuery", r -> contractQuery(st, r));
        s.route(TA + "busCode/contractNotify", r -> contractNotify(st, r));
    }

    // ------------------------------------------------------------------ map

    private static ReplacementServer.Reply aroundTypes(Store st) {
        JsonArray items = new JsonArray();
        JsonObject points = st.seedObject("mapPoints");
        for (JsonElement e : st.seedArray("aroundTypes")) {
            JsonObject t = e.getAsJsonObject();
            int n = points.has(str(t, "type")) ? points.getAsJsonArray(str(t, "type")).size() : 0;
            items.add(obj("type", str(t, "type"), "title", str(t, "title"), "icon", str(t, "icon"),
                    "mapIcon", str(t, "mapIcon"), "url", BASE_TOKEN + str(t, "path"), "count", n));
        }
        return ok(obj("items", items));
    }

    static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8;
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static double coord(ReplacementServer.Req r, String name, double limit) {
        String v = r.param(name, "").trim();
        try {
            double d = Double.parseDouble(v);
            if (Double.isNaN(d) || Math.abs(d) > limit) throw new NumberFormatException();
            return d;
        } catch (NumberFormatException e) {
            throw bad("定位信息无效: " + name + "=" + v);
        }
    }

    /** Points of one type within radius (default 1500 m) of the sent position, nearest first. */
    private static ReplacementServer.Reply points(Store st, ReplacementServer.Req r, String type) {
        JsonObject all = st.seedObject("mapPoints");
        if (!all.has(type)) throw fail(Api.NOT_FOUND, "未知的服务类型: " + type);
        double lat = coord(r, "latitude", 90);
        double lng = coord(r, "longitude", 180);
        double radius = 1500;
        String rad = r.param("radius", "").trim();
        if (!rad.isEmpty()) {
            try {
                radius = Math.max(1, Math.min(50000, Double.parseDouble(rad)));
            } catch (NumberFormatException e) {
                throw bad("radius 无效");
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : all.getAsJsonArray(type)) {
            JsonObject p = e.getAsJsonObject();
            double d = distanceMetres(lat, lng, Double.parseDouble(str(p, "latitude")), Double.parseDouble(str(p, "longitude")));
            if (d > radius) continue;
            JsonObject item = p.deepCopy();
            item.addProperty("distance", String.valueOf(Math.max(1, Math.round(d))));
            item.addProperty("lat", str(p, "latitude"));
            item.addProperty("lng", str(p, "longitude"));
            item.addProperty("lon", str(p, "longitude"));
            item.addProperty("bmapy_bd", str(p, "latitude"));
            item.addProperty("bmapx_bd", str(p, "longitude"));
            if (!item.has("desc")) item.add("desc", new JsonArray());
            hits.add(item);
        }
        hits.sort((a, b) -> Long.compare(Long.parseLong(str(a, "distance")), Long.parseLong(str(b, "distance"))));
        JsonArray items = new JsonArray();
        for (JsonObject h : hits) if (items.size() < 30) items.add(h);
        return ok(obj("items", items, "radius", String.valueOf(Math.round(radius)), "total", hits.size()),
                hits.isEmpty() ? "附近无此服务点" : "成功");
    }

    // ------------------------------------------------------------------ Me tab and licences

    private static ReplacementServer.Reply mineList(Store st, JsonObject u) {
        JsonArray license = new JsonArray();
        if (u != null && !str(u, "idCard").isEmpty()) {
            license = licenceCards(st, u);
        } else {
            license.add(obj("icon", BASE_TOKEN + "img/icon/lic-id.png", "background", BASE_TOKEN + "img/banner/lic-id-bg.png",
                    "title", "电子证照", "subtitle", u == null ? "登录后查看" : "完成实名认证后查看",
                    "pageRouter", u == null ? "/user/login/cellphone" : "/user/real/auth01", "pageParams", ""));
        }
        JsonArray property = new JsonArray();
        for (JsonElement e : st.seedArray("propertyEntries")) {
            JsonObject p = e.getAsJsonObject();
            property.add(obj("icon", str(p, "icon"), "title", str(p, "title"), "pageRouter", str(p, "pageRouter"),
                    "pageParams", str(p, "pageParams")));
        }
        JsonArray mine = new JsonArray();
        for (JsonElement e : st.seedArray("mineActions")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if ("/user/real/auth01".equals(str(a, "pageRouter")) && u != null && "1".equals(str(u, "faceAuthFlag"))) {
                a.addProperty("title", "实名认证（已认证）");
            }
            if ("/user/msg/main".equals(str(a, "pageRouter")) && u != null) {
                a.addProperty("title", "消息中心（" + arrOf(u, "messages").size() + "）");
            }
            mine.add(a);
        }
        return ok(obj("license", license, "property", property, "mine", mine));
    }

    private static JsonArray licenceCards(Store st, JsonObject u) {
        JsonObject lic = st.seedObject("licences");
        String id = str(u, "idCard");
        JsonArray out = new JsonArray();
        JsonObject idc = lic.getAsJsonObject("idCard");
        out.add(card(idc, str(u, "realName"), id.substring(0, 3) + "***********" + id.substring(14)));
        JsonObject drive = lic.getAsJsonObject("drive");
        if (age(id) >= num(drive, "minAge", 18)) {
            out.add(card(drive, "准驾车型 " + str(drive, "class"), id.substring(0, 3) + "***********" + id.substring(14)));
            JsonObject v = vehicleData(st, u);
            out.add(card(lic.getAsJsonObject("vehicle"), str(v, "HPHM"), str(v, "CLLX")));
        }
        return out;
    }

    private static JsonObject card(JsonObject tpl, String title2, String subtitle) {
        return obj("icon", str(tpl, "icon"), "background", str(tpl, "background"), "title", str(tpl, "title"),
                "subtitle", title2 + " " + subtitle, "pageRouter", str(tpl, "pageRouter"), "pageParams", "");
    }

    private static long age(String id) {
        return java.time.temporal.ChronoUnit.YEARS.between(Api.birthOf(id), Api.today());
    }

    private static ReplacementServer.Reply licenceList(Store st, ReplacementServer.Req r) {
        JsonObject u = MemberApi.requireUser(st, r);
        if (str(u, "idCard").isEmpty()) throw fail(Api.NEED_REAL_NAME, "请先完成实名认证");
        return ok(obj("items", licenceCards(st, u)));
    }

    /** The caller's certified ID number, which must equal the sent idCard. */
    private static String ownIdCard(Store st, ReplacementServer.Req r, JsonObject u) {
        String own = str(u, "idCard");
        if (own.isEmpty()) throw fail(Api.NEED_REAL_NAME, "请先完成实名认证");
        String sent = r.param("idCard", "").trim().toUpperCase(Locale.ROOT);
        if (sent.isEmpty()) throw bad("请提供身份证号码");
        String problem = Api.idNumberProblem(sent);
        if (problem != null) throw bad(problem);
        if (!sent.equals(own)) throw fail(Api.CONFLICT, "证件号码与当前账号实名信息不一致");
        return own;
    }

    private static JsonObject region(Store st, String id) {
        JsonObject regions = st.seedObject("regions");
        for (int len : new int[]{6, 4, 2, 0}) {
            String k = id.substring(0, len);
            if (regions.has(k)) return regions.getAsJsonObject(k);
        }
        return obj("address", "户籍所在地%d号", "authority", "户籍所在地公安局");
    }

    private static ReplacementServer.Reply idCard(Store st, ReplacementServer.Req r) {
        JsonObject u = MemberApi.requireUser(st, r);
        JsonObject tpl = st.seedObject("licences").getAsJsonObject("idCard");
        String id = ownIdCard(st, r, u);
        LocalDate birth = Api.birthOf(id);
        String sex = Api.sexOf(id);
        long age = java.time.temporal.ChronoUnit.YEARS.between(birth, Api.today());
        JsonObject reg = region(st, id);
        LocalDate start = LocalDate.ofEpochDay(num(u, "certifiedAt", Api.nowMillis()) / 86_400_000L);
        long years = age < 16 ? 5 : age < 26 ? 10 : num(tpl, "validYears", 20);
        byte[] photo = Images.idPhoto(id, sex);
        JsonObject d = obj("ID", "dzsfz-" + str(u, "id"), "CITIZEN_NAME", str(u, "realName"), "CITIZEN_SEX", sex,
                "CITIZEN_NATION", str(tpl, "nation"), "CITIZEN_BIRTHDAY", birth.format(Api.DAY),
                "CITIZEN_ADDRESS", String.format(str(reg, "address"), 1 + Api.hash(id) % 200),
                "CITIZEN_IDCARD", id, "CITIZEN_AUTHORITY", str(reg, "authority"),
                "CITIZEN_VALID_START", start.format(Api.DAY), "CITIZEN_VALID_END", start.plusYears(years).format(Api.DAY),
                "USEFUL_LIFE", years + "年", "CITIZEN_PHOTO", Base64.getEncoder().encodeToString(photo));
        return ok(d, "查询成功");
    }

    private static ReplacementServer.Reply driveLicence(Store st, ReplacementServer.Req r) {
        JsonObject u = MemberApi.requireUser(st, r);
        String id = ownIdCard(st, r, u);
        JsonObject tpl = st.seedObject("licences").getAsJsonObject("drive");
        if (age(id) < num(tpl, "minAge", 18)) throw fail(Api.NOT_FOUND, "未查询到您的驾驶证信息");
        LocalDate birth = Api.birthOf(id);
        LocalDate first = birth.plusYears(Math.max(num(tpl, "minAge", 18), num(tpl, "firstIssueAge", 20)));
        if (first.isAfter(Api.today())) first = Api.today().minusMonths(1);
        // validity periods: 6 years, then 10 years, then long-term
        LocalDate from = first;
        LocalDate to = first.plusYears(6);
        if (!to.isAfter(Api.today())) {
            from = to;
            to = from.plusYears(10);
        }
        if (!to.isAfter(Api.today())) {
            from = to;
            to = LocalDate.MAX;
        }
        JsonObject reg = region(st, id);
        JsonObject d = obj("ID", "ejsz-" + str(u, "id"), "ZJHM", id, "XM", str(u, "realName"), "XB", Api.sexOf(id),
                "GJ", "中国", "CSRQ", birth.format(Api.DAY),
                "ZZ", String.format(str(reg, "address"), 1 + Api.hash(id) % 200), "ZJCX", str(tpl, "class"),
                "CCLZRQ", first.format(Api.DAY), "DABH", String.format("%012d", (Api.hash(id + "dabh") % 1_000_000_000L) * 7L % 1_000_000_000_000L),
                "YYQXQ", from.format(Api.DAY), "YYQXZ", to.equals(LocalDate.MAX) ? "长期" : to.format(Api.DAY),
                "ZJLX", "A", "XH", String.valueOf(1 + Api.hash(id) % 99), "URL", BASE_TOKEN + "h5/licence/drive");
        return ok(d, "查询成功");
    }

    private static JsonObject vehicleData(Store st, JsonObject u) {
        JsonObject tpl = st.seedObject("licences").getAsJsonObject("vehicle");
        String id = str(u, "idCard");
        int h = Api.hash(id + "vehicle");
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ";
        String plate = str(tpl, "platePrefix") + letters.charAt(h % letters.length()) + String.format("%04d", h % 10000);
        JsonArray models = tpl.getAsJsonArray("models");
        JsonArray brands = tpl.getAsJsonArray("brands");
        LocalDate reg = Api.birthOf(id).plusYears(Math.max(22, 22 + h % 10));
        if (reg.isAfter(Api.today())) reg = Api.today().minusMonths(2);
        return obj("HPHM", plate, "CLLX", models.get(h % models.size()).getAsString(),
                "CLPP", brands.get((h / 7) % brands.size()).getAsString(), "SYR", str(u, "realName"),
                "ZCRQ", reg.format(Api.DAY), "FZRQ", reg.format(Api.DAY),
                "CLSBDH", "LSV" + String.format("%014d", (long) h * 31L % 100_000_000_000_000L),
                "SYXZ", "非营运", "ID", "exsz-" + str(u, "id"));
    }

    private static ReplacementServer.Reply vehicleLicence(Store st, ReplacementServer.Req r) {
        JsonObject u = MemberApi.requireUser(st, r);
        String id = ownIdCard(st, r, u);
        if (age(id) < 18) throw fail(Api.NOT_FOUND, "未查询到您名下的机动车");
        return ok(vehicleData(st, u), "查询成功");
    }

    // ------------------------------------------------------------------ messages and codes

    private static ReplacementServer.Reply messages(Store st, ReplacementServer.Req r) {
        String type = r.param("type", "1").trim();
        int page = Math.max(1, Api.intParam(r, "pageNumber", 0, 0, 100000));
        int size = Api.intParam(r, "pageSize", 10, 1, 50);
        List<JsonObject> all = new ArrayList<>();
        if ("0".equals(type)) {
            JsonObject u = MemberApi.requireUser(st, r);
            for (JsonElement e : arrOf(u, "messages")) all.add(0, e.getAsJsonObject());
        } else if ("1".equals(type) || "2".equals(type)) {
            for (JsonElement e : st.seedObject("messages").getAsJsonArray("1".equals(type) ? "system" : "push")) {
                all.add(e.getAsJsonObject());
            }
            all.sort((a, b) -> str(b, "dateTime").compareTo(str(a, "dateTime")));
        } else {
            throw bad("未知的消息类型: " + type);
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            JsonObject m = all.get(i);
            items.add(obj("id", str(m, "id"), "title", str(m, "title"), "content", str(m, "content"),
                    "dateTime", str(m, "dateTime"), "pageRouter", str(m, "pageRouter"), "pageParams", str(m, "pageParams")));
        }
        return ok(obj("meta", Api.pageMeta(page, size, all.size()), "items", items));
    }

    private static ReplacementServer.Reply offCodes(Store st, ReplacementServer.Req r) {
        JsonObject u = MemberApi.requireUser(st, r);
        String type = r.param("type", "all").trim();
        if (!type.equals("noUse") && !type.equals("used") && !type.equals("all")) throw bad("未知的券码类型: " + type);
        long now = Api.nowMillis();
        JsonArray items = new JsonArray();
        for (JsonElement e : arrOf(u, "offCodes")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject p = product(st, str(c, "productId"));
            if (p == null) continue;
            boolean used = num(c, "usedAt", 0) > 0;
            boolean expired = !used && num(c, "endAt", 0) < now;
            String state = used ? "1" : expired ? "2" : "0";
            if (type.equals("noUse") && !state.equals("0")) continue;
            if (type.equals("used") && state.equals("0")) continue;
            items.add(obj("offCode", str(c, "offCode"), "offCodeCls", str(p, "offCodeCls"),
                    "productsName", str(p, "productsName"), "productsImgUrl", str(p, "productsImgUrl"),
                    "endDate", Api.at(num(c, "endAt", 0), Api.DAY), "useState", state,
                    "useStateStr", used ? "已使用" : expired ? "已过期" : "未使用",
                    "usedTime", used ? Api.at(num(c, "usedAt", 0), Api.MINUTE) : ""));
        }
        return ok(obj("items", items, "type", type));
    }

    private static JsonObject product(Store st, String id) {
        for (JsonElement e : st.seedArray("offCodeProducts")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Merchant side of a code: marks an unused, unexpired code used. */
    private static ReplacementServer.Reply verifyOffCode(Store st, ReplacementServer.Req r) {
        String code = Api.required(r, "offCode", "券码");
        for (java.util.Map.Entry<String, JsonElement> ue : st.users().entrySet()) {
            for (JsonElement e : arrOf(ue.getValue().getAsJsonObject(), "offCodes")) {
                JsonObject c = e.getAsJsonObject();
                if (!str(c, "offCode").equals(code)) continue;
                if (num(c, "usedAt", 0) > 0) throw bad("该券码已使用");
                if (num(c, "endAt", 0) < Api.nowMillis()) throw bad("该券码已过期");
                c.addProperty("usedAt", Api.nowMillis());
                JsonObject p = product(st, str(c, "productId"));
                st.addMessage(ue.getValue().getAsJsonObject(), "券码已核销", "您的“" + str(p, "productsName") + "”已核销。", "/offCode/main", "");
                st.changed();
                return ok(obj("offCode", code, "useState", "1"), "核销成功");
            }
        }
        throw fail(Api.NOT_FOUND, "券码不存在");
    }

    // ------------------------------------------------------------------ ride code

    private static JsonObject contract(Store st, JsonObject u) {
        JsonObject all = st.section("contracts");
        String uid = str(u, "id");
        if (!all.has(uid)) {
            JsonObject rc = st.seedObject("rideCode");
            all.add(uid, obj("acctId", "BA" + uid + st.randomDigits(4),
                    "cardNo", str(rc, "cardPrefix") + String.format("%012d", Long.parseLong(uid)),
                    "contractState", "", "externalContractNo", "", "signChannel", "", "createdAt", Api.nowMillis()));
            st.changed();
        }
        return all.getAsJsonObject(uid);
    }

    private static JsonObject payReply(JsonObject c, String code, String msg) {
        long ts = Api.nowMillis();
        JsonObject d = obj("code", code, "msg", msg, "timestamp", String.valueOf(ts));
        d.addProperty("sign", Integer.toHexString(Api.hash(code + str(c, "cardNo") + ts)));
        return d;
    }

    private static ReplacementServer.Reply busAccount(Store st, ReplacementServer.Req r) {
        JsonObject u = MemberApi.requireUser(st, r);
        JsonObject c = contract(st, u);
        boolean signed = "1001".equals(str(c, "contractState"));
        JsonObject d = payReply(c, Api.PAY_OK, "Success");
        d.addProperty("acctId", str(c, "acctId"));
        d.addProperty("cardNo", str(c, "cardNo"));
        d.addProperty("isSign", signed ? "1" : "0");
        d.addProperty("signChannel", str(c, "signChannel"));
        if (signed) d.addProperty("qrCode", "RC" + str(c, "cardNo") + (Api.nowMillis() / 30000));
        return ok(d, "成功");
    }

    private static ReplacementServer.Reply contractSign(Store st, ReplacementServer.Req r) {
        JsonObject u = MemberApi.requireUser(st, r);
        JsonObject c = contract(st, u);
        String channel = r.param("signChannel", "").trim().toLowerCase(Locale.ROOT);
        if (!str(c, "acctId").equals(r.param("acctId", "")) || !str(c, "cardNo").equals(r.param("cardNo", ""))) {
            JsonObject d = payReply(c, Api.PAY_FAIL, "Business Failed");
            d.addProperty("subCode", "ACCOUNT_MISMATCH");
            d.addProperty("subMsg", "乘车码账户信息不一致，请重新进入");
            return ok(d, "成功");
        }
        if (!channel.equals("alipay") && !channel.equals("wechat")) {
            JsonObject d = payReply(c, Api.PAY_FAIL, "Business Failed");
            d.addProperty("subCode", "INVALID_CHANNEL");
            d.addProperty("subMsg", "不支持的签约渠道");
            return ok(d, "成功");
        }
        if ("1001".equals(str(c, "contractState"))) {
            JsonObject d = payReply(c, Api.PAY_FAIL, "Business Failed");
            d.addProperty("subCode", "ALREADY_SIGNED");
            d.addProperty("subMsg", "已开通免密支付，无需重复签约");
            d.addProperty("externalContractNo", str(c, "externalContractNo"));
            return ok(d, "成功");
        }
        String ext = "EC" + Api.now(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + st.randomDigits(6);
        c.addProperty("externalContractNo", ext);
        c.addProperty("signChannel", channel);
        c.addProperty("contractState", "1000");
        c.addProperty("signRequestedAt", Api.nowMillis());
        st.changed();
        String notify = r.base + "general-entrance/thirdapp-center/app/busCode/contractNotify";
        JsonObject rc = st.seedObject("rideCode");
        String signParam;
        if (channel.equals("alipay")) {
            String q = "external_agreement_no=" + ext + "&card_no=" + str(c, "cardNo") + "&product_code=GENERAL_WITHHOLDING"
                    + "&notify_url=" + notify;
            signParam = "alipays://platformapi/startapp?appId=" + str(rc, "alipayAppId") + "&sign_params="
                    + URLEncoder.encode(q, StandardCharsets.UTF_8);
        } else {
            signParam = "plan_id=" + str(rc, "wechatPlanId") + "&contract_code=" + ext + "&request_serial=" + Api.nowMillis()
                    + "&contract_display_account=" + Api.mask(str(u, "mobile")) + "&notify_url=" + notify;
        }
        JsonObject d = payReply(c, Api.PAY_OK, "Success");
        d.addProperty("subCode", "");
        d.addProperty("subMsg", "");
        d.addProperty("externalContractNo", ext);
        d.addProperty("signParam", signParam);
        return ok(d, "成功");
    }

    private static ReplacementServer.Reply contractQuery(Store st, ReplacementServer.Req r) {
        JsonObject u = MemberApi.requireUser(st, r);
        JsonObject c = contract(st, u);
        String ext = r.param("externalContractNo", "");
        if (ext.isEmpty() || !ext.equals(str(c, "externalContractNo")) || !str(c, "cardNo").equals(r.param("cardNo", ""))) {
            JsonObject d = payReply(c, Api.PAY_FAIL, "协议不存在");
            d.addProperty("contractState", "");
            return ok(d, "成功");
        }
        JsonObject d = payReply(c, Api.PAY_OK, "Success");
        for (String k : new String[]{"cardNo", "externalContractNo", "contractState", "signChannel"}) d.addProperty(k, str(c, k));
        d.addProperty("internalContractNo", "IC" + Integer.toHexString(Api.hash(ext)));
        d.addProperty("signMode", "1");
        d.addProperty("contractSignedTime", num(c, "signedAt", 0) > 0 ? Api.at(num(c, "signedAt", 0), Api.SECOND) : "");
        d.addProperty("contractValidTime", num(c, "signedAt", 0) > 0 ? Api.at(num(c, "signedAt", 0), Api.SECOND) : "");
        d.addProperty("contractInvalidTime", "");
        d.addProperty("contractUnsignedTime", num(c, "unsignedAt", 0) > 0 ? Api.at(num(c, "unsignedAt", 0), Api.SECOND) : "");
        return ok(d, "成功");
    }

    /**
     * The payment platform's contract notification (what a real payment app would cause after the
     * user signs). The app never calls it; the payment stand-in answers unpaid, so the contract
     * stays "1000" (to sign) unless something posts here.
     */
    private static ReplacementServer.Reply contractNotify(Store st, ReplacementServer.Req r) {
        String ext = Api.required(r, "externalContractNo", "协议号");
        String state = r.param("contractState", "1001").trim();
        if (!state.matches("100[0-4]")) throw bad("contractState 无效");
        for (java.util.Map.Entry<String, JsonElement> e : st.section("contracts").entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            if (!ext.equals(str(c, "externalContractNo"))) continue;
            c.addProperty("contractState", state);
            if ("1001".equals(state)) c.addProperty("signedAt", Api.nowMillis());
            if ("1003".equals(state)) c.addProperty("unsignedAt", Api.nowMillis());
            st.changed();
            return ok(obj("externalContractNo", ext, "contractState", state), "已受理");
        }
        throw fail(Api.NOT_FOUND, "协议不存在");
    }
}
