/* Part of the replacement backend server (see ReplacementServer): stands in for the app's real backend, which cannot be had. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static server.Api.obj;
import static server.Api.str;

/** Everything that is not a JSON API: web pages, generated images, uploads, the APK and media. */
final class Pages {
    private Pages() {
    }

    static ReplacementServer.Reply serve(ReplacementServer s, ReplacementServer.Req r) throws IOException {
        Store st = s.store;
        String p = r.path;
        boolean get = "GET".equals(r.method) || "HEAD".equals(r.method);
        if (p.startsWith("general-entrance/") || p.startsWith("zongrukou/")) {
            return ReplacementServer.Reply.json(404, Api.envelope(Api.NOT_FOUND, "接口不存在: " + p, null));
        }
        if (get && (p.isEmpty() || p.equals("index.html") || p.equals("suzhou/live/"))) {
            return ReplacementServer.Reply.html(200, ROOT_PAGE);
        }
        if (get && p.startsWith("img/") && p.endsWith(".png")) {
            String[] parts = p.substring(4, p.length() - 4).split("/", 2);
            byte[] img = parts.length == 2 && !parts[1].contains("/") ? Images.forPath(parts[0], parts[1]) : null;
            if (img != null) return cached(ReplacementServer.Reply.bytes("image/png", img));
        }
        if (get && p.startsWith("uploads/")) {
            String name = p.substring(8);
            synchronized (st) {
                JsonElement meta = st.section("uploads").get(name);
                File f = new File(st.uploadDir, name);
                if (meta != null && !name.contains("/") && !name.contains("..") && f.isFile()) {
                    return cached(ReplacementServer.Reply.bytes(str(meta.getAsJsonObject(), "contentType", "image/png"),
                            Files.readAllBytes(f.toPath())));
                }
            }
        }
        if (get && p.startsWith("download/")) {
            JsonObject app = st.seedObject("app");
            if (p.substring(9).equals(str(app, "apkName"))) {
                ReplacementServer.Reply reply = ReplacementServer.Reply.bytes("application/vnd.android.package-archive",
                        Images.apk(str(app, "apkName"), str(app, "latestVersion")));
                reply.headers.put("Content-Disposition", "attachment; filename=\"" + str(app, "apkName") + "\"");
                return reply;
            }
        }
        if (get && p.startsWith("media/") && p.endsWith(".mp4")) {
            return ReplacementServer.Reply.bytes("video/mp4", Images.mp4());
        }
        if (get && p.startsWith("h5/news/")) {
            synchronized (st) {
                JsonObject n = st.news(p.substring(8));
                if (n != null) {
                    String id = str(n, "newsId");
                    st.nextCounter("view:" + id);
                    st.saveIfDirty();
                    return ReplacementServer.Reply.html(200, newsPage(st, n));
                }
            }
        }
        if (get && p.startsWith("h5/service/")) {
            JsonObject svc = st.service(p.substring(11));
            if (svc != null) {
                return ReplacementServer.Reply.html(200, page(str(svc, "name"),
                        "<p class=\"sub\">" + esc(str(svc, "typeName")) + "</p><p>" + esc(str(svc, "remark")) + "</p>"
                                + "<p>本服务由城市服务平台提供。" + ("1".equals(str(svc, "realname")) ? "使用前需完成实名认证。" : "") + "</p>"));
            }
        }
        if ("POST".equals(r.method) && (p.equals("h5/feedback") || p.equals("h5/complaints"))) {
            String content = r.param("content", "").trim();
            if (content.isEmpty()) {
                return ReplacementServer.Reply.html(400, page("提交失败", "<p>请填写内容后再提交。</p><p><a href=\"/#/" +
                        (p.endsWith("feedback") ? "feedback" : "complaints") + "\">返回</a></p>"));
            }
            synchronized (st) {
                Api.arrOf(st.state, "feedback").add(obj("kind", p.substring(3), "type", r.param("type", ""),
                        "content", content.length() > 1000 ? content.substring(0, 1000) : content,
                        "contact", r.param("contact", ""), "at", Api.now(Api.SECOND)));
                st.changed();
                st.saveIfDirty();
                int n = Api.arrOf(st.state, "feedback").size();
                return ReplacementServer.Reply.html(200, page("提交成功",
                        "<p>感谢您的" + (p.endsWith("feedback") ? "反馈" : "投诉") + "，我们会尽快处理。</p><p class=\"sub\">受理编号：FB"
                                + String.format("%06d", n) + "</p>"));
            }
        }
        if (get) {
            String last = p.replaceAll("/+$", "");
            last = last.contains("/") ? last.substring(last.lastIndexOf('/') + 1) : last;
            if (last.contains(".") && !last.endsWith(".html") && !last.endsWith(".htm")) {
                return ReplacementServer.Reply.html(404, page("未找到", "<p>文件不存在：" + esc(p) + "</p>"));
            }
            String title = last.replaceAll("\\.html?$", "");
            return ReplacementServer.Reply.html(200, page(title.isEmpty() ? "页面" : title,
                    "<p>页面：/" + esc(p) + "</p><p>本页由替代后端提供。</p>"));
        }
        return ReplacementServer.Reply.json(404, Api.envelope(Api.NOT_FOUND, "接口不存在: " + p, null));
    }

