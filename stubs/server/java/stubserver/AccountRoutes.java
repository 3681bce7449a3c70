package stubserver;

import org.json.JSONObject;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;

/** The account backend: verify codes, register, login, password, profile, logout, the update check. */
class AccountRoutes {

    static void register(StubServer s) {
        final Store st = s.store;
        s.on("POST", ".*/api/getverify", r -> {
            String tel = r.p("tel", "");
            if (!tel.matches("1\\d{10}")) {
                return reply(0, "手机号格式不正确", null);
            }
            st.newCode(tel);
            return reply(1, "验证码已发送", null);
        });
        s.on("POST", ".*/api/register", r -> {
            String tel = r.p("tel", "");
            if (!checkCode(st, tel, r.p("verify"))) {
                return reply(0, "验证码错误", null);
            }
            if (st.byPhone(tel) != null) {
                return reply(0, "该手机号已注册", null);
            }
            if (r.p("password", "").length() < 6) {
                return reply(0, "密码格式不正确", null);
            }
            return reply(1, "注册成功", st.addUser(tel, r.p("password"), "用户" + tel.substring(7)).json());
        });
        s.on("POST", ".*/api/login", r -> {
            Store.User u = st.byPhone(r.p("tel", ""));
            if (u == null || !u.password.equals(r.p("password"))) {
                return reply(0, "账号或密码错误", null);
            }
            st.renew(u);
            return reply(1, "登录成功", u.json());
        });
        s.on("POST", ".*/api/forgotpassword", r -> {
            Store.User u = st.byPhone(r.p("tel", ""));
            if (u == null) {
                return reply(0, "该手机号未注册", null);
            }
            if (!checkCode(st, u.phone, r.p("verify"))) {
                return reply(0, "验证码错误", null);
            }
            u.password = r.p("password");
            return reply(1, "密码已重置", null);
        });
        s.on("POST", ".*/api/resetpassword", r -> {
            Store.User u = st.auth(r.p("uid"), r.p("remember_token"));
            if (u == null) {
                return reply(0, "请先登录", null);
            }
            if (!checkCode(st, u.phone, r.p("verify"))) {
                return reply(0, "验证码错误", null);
            }
            u.password = r.p("new_password");
            return reply(1, "密码修改成功", null);
        });
        s.on("POST", ".*/api/logout", r -> {
            Store.User u = st.auth(r.p("uid"), r.p("remember_token"));
            if (u == null) {
                return reply(0, "请先登录", null);
            }
            st.renew(u);
            return reply(1, "已退出登录", null);
        });
        s.on("POST", ".*/api/setname", r -> {
            Store.User u = st.auth(r.p("uid"), r.p("remember_token"));
            if (u == null) {
                return reply(0, "请先登录", null);
            }
            u.name = r.p("name");
            return reply(1, "修改成功", null);
        });
        s.on("POST", ".*/api/setsignature", r -> {
            Store.User u = st.auth(r.p("uid"), r.p("remember_token"));
            if (u == null) {
                return reply(0, "请先登录", null);
            }
            u.signature = r.p("signature", "");
            return reply(1, "修改成功", null);
        });
        s.on("POST", ".*/api/getuserinfo", r -> {
            Store.User u = st.auth(r.p("uid"), r.p("remember_token"));
            if (u == null) {
                return reply(0, "请先登录", null);
            }
            return ok(u.json().put("token_price", u.balance));
        });
        // the partner-account login: nickname is a user's name or phone; its envelope says "message"
        s.on("POST", ".*/loginV2/m_confirm", r -> {
            for (Store.User u : st.users.values()) {
                if ((u.name.equals(r.p("nickname")) || u.phone.equals(r.p("nickname"))) && u.password.equals(r.p("passwd"))) {
                    return StubServer.obj("code", 1, "message", "登录成功",
                            "data", StubServer.obj("uid", String.valueOf(u.uid), "dmzj_token", u.token));
                }
            }
            return StubServer.obj("code", 0, "message", "账号或密码错误", "data", "");
        });
        s.on("GET", ".*/api/androidVersionUpdate", r ->
                new JSONObject().put("code", 1).put("message", "").put("data", st.data.getJSONObject("version")));
    }

    /** A verify code is good once. */
    private static boolean checkCode(Store st, String tel, String code) {
        synchronized (st) {
            return code != null && code.equals(st.codes.get(tel)) && st.codes.remove(tel) != null;
        }
    }
}
