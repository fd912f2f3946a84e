/* Part of the replacement backend server (see ReplacementServer): stands in for the app's real backend, which cannot be had. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Locale;

import static server.Api.arrOf;
import static server.Api.bad;
import static server.Api.fail;
import static server.Api.obj;
import static server.Api.ok;
import static server.Api.str;

/** Member centre: SMS codes, register/login, tokens, profile, avatar, passwords, phone, social, real name. */
final class MemberApi {
    private MemberApi() {
    }

    static final String MC = "general-entrance/member-center/app/";
    static final String PUB = "general-entrance/thirdapp-center/app/pubSecurity/";
    /** socialType values the app sends. */
    static final String WECHAT = "1";
    static final String QQ = "2";

    static void register(ReplacementServer s) {
        Store st = s.store;
        s.route(MC + "common/captcha/sms/send", r -> {
            String m = Api.mobile(r, "mobile");
            st.sendSms(m);
            return ok(obj("mobile", Api.mask(m), "expiresIn", ReplacementServer.smsCodeLifetime() / 1000), "验证码已发送");
        });
        s.route(MC + "member/sms/tel/check", r -> {
            String m = Api.mobile(r, "mobile");
            st.checkSms(m, r.param("code"));
            return ok(obj("mobile", Api.mask(m), "verified", true), "验证成功");
        });
        s.route(MC + "auth/sms/regist", r -> {
            String m = Api.mobile(r, "mobile");
            if (st.userByMobile(m) != null) throw bad("该手机号已注册，请直接登录");
            st.checkSms(m, r.param("code"));
            JsonObject u = st.createUser(m, r.param("inviteCode"));
            return ok(st.issueTokens(str(u, "id")), "注册成功");
        });
        s.route(MC + "auth/sms/login", r -> {
            String m = Api.mobile(r, "mobile");
            JsonObject u = st.userByMobile(m);
            if (u == null) throw bad("该手机号尚未注册，请先注册");
            st.checkSms(m, r.param("code"));
            return ok(st.issueTokens(str(u, "id")), "登录成功");
        });
        s.route(MC + "login", r -> {
            String name = Api.required(r, "username", "手机号");
            String pwd = Api.required(r, "password", "密码");
            JsonObject u = st.userByMobile(name.replace(" ", ""));
            if (u != null && !st.hasPassword(u)) throw bad("该账号尚未设置密码，请使用验证码登录");
            if (u == null || !st.passwordMatches(u, pwd)) throw bad("手机号或密码错误");
            return ok(st.issueTokens(str(u, "id")), "登录成功");
        });
        s.route(MC + "auth/token/refresh", r -> {
            String rt = r.param("refreshToken", "").trim();
            JsonObject pair = rt.isEmpty() ? null : st.refresh(rt);
            if (pair == null) throw fail(Api.REFRESH_INVALID, "登录已失效，请重新登录");
            return ok(pair, "刷新成功");
        });
        s.route(MC + "member/info", r -> ok(userInfo(requireUser(st, r)), "获取成功"));
        s.route(MC + "member/existsUser", r -> {
            String m = Api.mobile(r, "mobile");
            return ok(obj("alreadyExists", st.userByMobile(m) != null, "mobile", Api.mask(m)));
        });
        s.route(MC + "settings/orig/data", r -> ok(obj(
                "professions", st.seedArray("careers").deepCopy(),
                "cancelCauses", st.seedArray("cancelCauses").deepCopy())));
        s.route(MC + "member/edit", r -> editMember(st, r));
        s.route(MC + "member/img/upload", r -> upload(st, r));
        s.route(MC + "member/sms/pass/reset", r -> {
            String m = Api.mobile(r, "mobile");
            String pwd = r.param("password", "");
            Api.checkPassword(pwd);
            JsonObject u = st.userByMobile(m);
            if (u == null) throw bad("该手机号尚未注册");
            st.checkSms(m, r.param("code"));
            boolean had = st.hasPassword(u);
            st.setPassword(u, pwd);
            st.addMessage(u, had ? "密码已重置" : "密码已设置", "您已通过短信验证" + (had ? "重置" : "设置") + "登录密码。", "", "");
            return ok(obj("passSetFlag", "1"), had ? "密码重置成功" : "密码设置成功");
        });
        s.route(MC + "member/pass/reset", r -> {
            JsonObject u = requireUser(st, r);
            String ori = r.param("oriPassword", "");
            String neu = r.param("newPassword", "");
            if (!st.hasPassword(u)) throw bad("您尚未设置密码，请通过短信验证设置密码");
            if (!st.passwordMatches(u, ori)) throw bad("原密码错误");
            Api.checkPassword(neu);
            if (ori.equals(neu)) throw bad("新密码不能与原密码相同");
            st.setPassword(u, neu);
            st.addMessage(u, "密码已修改", "您的登录密码已修改，如非本人操作请及时联系客服。", "", "");
            return ok(obj("passSetFlag", "1"), "密码修改成功");
        });
        s.route(MC + "member/sms/tel/reset", r -> {
            JsonObject u = requireUser(st, r);
            String m = Api.mobile(r, "mobile");
            if (m.equals(str(u, "mobile"))) throw bad("新手机号不能与当前手机号相同");
            if (st.userByMobile(m) != null) throw bad("该手机号已被其他账号使用");
            st.checkSms(m, r.param("code"));
            String old = str(u, "mobile");
            u.addProperty("mobile", m);
            st.addMessage(u, "手机号已更换", "您的账号手机号已由 " + Api.mask(old) + " 更换为 " + Api.mask(m) + "。", "", "");
            st.changed();
            return ok(obj("mobile", m), "手机号更换成功");
        });
        s.route(MC + "social/qq/callback", r -> {
            String openId = r.param("openId", "").trim();
            if (openId.startsWith("qq:")) openId = openId.substring(3);
            if (openId.isEmpty()) throw bad("QQ授权失败，缺少openId");
            return socialLogin(st, QQ, openId, r.param("username", ""), r.param("avatar", ""));
        });
        s.route(MC + "social/wechat/callback", r -> {
            String code = r.param("code", "").trim();
            if (code.isEmpty()) throw bad("微信授权失败，缺少code");
            // The sign-in stand-in hands over an opaque code carrying the openid: "wx:<openid>"
            // (optionally "wx:<openid>:<nickname>"); any other code is taken as the openid itself.
            String openId = code;
            String nick = "";
            if (code.startsWith("wx:") || code.startsWith("wechat:")) {
                String[] p = code.substring(code.indexOf(':') + 1).split(":", 2);
                openId = p[0];
                nick = p.length > 1 ? p[1] : "";
            }
            if (openId.isEmpty()) throw bad("微信授权失败，code无效");
            return socialLogin(st, WECHAT, openId, nick.isEmpty() ? "微信用户" + openId.substring(Math.max(0, openId.length() - 4)) : nick, "");
        });
        s.route(MC + "auth/sms/relate", r -> {
            String m = Api.mobile(r, "mobile");
            String type = r.param("socialType", "");
            String socialId = r.param("socialId", "");
            if (!WECHAT.equals(type) && !QQ.equals(type)) throw bad("不支持的第三方账号类型");
            JsonElement pe = st.section("socialPending").get(socialId);
            if (pe == null) throw bad("第三方授权已失效，请重新授权");
            JsonObject pending = pe.getAsJsonObject();
            if (!type.equals(str(pending, "type"))) throw bad("第三方账号类型不一致");
            String openId = str(pending, "openId");
            if (st.userBySocial(type, openId) != null) throw bad("该" + typeName(type) + "账号已绑定其他手机号");
            JsonObject u = st.userByMobile(m);
            if (u != null && u.getAsJsonObject("socials").has(type)) throw bad("该手机号已绑定其他" + typeName(type) + "账号");
            st.checkSms(m, r.param("code"));
            boolean created = u == null;
            if (created) {
                u = st.createUser(m, r.param("inviteCode"));
                if (!str(pending, "nickName").isEmpty()) u.addProperty("nickName", str(pending, "nickName"));
                if (!str(pending, "avatar").isEmpty()) u.addProperty("avatar", str(pending, "avatar"));
            }
            bindSocial(st, u, type, pending);
            st.section("socialPending").remove(socialId);
            st.changed();
            return ok(st.issueTokens(str(u, "id")), created ? "注册并绑定成功" : "绑定成功");
        });
        s.route(MC + "member/social/unbind", r -> {
            JsonObject u = requireUser(st, r);
            String type = r.param("socialType", "");
            if (!WECHAT.equals(type) && !QQ.equals(type)) throw bad("不支持的第三方账号类型");
            JsonObject socials = u.getAsJsonObject("socials");
            if (!socials.has(type)) throw bad("尚未绑定" + typeName(type) + "账号");
            socials.remove(type);
            st.addMessage(u, "解除绑定", "您已解除" + typeName(type) + "账号绑定。", "", "");
            st.changed();
            return ok(obj("socialType", type), "解绑成功");
        });
        s.route(MC + "member/cancel", r -> {
            JsonObject u = requireUser(st, r);
            String cause = r.param("cancelCause", r.param("cause", ""));
            String causeType = r.param("cancelType", r.param("code", ""));
            arrOf(st.state, "cancellations").add(obj("userId", str(u, "id"), "mobile", Api.mask(str(u, "mobile")),
                    "cancelType", causeType, "cancelCause", cause, "at", Api.now(Api.SECOND)));
            st.deleteUser(u);
            return ok(obj("cancelled", true), "账号已注销");
        });

        s.route(PUB + "certification", r -> {
            JsonObject u = requireUser(st, r);
            return ok(certify(st, u, r.param("sfzmhm", ""), r.param("xm", ""), null), "核验完成");
        });
        s.route(PUB + "personCertification", r -> {
            JsonObject u = requireUser(st, r);
            String photo = r.param("photo", "");
            return ok(certify(st, u, r.param("sfzmhm", ""), r.param("xm", ""), photo), "核验完成");
        });
        s.route(PUB + "loseFace", r -> {
            JsonObject u = requireUser(st, r);
            if (str(u, "idCard").isEmpty()) throw fail(Api.NEED_REAL_NAME, "请先完成实名认证");
            String problem = photoProblem(r.param("photo", ""));
            JsonObject d = problem == null ? verdict("0", "人脸核验通过") : verdict("1", problem);
            if (problem == null) {
                u.addProperty("lastFaceCheckAt", Api.nowMillis());
                st.changed();
            }
            return ok(d, "核验完成");
        });
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject requireUser(Store st, ReplacementServer.Req r) {
        String t = r.header("accessToken");
        if (t == null || t.trim().isEmpty()) throw fail(Api.NOT_LOGGED_IN, "请先登录");
        return userOrExpired(st, t.trim());
    }

    /** The caller, or null when no token was sent; an unknown/expired token still answers "401". */
    static JsonObject optUser(Store st, ReplacementServer.Req r) {
        String t = r.header("accessToken");
        if (t == null || t.trim().isEmpty()) return null;
        return userOrExpired(st, t.trim());
    }

    private static JsonObject userOrExpired(Store st, String token) {
        JsonObject u = st.userForAccessToken(token);
        if (u == null) throw fail(Api.TOKEN_EXPIRED, "登录已过期，请重新登录");
        return u;
    }

    static String typeName(String type) {
        return QQ.equals(type) ? "QQ" : "微信";
    }

    static JsonObject userInfo(JsonObject u) {
        JsonObject socials = u.getAsJsonObject("socials");
        JsonObject qq = socials.has(QQ) ? socials.getAsJsonObject(QQ) : null;
        JsonObject wx = socials.has(WECHAT) ? socials.getAsJsonObject(WECHAT) : null;
        String sex = str(u, "sex");
        String idCard = str(u, "idCard");
        return obj("id", str(u, "id"), "mobile", str(u, "mobile"), "nickName", str(u, "nickName"),
                "avatar", str(u, "avatar"), "sex", "0".equals(sex) ? "男" : "1".equals(sex) ? "女" : "",
                "sexCode", sex, "profession", str(u, "profession"), "address", str(u, "address"),
                "email", str(u, "email"), "idCard", idCard, "realName", str(u, "realName"),
                "passSetFlag", str(u, "passwordHash").isEmpty() ? "0" : "1",
                "faceAuthFlag", str(u, "faceAuthFlag", "0"),
                "authPass", "1".equals(str(u, "faceAuthFlag")),
                "realNameFlag", idCard.isEmpty() ? "0" : "1",
                "qqName", qq == null ? "" : str(qq, "name"), "wechatName", wx == null ? "" : str(wx, "name"),
                "bindQQ", qq != null, "bindWeChat", wx != null,
                "inviteCode", str(u, "inviteCode"),
                "registerTime", Api.at(Api.num(u, "createdAt", 0), Api.SECOND));
    }

    private static ReplacementServer.Reply socialLogin(Store st, String type, String openId, String nick, String avatar) {
        JsonObject u = st.userBySocial(type, openId);
        String socialId = type + ":" + openId;
        if (u != null) {
            JsonObject d = st.issueTokens(str(u, "id"));
            d.addProperty("related", true);
            d.addProperty("socialId", socialId);
            return ok(d, "登录成功");
        }
        st.section("socialPending").add(socialId, obj("type", type, "openId", openId, "nickName", nick,
                "avatar", avatar, "at", Api.nowMillis()));
        st.changed();
        return ok(obj("related", false, "socialId", socialId, "accessToken", "", "refreshToken", ""),
                "请绑定手机号");
    }

    private static void bindSocial(Store st, JsonObject u, String type, JsonObject pending) {
        String name = str(pending, "nickName");
        u.getAsJsonObject("socials").add(type, obj("openId", str(pending, "openId"),
                "name", name.isEmpty() ? typeName(type) + "用户" : name, "at", Api.nowMillis()));
        st.addMessage(u, "绑定成功", "您已绑定" + typeName(type) + "账号，可使用" + typeName(type) + "快捷登录。", "", "");
        st.changed();
    }

    private static ReplacementServer.Reply editMember(Store st, ReplacementServer.Req r) {
        JsonObject u = requireUser(st, r);
        int changed = 0;
        String nick = r.param("nickName");
        if (nick != null) {
            nick = nick.trim();
            if (nick.isEmpty() || nick.length() > 20) throw bad("昵称长度应为1-20个字符");
            u.addProperty("nickName", nick);
            changed++;
        }
        String avatar = r.param("avatar");
        if (avatar != null) {
            if (!avatar.startsWith("http://") && !avatar.startsWith("https://")) throw bad("头像地址无效");
            u.addProperty("avatar", avatar.startsWith(r.base) ? ReplacementServer.BASE_TOKEN + avatar.substring(r.base.length()) : avatar);
            changed++;
        }
        String sex = r.param("sex");
        if (sex != null) {
            sex = "男".equals(sex) ? "0" : "女".equals(sex) ? "1" : sex;
            if (!"0".equals(sex) && !"1".equals(sex)) throw bad("性别无效");
            u.addProperty("sex", sex);
            changed++;
        }
        String profession = r.param("profession");
        if (profession != null) {
            boolean known = profession.isEmpty();
            for (JsonElement e : st.seedArray("careers")) {
                if (str(e.getAsJsonObject(), "name").equals(profession)) known = true;
            }
            if (!known) throw bad("职业不在可选范围内");
            u.addProperty("profession", profession);
            changed++;
        }
        String address = r.param("address");
        if (address != null) {
            if (address.length() > 100) throw bad("地址不能超过100个字符");
            u.addProperty("address", address.trim());
            changed++;
        }
        String invite = r.param("inviteCode");
        if (invite != null && !invite.isEmpty()) {
            if (!str(u, "inviteCode").isEmpty()) throw bad("已填写过邀请码");
            u.addProperty("inviteCode", invite);
            changed++;
        }
        if (changed == 0) throw bad("没有需要修改的内容");
        st.changed();
        return ok(userInfo(u), "修改成功");
    }

    private static ReplacementServer.Reply upload(Store st, ReplacementServer.Req r) throws IOException {
        JsonObject u = requireUser(st, r);
        ReplacementServer.Req.Part file = null;
        for (ReplacementServer.Req.Part p : r.parts) {
            if (p.fileName != null && ("file".equals(p.name) || file == null)) file = p;
        }
        if (file == null || file.data.length == 0) throw bad("请选择要上传的图片");
        if (file.data.length > 5 * 1024 * 1024) throw bad("图片不能超过5MB");
        String ext = imageExt(file.data);
        if (ext == null) throw bad("只支持PNG、JPEG、GIF或WEBP图片");
        if (!st.uploadDir.isDirectory() && !st.uploadDir.mkdirs()) throw new IOException("cannot create " + st.uploadDir);
        String name = "u" + str(u, "id") + "-" + st.randomHex(6) + "." + ext;
        Files.write(new File(st.uploadDir, name).toPath(), file.data);
        st.section("uploads").add(name, obj("userId", str(u, "id"), "size", file.data.length,
                "contentType", "image/" + ("jpg".equals(ext) ? "jpeg" : ext), "originalName", file.fileName,
                "at", Api.nowMillis()));
        st.changed();
        return ok(Api.el(ReplacementServer.BASE_TOKEN + "uploads/" + name), "上传成功");
    }

    static String imageExt(byte[] d) {
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "png";
        if (d.length > 3 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) return "jpg";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "gif";
        if (d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F' && d[8] == 'W' && d[9] == 'E') return "webp";
        return null;
    }

    static String photoProblem(String base64) {
        if (base64 == null || base64.trim().isEmpty()) return "未获取到人脸照片";
        String b = base64.trim();
        int comma = b.indexOf(',');
        if (b.startsWith("data:") && comma > 0) b = b.substring(comma + 1);
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(b);
        } catch (IllegalArgumentException e) {
            return "人脸照片格式错误";
        }
        if (imageExt(data) == null) return "人脸照片不是有效图片";
        if (data.length < 256) return "人脸照片过小，请重新采集";
        return null;
    }

    static JsonObject verdict(String code, String msg) {
        return obj("code", code, "msg", msg, "response", obj("code", code, "msg", msg));
    }

    /** Real-name check (name + ID number form/checksum, not used by another account) and, with a photo, face check. */
    private static JsonObject certify(Store st, JsonObject u, String idRaw, String nameRaw, String photo) {
        String id = idRaw.trim().toUpperCase(Locale.ROOT);
        String name = nameRaw.trim();
        if (!Api.isChineseName(name)) return verdict("1", "姓名格式不正确");
        String problem = Api.idNumberProblem(id);
        if (problem != null) return verdict("1", problem);
        JsonObject other = st.userByIdCard(id);
        if (other != null && !str(other, "id").equals(str(u, "id"))) return verdict("2", "该身份证已被其他账号认证");
        String cur = str(u, "idCard");
        if (!cur.isEmpty() && !cur.equals(id)) return verdict("3", "当前账号已认证其他身份信息");
        if (!cur.isEmpty() && !str(u, "realName").equals(name)) return verdict("1", "姓名与已认证信息不一致");
        if (photo != null) {
            String pp = photoProblem(photo);
            if (pp != null) return verdict("4", pp);
        }
        if (photo != null && cur.isEmpty()) { // bound only once the face check passes
            u.addProperty("idCard", id);
            u.addProperty("realName", name);
            u.addProperty("certifiedAt", Api.nowMillis());
        }
        if (photo != null && !"1".equals(str(u, "faceAuthFlag"))) {
            u.addProperty("faceAuthFlag", "1");
            u.addProperty("faceAuthAt", Api.nowMillis());
            st.addMessage(u, "实名认证成功", "您已完成实名认证，可在“我的证照”查看电子证照。", "/property/list", "");
        }
        st.changed();
        JsonObject d = verdict("0", photo == null ? "身份信息核验一致" : "人脸核验通过");
        d.addProperty("name", name);
        d.addProperty("idCard", id.substring(0, 4) + "**********" + id.substring(14));
        return d;
    }
}
