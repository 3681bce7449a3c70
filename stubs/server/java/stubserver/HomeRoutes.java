/*
 * Registers handlers on the StubServer, all over the shared Store, for PNG images built from a hex
 * colour and a size in the path, home banners and position lists, comic abstracts, the news and
 * article feed, chapter lists, collects and reading history. One chapters handler serves two
 * routes. It takes the comic id from the path group when the pattern has one, and from comic_id
 * otherwise. It returns a bare array unless a page is sent. Changing collects or history needs uid
 * and remember_token to match through Store.auth, while the collects list and the abstract look
 * the user up by uid alone.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

/** The content backend as the home tabs use it: images, day lists, banners, feed, chapters, collects, history. */
class HomeRoutes {

    static void register(StubServer s) {
        final Store st = s.store;
        s.on("GET", "/img/([0-9a-f]{6})/(\\d+)x(\\d+)\\.png", r ->
                StubServer.png(Integer.parseInt(r.g(1), 16), Integer.parseInt(r.g(2)), Integer.parseInt(r.g(3))));
        s.on("GET", ".*/api/comic/home/?", r -> {
            if (r.p("position_id") == null) {
                return ok(new JSONObject().put("banners", banners(st)).put("comic_recommend", new JSONArray()));
            }
            int position = r.i("position_id", 8);
            List<Object> rows = new ArrayList<>();
            for (JSONObject c : st.list("comics")) {
                if (c.getJSONArray("positions").toString().matches(".*\\b" + position + "\\b.*")) {
                    JSONArray chs = c.getJSONArray("chapters");
                    JSONObject last = chs.getJSONObject(chs.length() - 1);
                    rows.add(new JSONObject().put("content_id", String.valueOf(c.getInt("id")))
                            .put("title", c.getString("title")).put("image", Store.img(c.getString("color"), 300, 400))
                            .put("is_new", 1).put("recent_chapter_id", last.getInt("id"))
                            .put("recent_chapter_title", last.getString("title")).put("form", c.getInt("form")));
                }
            }
            return ok(new JSONObject().put("comic_recommend", page(rows, r.i("page", 1))));
        });
        s.on("POST", ".*/api/comic/abstract", r -> {
            JSONObject c = st.comic(r.i("comic_id", 0));
            if (c == null) {
                return reply(0, "漫画不存在", null);
            }
            Store.User u = st.byUid(r.p("uid", "0"));
            JSONArray chs = c.getJSONArray("chapters");
            JSONObject last = chs.getJSONObject(chs.length() - 1);
            JSONArray images = new JSONArray();
            for (int i = 0; i < last.getInt("pages"); i++) {
                images.put(new JSONObject().put("name", Store.img(c.getString("color"), 600, 800)));
            }
            // next_comic: the chapter "阅读下一话" opens in the reader, the latest one
            int next = last.getInt("id");
            return ok(new JSONObject().put("comic_id", c.getInt("id")).put("title", c.getString("title"))
                    .put("description", c.getString("description")).put("chapter_title", last.getString("title"))
                    .put("chapter_images", images).put("form", c.getInt("form"))
                    .put("is_collected", u != null && st.collects(u.uid).contains(c.getInt("id")) ? 1 : 0)
                    .put("next_comic", next));
        });
        s.on("GET", ".*/api/comic/informations", r -> {
            List<Object> rows = new ArrayList<>();
            for (String kind : new String[]{"articles", "news"}) {
                for (JSONObject a : st.list(kind)) {
                    rows.add(new JSONObject().put("id", a.getInt("id")).put("content_type", kind.equals("news") ? 2 : 1)
                            .put("title", a.getString("title")).put("category_name", a.getString("category"))
                            .put("user_name", "编辑部").put("avatar", Store.img("3366cc", 100, 100))
                            .put("works_pic", Store.img("cccccc", 400, 200)).put("like_amount", 0)
                            .put("comment_amount", 0).put("time_ago", a.getString("time")));
                }
            }
            return ok(page(rows, r.i("page", 1)));
        });
        StubServer.Handler chapters = r -> {
            int comicId = r.m.groupCount() > 0 ? Integer.parseInt(r.g(1)) : r.i("comic_id", 0);
            JSONObject c = st.comic(comicId);
            if (c == null) {
                return reply(0, "漫画不存在", new JSONArray());
            }
            Store.User u = st.auth(r.p("uid", "0"), r.p("remember_token", ""));
            List<Object> rows = new ArrayList<>();
            JSONArray chs = c.getJSONArray("chapters");
            for (int i = 0; i < chs.length(); i++) {
                rows.add(st.chapter(c, chs.getJSONObject(i), u));
            }
            if ("2".equals(r.p("order"))) {
                Collections.reverse(rows);
            }
            return ok(r.p("page", "").isEmpty() ? new JSONArray(rows) : page(rows, r.i("page", 1)));
        };
        s.on("*", ".*/api/getchapterlist", chapters);
        s.on("GET", ".*/api/comic/chapters/(\\d+)/\\d+", chapters);
        s.on("POST", ".*/api/user/collect", r -> {
            Store.User u = st.auth(r.p("uid"), r.p("remember_token"));
            if (u == null) {
                return reply(0, "请先登录", null);
            }
            int id = r.i("kind_id", 0);
            if (st.comic(id) == null) {
                return reply(0, "漫画不存在", null);
            }
            boolean collect = "1".equals(r.p("type"));
            if (collect) {
                st.collects(u.uid).add(id);
            } else {
                st.collects(u.uid).remove(id);
            }
            return reply(1, collect ? "收藏成功" : "取消收藏成功", new JSONObject().put("iscollect", collect ? 1 : 0));
        });
        s.on("GET", ".*/api/collects/list/(\\d+)/\\d+", r -> {
            Store.User u = st.byUid(r.g(1));
            JSONArray rows = new JSONArray();
            if (u != null) {
                for (int id : st.collects(u.uid)) {
                    JSONObject c = st.comic(id);
                    rows.put(new JSONObject().put("collect_id", id).put("user_id", u.uid).put("comic_id", id)
                            .put("comic_cover", Store.img(c.getString("color"), 300, 400))
                            .put("comic_cover_row", Store.img(c.getString("color"), 400, 200))
                            .put("comic_title", c.getString("title"))
                            .put("has_update", "更新至" + last(c).getString("title")));
                }
            }
            return ok(rows);
        });
        s.on("POST", ".*/api/collects/switch", r -> {
            Store.User u = st.auth(r.p("uid"), r.p("remember_token"));
            if (u == null) {
                return reply(0, "请先登录", null);
            }
            // comic_ids, or relative_id: the comics of that article or news
            JSONObject item = st.item("articles", r.i("relative_id", 0));
            item = item != null ? item : st.item("news", r.i("relative_id", 0));
            String ids = item != null ? item.getJSONArray("comics").join(",") : r.p("comic_ids", "");
            for (String id : ids.split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                if ("0".equals(r.p("type"))) {
                    st.collects(u.uid).remove(Integer.valueOf(id.trim()));
                } else {
                    st.collects(u.uid).add(Integer.valueOf(id.trim()));
                }
            }
            return reply(1, "操作成功", null);
        });
        s.on("POST", ".*/api/user/history/list/(\\d+)", r -> {
            Store.User u = st.auth(r.g(1), r.p("remember_token"));
            if (u == null) {
                return reply(0, "请先登录", null);
            }
            JSONArray rows = new JSONArray();
            for (JSONObject h : st.history(u.uid).values()) {
                rows.put(h);
            }
            return ok(rows);
        });
        s.on("POST", ".*/api/user/history/delete/(\\d+)", r -> {
            Store.User u = st.auth(r.g(1), r.p("remember_token"));
            if (u == null) {
                return reply(0, "请先登录", null);
            }
            Map<Integer, JSONObject> h = st.history(u.uid);
            for (String id : r.p("comic_ids", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    h.remove(Integer.valueOf(id.trim()));
                }
            }
            return reply(1, "删除成功", null);
        });
    }


    static JSONObject last(JSONObject comic) throws Exception {
        JSONArray chs = comic.getJSONArray("chapters");
        return chs.getJSONObject(chs.length() - 1);
    }

    static JSONArray banners(Store st) throws Exception {
        JSONArray a = new JSONArray();
        JSONObject c = st.list("comics").get(0);
        a.put(new JSONObject().put("image", Store.img(c.getString("color"), 720, 300)).put("type", 1)
                .put("content_type", "1").put("content_id", c.getInt("id")).put("url", ""));
        JSONObject n = st.list("news").get(0);
        a.put(new JSONObject().put("image", Store.img("cccccc", 720, 300)).put("type", 1)
                .put("content_type", "2").put("content_id", n.getInt("id")).put("url", ""));
        JSONObject article = st.list("articles").get(0);
        a.put(new JSONObject().put("image", Store.img("cccccc", 720, 300)).put("type", 1)
                .put("content_type", "3").put("content_id", article.getInt("id")).put("url", ""));
        return a;
    }
}