    private static ReplacementServer.Reply cached(ReplacementServer.Reply r) {
        r.headers.put("Cache-Control", "max-age=86400");
        return r;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + STYLE + "</head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String newsPage(Store st, JsonObject n) {
        String id = str(n, "newsId");
        StringBuilder b = new StringBuilder();
        b.append("<p class=\"sub\">").append(esc(str(n, "date"))).append(" · 阅读 ")
                .append(Api.num(st.section("counters"), "view:" + id, 0)).append(" · 评论 ")
                .append(ContentApi.comments(st, id).size()).append("</p>");
        b.append("<img src=\"").append(ReplacementServer.BASE_TOKEN).append("img/news/").append(id).append(".png\" alt=\"\">");
        for (JsonElement e : n.getAsJsonArray("body")) b.append("<p>").append(esc(e.getAsString())).append("</p>");
        return page(str(n, "title"), b.toString());
    }

    private static final String STYLE = "<style>body{font-family:sans-serif;margin:16px;color:#333;line-height:1.6}"
            + "h1{font-size:20px}.sub{color:#999;font-size:13px}img{max-width:100%}section{display:block}"
            + "textarea,input{width:100%;box-sizing:border-box;margin:6px 0;padding:8px}"
            + "button{width:100%;padding:10px;background:#2F7BFF;color:#fff;border:0;border-radius:4px}</style>";

