package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

/** The content backend for one comic: details, related content, chapter pages, read history. */
class ComicRoutes {

    static void register(StubServer s) {
        final Store st = s.store;
        // details: the header (Gson DetailBean) and the older page (fastjson CartoonModel)
        s.on("GET", ".*/api/comicHeadData/([^/]+)/([^/]+)", r -> {
            JSONObject c = st.comic(r.gi(1));
            return c == null ? reply(0, "漫画不存在", null) : ok(obj("detail", detail(st, c, r.g(2))));
        });
        s.on("GET", ".*/api/comic/show/([^/]+)/([^/]+)", r -> {
            JSONObject c = st.comic(r.gi(1));
            return c == null ? reply(0, "漫画不存在", null) : ok(obj("detail", detail(st, c, r.g(2)),
                    "aboutNews", items(st, "news", c, 3), "aboutArticle", items(st, "articles", c, 3)));
        });
        s.on("GET", ".*/api/relatedContent/([^/]+)", r -> {
            JSONObject c = st.comic(r.gi(1));
            return c == null ? reply(0, "漫画不存在", null) : ok(obj("aboutNews", items(st, "news", c, 3),
                    "aboutArticle", items(st, "articles", c, 3), "aboutNewsNum", st.about("news", c.getInt("id")).size(),
                    "aboutArticleNum", st.about("articles", c.getInt("id")).size(), "list", sametype(st, c)));
        });
        s.on("GET", ".*/api/sametype/([^/]+)", r -> {
            JSONObject c = st.comic(r.gi(1));
            return c == null ? reply(0, "漫画不存在", null) : ok(sametype(st, c));
        });
        // relative/{13 article|23 news}/{id}/{page}/{uid}: its comics; relative/{31 articles|32 news}/{comic}/{page}/{uid}
        s.on("GET", ".*/api/relative/(\\d+)/(\\d+)/(\\d+)/([^/]+)", r -> {
            int type = r.gi(1), id = r.gi(2);
            List<JSONObject> rows = new ArrayList<>();
            if (type == 13 || type == 23) {
                JSONObject a = st.item(type == 13 ? "articles" : "news", id);
                Store.User u = st.byUid(r.g(4));
                JSONArray comics = a == null ? new JSONArray() : a.getJSONArray("comics");
                for (int i = 0; i < comics.length(); i++) {
                    JSONObject c = st.comic(comics.getInt(i));
                    rows.add(obj("id", c.getInt("id"), "title", c.getString("title"), "subject", c.getString("subject"),
                            "cover", Store.img(c.getString("color"), 300, 400),
                            "iscollect", u != null && st.collects(u.uid).contains(c.getInt("id")) ? 1 : 0));
                }
                return ok(page(rows, r.gi(3))).put("total_num", String.valueOf(rows.size()));
            }
            if (type != 31 && type != 32) {
                return reply(0, "类型错误", null);
            }
            for (JSONObject a : st.about(type == 31 ? "articles" : "news", id)) {
                rows.add(obj("id", a.getInt("id"), "title", a.getString("title"), "abstract", a.getString("abstract"),
                        "works_pic", Store.img("cccccc", 400, 200), "user_avatar", Store.img("3366cc", 100, 100),
                        "user_name", "编辑部", "category_name", a.getString("category"), "public_time", a.getString("time")));
            }
            return ok(page(rows, r.gi(3)));
        });
        // chapter pages: the images only when the chapter is free or bought by the user sent
        StubServer.Handler info = r -> {
            JSONObject c = st.comic(r.i("comic_id", 0));
            int at = index(c, r.i("chapter_id", 0));
            if (at < 0) {
                return reply(0, "章节不存在", null);
            }
            JSONObject ch = c.getJSONArray("chapters").getJSONObject(at);
            Store.User u = r.user();
            boolean open = st.chapter(c, ch, u).getInt("user_charge") == 1;
            JSONArray images = new JSONArray();
            for (int i = 0; open && i < ch.getInt("pages"); i++) {
                images.put(obj("name", Store.img(c.getString("color"), 600, 800 + i)));
            }
            return ok(obj("id", ch.getInt("id"), "comic_id", c.getInt("id"), "chapter_title", ch.getString("title"),
                    "order", at + 1, "num", String.valueOf(ch.getInt("pages")), "chapter_charge", ch.getInt("charge"),
                    "user_charge", open ? 1 : 2, "images", images));
        };
        s.on("*", ".*/api/getchapterinfo", info);
        s.on("*", ".*/api/comic/getchapterinfo", info);
        s.on("POST", ".*/api/user/history/add", r -> {
            Store.User u = r.user();
            if (u == null) {
                return StubServer.needLogin();
            }
            JSONObject c = st.comic(r.i("comic_id", 0));
            int at = index(c, r.i("chapter_id", 0));
            if (at < 0) {
                return reply(0, "章节不存在", null);
            }
            read(st, u, c, c.getJSONArray("chapters").getJSONObject(at), r.i("page_index", 0));
            return reply(1, "保存成功", null);
        });
    }

