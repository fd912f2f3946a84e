/* Part of the replacement backend server (see ReplacementServer): stands in for the app's real backend, which cannot be had. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Collection;

/** Reply envelope, error codes and small helpers shared by the endpoint classes. */
final class Api {
    private Api() {
    }

    static final String OK = "200";
    /** Wrong SMS code (the app's lock screen toasts 验证错误 for it). */
    static final String SMS_WRONG = "500";
    /** Too many wrong SMS codes. */
    static final String SMS_TOO_MANY = "501";
    /** Too many SMS sends in a short time. */
    static final String SMS_TOO_OFTEN = "502";
    static final String BAD_REQUEST = "400";
    /** Access token unknown or expired: the app's TokenInteceptor refreshes and retries. */
    static final String TOKEN_EXPIRED = "401";
    /** No access token sent on a call that needs a user. */
    static final String NOT_LOGGED_IN = "403";
    static final String NOT_FOUND = "404";
    static final String CONFLICT = "409";
    /** The user must pass real-name certification first. */
    static final String NEED_REAL_NAME = "412";
    /** Refresh token no longer valid: the app logs out and opens the login page. */
    static final String REFRESH_INVALID = "210011";
    /** Inner success code of the ride-code (payment platform style) replies. */
    static final String PAY_OK = "10000";
    static final String PAY_FAIL = "40004";

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        final JsonElement data;

        ApiError(String code, String msg) {
            this(code, msg, null);
        }

        ApiError(String code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    static JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg == null ? "" : msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static ReplacementServer.Reply ok(JsonElement data, String msg) {
        return ReplacementServer.Reply.json(200, envelope(OK, msg, data));
    }

    static ReplacementServer.Reply ok(JsonElement data) {
        return ok(data, "成功");
    }

    static ApiError fail(String code, String msg) {
        return new ApiError(code, msg);
    }

    static ApiError bad(String msg) {
        return new ApiError(BAD_REQUEST, msg);
    }

    // ------------------------------------------------------------------ JSON building

    /** obj("k1", v1, "k2", v2, ...) with String/Number/Boolean/JsonElement/Collection values. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return ReplacementServer.GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String k) {
        return str(o, k, "");
    }

    static String str(JsonObject o, String k, String def) {
        if (o == null) return def;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    static long num(JsonObject o, String k, long def) {
        if (o == null) return def;
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? def : e.getAsLong();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static JsonObject objOf(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonObject()) {
            JsonObject n = new JsonObject();
            o.add(k, n);
            return n;
        }
        return e.getAsJsonObject();
    }

    static JsonArray arrOf(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            JsonArray n = new JsonArray();
            o.add(k, n);
            return n;
        }
        return e.getAsJsonArray();
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (e.isJsonPrimitive() && e.getAsString().equals(v)) return true;
        return false;
    }

    static JsonObject pageMeta(int current, int perPage, int total) {
        int pages = perPage <= 0 ? 0 : (total + perPage - 1) / perPage;
        return obj("current_page", current, "page_count", pages, "per_page", perPage, "total_count", total);
    }

    static int intParam(ReplacementServer.Req r, String name, int def, int min, int max) {
        String v = r.param(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            int n = Integer.parseInt(v.trim());
            return Math.max(min, Math.min(max, n));
        } catch (NumberFormatException e) {
            throw bad("参数 " + name + " 不是数字");
        }
    }

    static String required(ReplacementServer.Req r, String name, String what) {
        String v = r.param(name);
        if (v == null || v.trim().isEmpty()) throw bad("请输入" + what);
        return v.trim();
    }

    // ------------------------------------------------------------------ time

    /**
     * Wall-clock time. Read through java.time rather than System.currentTimeMillis(), which
     * Robolectric redirects to its paused test clock when this class runs inside a test sandbox.
     */
    static long nowMillis() {
        return java.time.Instant.now().toEpochMilli();
    }

    static String now(DateTimeFormatter f) {
        return LocalDateTime.now(ZONE).format(f);
    }

    static String at(long millis, DateTimeFormatter f) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZONE).format(f);
    }

    static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    static LocalDate day(String s, LocalDate def) {
        try {
            return LocalDate.parse(s.trim().substring(0, 10), DAY);
        } catch (RuntimeException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ validation

    static boolean isMobile(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    static String mobile(ReplacementServer.Req r, String name) {
        String m = r.param(name);
        m = m == null ? "" : m.replace(" ", "").trim();
        if (m.isEmpty()) throw bad("请输入手机号");
        if (!isMobile(m)) throw bad("请输入正确的手机号");
        return m;
    }

    static String mask(String mobile) {
        return mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    static void checkPassword(String p) {
        if (p == null || p.length() < 6 || p.length() > 20) throw bad("密码长度应为6-20位");
        if (p.contains(" ")) throw bad("密码不能包含空格");
    }

    /**
     * Checks a resident ID number (GB 11643): 17 digits plus a check character from the mod-11
     * weighted sum, a valid birth date not in the future, and a plausible region code. Returns
     * null when valid, else the reason.
     */
    static String idNumberProblem(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) return "身份证号码应为18位";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if (checks.charAt(sum % 11) != id.charAt(17)) return "身份证号码校验位错误";
        char region = id.charAt(0);
        if (region < '1' || region > '9') return "身份证号码地区码错误";
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(today()) || birth.getYear() < 1900) return "身份证号码出生日期错误";
        } catch (DateTimeParseException e) {
            return "身份证号码出生日期错误";
        }
        return null;
    }

    static LocalDate birthOf(String id) {
        return LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
    }

    static String sexOf(String id) {
        return (id.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    static boolean isChineseName(String n) {
        return n != null && n.matches("[\\u4e00-\\u9fa5·]{2,20}");
    }

    static int hash(String s) {
        return s == null ? 0 : (s.hashCode() & 0x7fffffff);
    }
}
