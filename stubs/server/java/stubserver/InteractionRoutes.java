/*
 * Lists, adds and praises interactions stored under "interactions" in the Store, matched by
 * sub_type as comic id and third_type as chapter id; a listed num is the stored num plus the
 * praise under "i:" and the id.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.StubServer.needLogin;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;

/** Interactions (吐槽): short comments on a comic chapter's pages, their list, posting and praise. */
class InteractionRoutes {

    static void register(StubServer s) {
        final Store st = s.store;
        // list by sub_type (comic id) and, when sent, third_type (chapter id); num = seeded count + praise
        s.on("GET", ".*/api/interaction/list", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject i : st.list("interactions")) {
                if (i.getInt("comic_id") == r.i("sub_type", 0)
                        && (r.p("third_type", "").isEmpty() || i.getInt("chapter_id") == r.i("third_type", 0))) {
                    rows.put(obj("id", String.valueOf(i.getLong("id")), "uid", String.valueOf(i.getLong("uid")),
                            "content", i.getString("content"), "chapter_id", String.valueOf(i.getInt("chapter_id")),
                            "page", i.getInt("page"), "num", i.getInt("num") + st.praises("i:" + i.getLong("id"))));
                }
            }
            return ok(rows);
        });
        s.on("POST", ".*/api/interaction/add", r -> {
            Store.User u = r.user();
            if (u == null) {
                return needLogin();
            }
            if (r.p("content", "").trim().isEmpty() || st.comic(r.i("sub_type", 0)) == null) {
                return reply(0, "吐槽内容不能为空", null);
            }
            JSONObject i = st.add("interactions", obj("comic_id", r.i("sub_type", 0), "chapter_id", r.i("third_type", 0),
                    "page", r.i("page", -1), "uid", u.uid, "content", r.p("content").trim(), "num", 0));
            return ok(obj("id", String.valueOf(i.getLong("id"))));
        });
        // praise by vote_id, once per user when uid and remember_token are sent
        s.on("POST", ".*/api/interaction/praise", r -> {
            if (st.row("interactions", r.i("vote_id", 0)) == null) {
                return reply(0, "吐槽不存在", null);
            }
            Store.User u = r.user();
            return st.praise("i:" + r.p("vote_id"), u == null ? null : String.valueOf(u.uid), true) ? reply(1, "点赞成功", null)
                    : reply(0, "已经点过赞了", null);
        });
    }
}