    /** The page at "/" (and the news comment list's "/suzhou/live/"): its sections are chosen by the hash route the app opens (#/agreement-policy?type=1 etc.). */
    static final String ROOT_PAGE = """
            <!DOCTYPE html><html lang="zh-CN"><head><meta charset="utf-8">
            <meta name="viewport" content="width=device-width,initial-scale=1"><title>服务协议与说明</title>
            <style>body{font-family:sans-serif;margin:16px;color:#333;line-height:1.6}h1{font-size:20px}
            .js section{display:none}.js section.on{display:block}.sub{color:#999;font-size:13px}
            textarea,input{width:100%;box-sizing:border-box;margin:6px 0;padding:8px}
            button{width:100%;padding:10px;background:#2F7BFF;color:#fff;border:0;border-radius:4px}</style></head>
            <body><h1 id="title">服务协议与说明</h1>
            <section id="agreement" data-title="用户服务协议"><h2>用户服务协议</h2>
            <p>欢迎使用本应用。您在注册、登录和使用本应用提供的城市服务前，应当阅读并同意本协议。</p>
            <p>一、账号：您可使用手机号注册账号，并对账号下的行为负责。请妥善保管密码与验证码。</p>
            <p>二、服务：本应用汇集政务、交通、生活等城市服务，部分服务需完成实名认证后使用。</p>
            <p>三、规范：您不得利用本应用从事违法违规活动，不得干扰服务的正常运行。</p>
            <p>四、变更与终止：您可以在“设置—账号与安全”中注销账号，注销后数据将被删除且不可恢复。</p></section>
            <section id="privacy" data-title="隐私政策"><h2>隐私政策</h2>
            <p>我们重视您的个人信息保护。本政策说明我们收集哪些信息、如何使用以及您享有的权利。</p>
            <p>一、收集的信息：手机号（注册登录）、身份信息（实名认证，仅用于核验）、位置信息（身边服务，经您授权）、设备与使用日志（改进服务）。</p>
            <p>二、信息的使用：仅用于提供和改进本应用的服务，不会出售您的个人信息。</p>
            <p>三、您的权利：您可以查询、更正个人资料，撤回授权，或注销账号。</p></section>
            <section id="func-intro" data-title="功能介绍"><h2>功能介绍</h2>
            <ul><li>首页：常用服务、城市资讯与个性化推荐，可编辑“我的服务”。</li><li>资讯：本地新闻与专题，支持频道管理。</li>
            <li>身边：地图上查找公共自行车、停车场、公共厕所等服务点。</li><li>我的：电子证照、乘车码、券码与消息中心。</li></ul></section>
            <section id="feedback" data-title="意见反馈"><h2>意见反馈</h2>
            <form method="post" action="/h5/feedback"><input type="hidden" name="type" value="feedback">
            <textarea name="content" rows="6" placeholder="请描述您的问题或建议"></textarea>
            <input name="contact" placeholder="联系方式（选填）"><button type="submit">提交</button></form></section>
            <section id="complaints" data-title="投诉"><h2>投诉</h2>
            <form method="post" action="/h5/complaints"><input name="type" placeholder="投诉对象">
            <textarea name="content" rows="6" placeholder="请描述投诉内容"></textarea>
            <input name="contact" placeholder="联系方式（选填）"><button type="submit">提交</button></form></section>
            <section id="cancellation" data-title="账号注销"><h2>账号注销</h2>
            <p>注销后，您的账号信息、证照、券码和消息将被删除且不可恢复。</p><p class="sub" id="cause"></p>
            <button id="cancelBtn" type="button">确认注销</button><p id="cancelResult"></p></section>
            <section id="wgcomment" data-title="评论"><h2>评论</h2><div id="comments">暂无评论</div></section>
            <script>
            (function(){
              document.body.className='js';
              function query(s){var o={};(s||'').split('&').forEach(function(kv){if(!kv)return;var i=kv.indexOf('=');
                o[decodeURIComponent(i<0?kv:kv.substring(0,i))]=decodeURIComponent(i<0?'':kv.substring(i+1));});return o;}
              function route(){
                var h=location.hash.replace(/^#\\/?/,''),name=h.split('?')[0],q=query(h.split('?')[1]);
                if(name==='agreement-policy'){name=q.type==='2'?'privacy':'agreement';}
                var sec=document.getElementById(name)||document.getElementById('agreement');
                [].forEach.call(document.querySelectorAll('section'),function(s){s.className=(s===sec?'on':'');});
                document.title=sec.getAttribute('data-title');document.getElementById('title').textContent=document.title;
                if(sec.id==='cancellation')initCancel();
                if(sec.id==='wgcomment')loadComments(q.newsId);
              }
              function initCancel(){
                var b=window.LogOffJsBridge;
                if(b&&b.getCancelCause){document.getElementById('cause').textContent='注销原因：'+(b.getCancelCause()||'');}
                document.getElementById('cancelBtn').onclick=function(){
                  var native=null;for(var k in window){try{if(window[k]&&typeof window[k].nativePostRquest==='function'){native=window[k];break;}}catch(e){}}
                  var params=JSON.stringify({cancelType:(b&&b.getCancelType?b.getCancelType():'')||'',cancelCause:(b&&b.getCancelCause?b.getCancelCause():'')||''});
                  window.__cancelDone=function(res){var ok=false;try{ok=JSON.parse(typeof res==='string'?res:res.res).code==='200';}catch(e){}
                    document.getElementById('cancelResult').textContent=ok?'账号已注销':'注销失败，请稍后再试';
                    if(ok&&b&&b.onLogOffSuccess)b.onLogOffSuccess();};
                  ['nativePostRquestCallback','nativePostCallback','onNativePostResult','jsPostCallback'].forEach(function(n){window[n]=function(d){
                    try{var o=typeof d==='string'?JSON.parse(d):d;window.__cancelDone(o.res||o);}catch(e){window.__cancelDone(d);}};});
                  if(native){native.nativePostRquest('cancel',location.origin+'/general-entrance/member-center/app/member/cancel',params);}
                  else{document.getElementById('cancelResult').textContent='请在应用内完成注销';}
                };
              }
              function loadComments(id){
                if(!id)return;fetch('/general-entrance/content-center/comment/list?newsId='+encodeURIComponent(id)).then(function(r){return r.json();})
                .then(function(j){var items=(j.data&&j.data.items)||[];if(!items.length)return;
                  document.getElementById('comments').innerHTML=items.map(function(c){return '<p><b>'+c.nickName.replace(/</g,'&lt;')+'</b> '
                    +c.time+'<br>'+c.content.replace(/</g,'&lt;')+'</p>';}).join('');});
              }
              window.addEventListener('hashchange',route);route();
            })();
            </script></body></html>
            """;
}
