// Stand-in for the app's API server (which cannot be had), written for this project.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import server.Store.User;

/**
 * The web pages the app opens in its WebView: the login form (a right password sets the ticket
 * cookie and goes to the success page), the password and profile forms and the VIP page (they
 * know the user by the ticket cookie; a saved edit goes to the data file's EditSuccessUrl, the
 * address the app watches for), and the plain pages of data.json ("Pages", opened as /Page/Name).
 */
final class WebPages {

    static void handle(ApiServer s, HttpExchange x, String path) throws IOException {
        boolean post = "POST".equalsIgnoreCase(x.getRequestMethod());
        Map<String, String> form = post ? ApiServer.form(ApiServer.body(x)) : Map.of();
        Store d = s.store;
        synchronized (d) {
            User me = s.userOf(ticket(x));
            switch (path) {
                case "/account/login":
                    login(s, x, post, form);
                    return;
                case "/account/success":
                    html(x, "登录成功", "<p>登录成功</p>");
                    return;
                case "/account/password":
                    password(d, x, me, post, form);
                    return;
                case "/account/profile":
                    profile(d, x, me, post, form);
                    return;
                case "/account/vip":
                    vip(x, me);
                    return;
                default:
                    break;
            }
            for (Map.Entry<String, com.google.gson.JsonElement> page : d.Pages.entrySet()) {
                if (path.equals("/page/" + page.getKey().toLowerCase(java.util.Locale.ROOT))) {
                    JsonObject p = page.getValue().getAsJsonObject();
                    html(x, p.get("Title").getAsString(), "<p>" + esc(p.get("Body").getAsString()) + "</p>");
                    return;
                }
            }
            ApiServer.send(x, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void login(ApiServer s, HttpExchange x, boolean post, Map<String, String> form) throws IOException {
        String error = "";
        if (post) {
            User user = s.store.Users.stream().filter(u -> u.Password != null && u.Account.equals(form.get("Account"))
                    && u.Password.equals(form.get("Password"))).findFirst().orElse(null);
            if (user != null) {
                x.getResponseHeaders().add("Set-Cookie", ApiServer.TICKET_COOKIE + "=" + s.newTicket(user) + "; Path=/");
                redirect(x, s.store.base + "/Account/Success");
                return;
            }
            error = "账号或密码错误";
        }
        html(x, "登录", error(error) + "<form method=\"post\" action=\"/Account/Login\">"
                + field("账号", "Account", "text", form.getOrDefault("Account", ""))
                + field("密码", "Password", "password", "") + "<button type=\"submit\">登录</button></form>"
                + "<p>其他方式：<button onclick=\"MaijiApp.ThirdLogin('weixin')\">微信</button>"
                + "<button onclick=\"MaijiApp.ThirdLogin('qq')\">QQ</button>"
                + "<button onclick=\"MaijiApp.ThirdLogin('weibo')\">微博</button></p><p id=\"third\"></p>"
                + "<script>var Maiji={Login:{Third:{ClientReturn:function(app,data){"
                + "document.getElementById('third').textContent='暂不支持第三方登录';}}}};</script>");
    }

    private static void password(Store d, HttpExchange x, User me, boolean post, Map<String, String> form) throws IOException {
        if (me == null) {
            html(x, "修改密码", "<p>请先登录</p>");
            return;
        }
        String error = "";
        if (post) {
            String fresh = form.getOrDefault("NewPassword", "");
            if (!me.Password.equals(form.get("OldPassword"))) {
                error = "原密码错误";
            } else if (fresh.length() < 6) {
                error = "新密码至少 6 位";
            } else {
                me.Password = fresh;
                redirect(x, d.EditSuccessUrl);
                return;
            }
        }
        html(x, "修改密码", error(error) + "<form method=\"post\" action=\"/Account/Password\">"
                + field("原密码", "OldPassword", "password", "") + field("新密码", "NewPassword", "password", "")
                + "<button type=\"submit\">保存</button></form>");
    }

    private static void profile(Store d, HttpExchange x, User me, boolean post, Map<String, String> form) throws IOException {
        if (me == null) {
            html(x, "编辑资料", "<p>请先登录</p>");
            return;
        }
        String error = "";
        if (post) {
            if (form.getOrDefault("NickName", "").trim().isEmpty()) {
                error = "昵称不能为空";
            } else {
                me.NickName = form.get("NickName").trim();
                me.Gender = form.getOrDefault("Gender", me.Gender);
                me.Description = form.getOrDefault("Description", me.Description);
                redirect(x, d.EditSuccessUrl);
                return;
            }
        }
        html(x, "编辑资料", error(error) + "<form method=\"post\" action=\"/Account/Profile\">"
                + field("昵称", "NickName", "text", me.NickName) + field("性别", "Gender", "text", me.Gender)
                + field("简介", "Description", "text", me.Description) + "<button type=\"submit\">保存</button></form>");
    }

    /** Payment runs through the app's bridge (MaijiApp.ThirdPay); the level changes only on the server. */
    private static void vip(HttpExchange x, User me) throws IOException {
        if (me == null) {
            html(x, "VIP会员", "<p>请先登录</p>");
        } else if ("Normal".equals(me.Vip)) {
            String order = "subject=VIP&out_trade_no=vip-" + me.Id + "-" + System.currentTimeMillis();
            html(x, "VIP会员", "<p>开通 VIP，阅读全部 VIP 章节</p>"
                    + "<button onclick=\"MaijiApp.ThirdPay('Alipay','" + order + "')\">支付宝开通</button>");
        } else {
            html(x, "VIP会员", "<p>您已是会员（" + esc(me.Vip) + "）</p>");
        }
    }

    /** The ticket from the cookie named TokenCookieName, or a bare cookie value. */
    private static String ticket(HttpExchange x) {
        String bare = null;
        for (String header : x.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String item : header.split(";")) {
                int eq = item.indexOf('=');
                if (eq < 0) {
                    bare = item.trim();
                } else if (item.substring(0, eq).trim().equals(ApiServer.TICKET_COOKIE)) {
                    return item.substring(eq + 1).trim();
                }
            }
        }
        return bare;
    }

    private static String field(String label, String name, String type, String value) {
        return "<p><label>" + label + " <input type=\"" + type + "\" name=\"" + name + "\" value=\""
                + esc(value == null ? "" : value) + "\"></label></p>";
    }

    private static String error(String error) {
        return error.isEmpty() ? "" : "<p class=\"error\">" + error + "</p>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void redirect(HttpExchange x, String url) throws IOException {
        x.getResponseHeaders().set("Location", url);
        ApiServer.send(x, 302, "text/plain", new byte[0]);
    }

    private static void html(HttpExchange x, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1>" + body + "</body></html>";
        ApiServer.send(x, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
