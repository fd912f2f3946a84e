/* Part of the replacement backend server (see ReplacementServer): stands in for the app's real backend, which cannot be had. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static server.Api.arrOf;
import static server.Api.num;
import static server.Api.obj;
import static server.Api.objOf;
import static server.Api.str;

/**
 * Seed data (read-only, class-path resource server/seed.json) and runtime state (the data file:
 * users, tokens, SMS codes, per-user edits, uploads, logs, contracts). All access happens while
 * holding the Store's monitor; changes are written to the data file after each request.
 */
final class Store {
    final JsonObject seed;
    final JsonObject state;
    final File dataFile;
    final File uploadDir;
    private boolean dirty;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> serviceIndex = new HashMap<>();
    private final Map<String, JsonObject> newsIndex = new HashMap<>();

    Store(File dataFile) throws IOException {
        this.dataFile = dataFile.getAbsoluteFile();
        this.uploadDir = new File(this.dataFile.getParentFile(), this.dataFile.getName() + ".uploads");
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("server/seed.json")) {
            if (in == null) throw new IOException("class-path resource server/seed.json is missing");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (this.dataFile.isFile() && this.dataFile.length() > 0) {
            state = JsonParser.parseString(new String(Files.readAllBytes(this.dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } else {
            state = new JsonObject();
            state.addProperty("createdAt", Api.nowMillis());
            state.addProperty("seedNote", "runtime state of the replacement server; content comes from server/seed.json");
            dirty = true;
        }
        for (String k : new String[]{"users", "tokens", "refreshTokens", "sms", "socialPending", "contracts",
                "searchCounts", "serviceUse", "uploads", "comments", "counters"}) {
            objOf(state, k);
        }
        for (String k : new String[]{"eventLogs", "feedback", "cancellations"}) arrOf(state, k);
        if (!state.has("nextUserId")) state.addProperty("nextUserId", 10001);
        for (JsonElement e : seed.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            serviceIndex.put(str(s, "id"), s);
        }
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            newsIndex.put(str(n, "newsId"), n);
        }
        saveIfDirty();
    }

    void changed() {
        dirty = true;
    }

    void saveIfDirty() {
        if (!dirty) return;
        try {
            File parent = dataFile.getParentFile();
            if (parent != null) parent.mkdirs();
            File tmp = new File(dataFile.getPath() + ".tmp");
            Files.write(tmp.toPath(), ReplacementServer.GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            dirty = false;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    JsonObject users() { return state.getAsJsonObject("users"); }

    JsonObject section(String name) { return state.getAsJsonObject(name); }

    JsonArray seedArray(String k) { return seed.getAsJsonArray(k); }

    JsonObject seedObject(String k) { return seed.getAsJsonObject(k); }

    JsonObject service(String id) { return serviceIndex.get(id); }

    JsonObject news(String id) { return newsIndex.get(id); }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    long nextCounter(String name) {
        JsonObject c = section("counters");
        long v = num(c, name, 0) + 1;
        c.addProperty(name, v);
        changed();
        return v;
    }

    // ------------------------------------------------------------------ users

    JsonObject userById(String id) {
        JsonElement e = users().get(id);
        return e == null ? null : e.getAsJsonObject();
    }

    JsonObject userByMobile(String mobile) {
        for (Map.Entry<String, JsonElement> e : users().entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (mobile.equals(str(u, "mobile"))) return u;
        }
        return null;
    }

    JsonObject userBySocial(String type, String openId) {
        for (Map.Entry<String, JsonElement> e : users().entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            JsonObject s = u.has("socials") ? u.getAsJsonObject("socials").getAsJsonObject(type) : null;
            if (s != null && openId.equals(str(s, "openId"))) return u;
        }
        return null;
    }

    JsonObject userByIdCard(String idCard) {
        for (Map.Entry<String, JsonElement> e : users().entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (idCard.equals(str(u, "idCard"))) return u;
        }
        return null;
    }

    JsonObject createUser(String mobile, String inviteCode) {
        long idNum = num(state, "nextUserId", 10001);
        state.addProperty("nextUserId", idNum + 1);
        String id = String.valueOf(idNum);
        long now = Api.nowMillis();
        JsonObject u = obj("id", id, "mobile", mobile, "nickName", "用户" + mobile.substring(7),
                "avatar", ReplacementServer.BASE_TOKEN + "img/avatar/u" + id + ".png",
                "sex", "", "profession", "", "address", "", "email", "", "idCard", "", "realName", "",
                "faceAuthFlag", "0", "passwordHash", "", "salt", randomHex(8),
                "inviteCode", inviteCode == null ? "" : inviteCode, "createdAt", now);
        u.add("socials", new JsonObject());
        u.add("myServices", defaultMyServices());
        u.add("history", new JsonArray());
        u.add("collects", new JsonArray());
        u.add("messages", new JsonArray());
        u.add("offCodes", new JsonArray());
        users().add(id, u);
        issueOffCodes(u, now);
        addMessage(u, "欢迎加入", "您已使用手机号 " + Api.mask(mobile) + " 注册成功，完成实名认证后可使用电子证照等更多服务。",
                "/user/real/auth01", "");
        changed();
        return u;
    }

    JsonArray defaultMyServices() {
        return seedArray("defaultMyServices").deepCopy();
    }

    void deleteUser(JsonObject u) {
        String id = str(u, "id");
        users().remove(id);
        revokeTokens(id);
        section("contracts").remove(id);
        changed();
    }

    void addMessage(JsonObject u, String title, String content, String pageRouter, String pageParams) {
        JsonArray msgs = arrOf(u, "messages");
        msgs.add(obj("id", "m" + nextCounter("message"), "title", title, "content", content,
                "dateTime", Api.now(Api.MINUTE), "createdAt", Api.nowMillis(),
                "pageRouter", pageRouter, "pageParams", pageParams));
        changed();
    }

    private void issueOffCodes(JsonObject u, long now) {
        JsonArray codes = arrOf(u, "offCodes");
        for (JsonElement e : seedArray("offCodeProducts")) {
            JsonObject p = e.getAsJsonObject();
            long end = now + num(p, "validDays", 30) * 24L * 3600_000L;
            codes.add(obj("productId", str(p, "id"), "offCode", randomDigits(12), "issuedAt", now,
                    "endAt", end, "usedAt", 0));
        }
    }

    // ------------------------------------------------------------------ passwords

    String hashPassword(JsonObject u, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((str(u, "salt") + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    boolean hasPassword(JsonObject u) {
        return !str(u, "passwordHash").isEmpty();
    }

    boolean passwordMatches(JsonObject u, String password) {
        return hasPassword(u) && hashPassword(u, password).equals(str(u, "passwordHash"));
    }

    void setPassword(JsonObject u, String password) {
        u.addProperty("passwordHash", hashPassword(u, password));
        changed();
    }

    // ------------------------------------------------------------------ tokens

    JsonObject issueTokens(String userId) {
        long now = Api.nowMillis();
        purgeExpiredTokens(now);
        String access = "at" + randomHex(16);
        String refresh = "rt" + randomHex(16);
        section("tokens").add(access, obj("userId", userId, "refresh", refresh,
                "expiresAt", now + ReplacementServer.accessTokenLifetime()));
        section("refreshTokens").add(refresh, obj("userId", userId,
                "expiresAt", now + ReplacementServer.refreshTokenLifetime()));
        changed();
        return obj("accessToken", access, "refreshToken", refresh, "userId", userId,
                "expiresIn", ReplacementServer.accessTokenLifetime() / 1000);
    }

    /** The user of a valid access token, or null when the token is unknown or expired. */
    JsonObject userForAccessToken(String token) {
        JsonElement e = section("tokens").get(token);
        if (e == null) return null;
        JsonObject t = e.getAsJsonObject();
        if (num(t, "expiresAt", 0) <= Api.nowMillis()) return null;
        return userById(str(t, "userId"));
    }

    /** Exchanges a refresh token for a new pair; null when it is unknown, expired or its user is gone. */
    JsonObject refresh(String refreshToken) {
        JsonElement e = section("refreshTokens").get(refreshToken);
        if (e == null) return null;
        JsonObject t = e.getAsJsonObject();
        section("refreshTokens").remove(refreshToken);
        changed();
        String userId = str(t, "userId");
        if (num(t, "expiresAt", 0) <= Api.nowMillis() || userById(userId) == null) return null;
        for (Iterator<Map.Entry<String, JsonElement>> it = section("tokens").entrySet().iterator(); it.hasNext(); ) {
            if (refreshToken.equals(str(it.next().getValue().getAsJsonObject(), "refresh"))) it.remove();
        }
        return issueTokens(userId);
    }

    void revokeTokens(String userId) {
        for (String k : new String[]{"tokens", "refreshTokens"}) {
            section(k).entrySet().removeIf(en -> userId.equals(str(en.getValue().getAsJsonObject(), "userId")));
        }
        changed();
    }

    private void purgeExpiredTokens(long now) {
        for (String k : new String[]{"tokens", "refreshTokens"}) {
            // keep recently expired access tokens a day, so that they still answer "401" (not unknown)
            long grace = "tokens".equals(k) ? 24L * 3600_000L : 0;
            section(k).entrySet().removeIf(en -> num(en.getValue().getAsJsonObject(), "expiresAt", 0) + grace < now);
        }
    }

    // ------------------------------------------------------------------ SMS codes

    String lastSmsCode(String phone) {
        JsonElement e = section("sms").get(phone);
        return e == null ? null : str(e.getAsJsonObject(), "code", null);
    }

    /** Makes and "sends" a new code (printed to stdout). */
    String sendSms(String mobile) {
        long now = Api.nowMillis();
        JsonObject rec = section("sms").has(mobile) ? section("sms").getAsJsonObject(mobile) : null;
        if (rec != null) {
            long wait = num(rec, "sentAt", 0) + ReplacementServer.smsResendInterval() - now;
            if (wait > 0) {
                throw Api.fail(Api.SMS_TOO_OFTEN, "验证码发送过于频繁，请" + ((wait + 999) / 1000) + "秒后再试");
            }
        }
        String code = randomDigits(6);
        section("sms").add(mobile, obj("code", code, "sentAt", now,
                "expiresAt", now + ReplacementServer.smsCodeLifetime(), "failures", 0, "used", false));
        changed();
        System.out.println("[replacement-server] SMS to " + mobile + ": verification code " + code);
        return code;
    }

    /** Checks a code; wrong → "500", too many wrong or expired → "501"/"500". Consumes it on success. */
    void checkSms(String mobile, String code) {
        if (code == null || code.trim().isEmpty()) throw Api.bad("请输入验证码");
        JsonElement e = section("sms").get(mobile);
        if (e == null) throw Api.fail(Api.SMS_WRONG, "验证码错误，请先获取验证码");
        JsonObject rec = e.getAsJsonObject();
        if (rec.get("used").getAsBoolean()) throw Api.fail(Api.SMS_WRONG, "验证码已使用，请重新获取");
        if (num(rec, "failures", 0) >= 5) throw Api.fail(Api.SMS_TOO_MANY, "验证码错误次数过多，请重新获取");
        if (num(rec, "expiresAt", 0) < Api.nowMillis()) throw Api.fail(Api.SMS_WRONG, "验证码已过期，请重新获取");
        if (!str(rec, "code").equals(code.trim())) {
            long f = num(rec, "failures", 0) + 1;
            rec.addProperty("failures", f);
            changed();
            if (f >= 5) throw Api.fail(Api.SMS_TOO_MANY, "验证码错误次数过多，请重新获取");
            throw Api.fail(Api.SMS_WRONG, "验证码错误");
        }
        rec.addProperty("used", true);
        changed();
    }

    // ------------------------------------------------------------------ services

    List<JsonObject> services() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seedArray("services")) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> newsList() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seedArray("news")) out.add(e.getAsJsonObject());
        out.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        return out;
    }
}