    /** The chapter's position in the comic, or -1. */
    static int index(JSONObject c, int chapterId) throws Exception {
        JSONArray chs = c == null ? new JSONArray() : c.getJSONArray("chapters");
        for (int i = 0; i < chs.length(); i++) {
            if (chs.getJSONObject(i).getInt("id") == chapterId) {
                return i;
            }
        }
        return -1;
    }

    /** Keeps the user's read history entry for the comic, newest last. */
    static void read(Store st, Store.User u, JSONObject c, JSONObject ch, int page) throws Exception {
        synchronized (st) {
            st.history(u.uid).remove(c.getInt("id"));
            st.history(u.uid).put(c.getInt("id"), obj("id", c.getInt("id"), "comic_id", c.getInt("id"),
                    "title", c.getString("title"), "chapter_id", ch.getInt("id"), "chapter_title", ch.getString("title"),
                    "cover", Store.img(c.getString("color"), 300, 400), "last_read_time", StubServer.secs(),
                    "page_index", page, "form", c.getInt("form")));
        }
    }

    /** Every key of DetailBean and CartoonDetail, for the user whose uid is given (collect state). */
    static JSONObject detail(Store st, JSONObject c, String uid) throws Exception {
        JSONArray chs = c.getJSONArray("chapters");
        JSONObject first = chs.getJSONObject(0);
        Store.User u = st.byUid(uid);
        JSONArray images = new JSONArray();
        for (int i = 0; i < 3; i++) {
            images.put(obj("name", Store.img(c.getString("color"), 600, 800 + i)));
        }
        String progress = c.getString("progress");
        return obj("comic_id", c.getInt("id"), "comic_title", c.getString("title"), "comic_alt_title", "",
                "comic_ori_title", "", "comic_cover", Store.img(c.getString("color"), 300, 400),
                "comic_cover_row", Store.img(c.getString("color"), 750, 412), "comic_start_date", first.getString("created_at"),
                "comic_end_date", progress.equals("已完结") ? HomeRoutes.last(c).getString("created_at") : "--",
                "comic_frequency", "每周更新", "comic_form", c.getInt("form"), "comic_subject", c.getString("subject"),
                "comic_reader", c.getString("reader"), "comic_region", c.getString("region"), "comic_progress", progress,
                "comic_direction", 1, "comic_local_progress", progress, "comic_description", c.getString("description"),
                "comic_word", "", "comic_editor", 0, "comic_created_at", first.getString("created_at"),
                "comic_author_name", c.getString("author"), "comic_magazine_name", "--", "comic_publisher_name", "--",
                "comic_first_chapter_id", first.getInt("id"), "comic_first_chapter_num", "1",
                "comic_first_chapter_title", first.getString("title"), "comic_orig_author_name", "--",
                "comic_other_author_name", "--", "share_url", "http://share.example/comic/" + c.getInt("id"),
                "share_wechat_url", "http://share.example/comic/" + c.getInt("id"),
                "comic_iscollect", u != null && st.collects(u.uid).contains(c.getInt("id")) ? 1 : 0, "comic_images", images);
    }

    /** Up to max news or articles about the comic, in news_* or article_* keys. */
    static JSONArray items(Store st, String kind, JSONObject c, int max) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject o : st.about(kind, c.getInt("id"))) {
            if (a.length() < max) {
                a.put(st.itemJson(o, kind.equals("news") ? "news" : "article"));
            }
        }
        return a;
    }

    /** The other comics that share a subject with this one. */
    static JSONArray sametype(Store st, JSONObject c) throws Exception {
        JSONArray a = new JSONArray();
        List<String> subjects = Arrays.asList(c.getString("subject").split("/"));
        for (JSONObject o : st.list("comics")) {
            if (o.getInt("id") != c.getInt("id")
                    && !Collections.disjoint(subjects, Arrays.asList(o.getString("subject").split("/")))) {
                a.put(st.brief(o));
            }
        }
        return a;
    }
}
