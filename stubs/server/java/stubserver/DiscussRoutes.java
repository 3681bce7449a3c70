/*
 * Registers handlers on the StubServer for article and news bodies, praise and comment totals,
 * comment lists and threads, praise toggling, and board posts, all read from and written to the
 * shared Store. Comment lists start from Store.comments, which leaves out rows with user_del set,
 * and are shaped by comments() and hot(); posts are shaped by post(). Deleting only flags the
 * stored row with user_del or deleted, so it keeps its id. Praise keys are the type and content
 * id, or "c:" and the comment id, and post praise is read under "7:".
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubserver.StubServer.needLogin;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

/** The discussion backend: article and news bodies, counts, comments, praise, board posts with pictures. */
class DiscussRoutes {

    /** Praise and count types: 1 article, 3 news, 7 post. */
    static String kind(String type) {
        return "1".equals(type) ? "article" : "3".equals(type) ? "news" : "7".equals(type) ? "post" : "";
    }

    static void register(StubServer s) {
        final Store st = s.store;
        // article and news bodies; collected when the uid sent (if any) collected all their comics
        s.on("GET", ".*/api/(article|news)/show/(\\d+)", r -> {
            String prefix = r.g(1);
            JSONObject a = st.item(prefix.equals("news") ? "news" : "articles", r.gi(2));
            if (a == null) {
                return reply(0, "内容不存在", null);
            }
            Store.User u = st.byUid(r.p("uid", "0"));
            boolean collected = u != null;
            JSONArray comics = a.getJSONArray("comics");
            for (int i = 0; collected && i < comics.length(); i++) {
                collected = st.collects(u.uid).contains(comics.getInt(i));
            }
            String share = "http://share.example/" + prefix + "/" + a.getInt("id");
            return ok(st.itemJson(a, prefix).put(prefix + "_content", a.getString("content"))
                    .put(prefix + "_iscollect", collected ? 1 : 0).put("share_url", share).put("share_wechat_url", share));
        });
        s.on("POST", ".*/api/total", r -> ok(obj("agree_total", st.praises(r.p("type") + ":" + r.p("content_id")),
                "comment_total", st.comments(kind(r.p("type")), r.i("content_id", 0)).size())));
        // comments: list (hot on page 1, then newest first), one thread, hot only, reply (JSON body), delete
        s.on("GET", ".*/api/comment/(news|article|post)/list", r -> {
            List<JSONObject> all = st.comments(r.g(1), r.i("content_id", 0));
            List<JSONObject> newest = new ArrayList<>(all);
            Collections.reverse(newest);
            return ok(obj("all_comment_num", all.size(),
                    "hot_comment", r.i("page_index", 1) <= 1 ? page(comments(st, hot(st, all), all), 1) : new JSONArray(),
                    "comment_list", page(comments(st, newest, all), r.i("page_index", 1))));
        });
        s.on("GET", ".*/api/comment/(news|article|post)/detail", r -> {
            List<JSONObject> all = st.comments(r.g(1), r.i("content_id", 0));
            long root = r.i("parent_id", 0) != 0 ? r.i("parent_id", 0) : r.i("comment_id", 0);
            List<JSONObject> thread = new ArrayList<>();
            for (JSONObject c : all) {
                if (c.getLong("id") == root || c.getLong("parent_id") == root) {
                    thread.add(c);
                }
            }
            return ok(obj("all_comment_num", thread.size(), "hot_comment", new JSONArray(),
                    "comment_list", page(comments(st, thread, all), r.i("page_index", 1))));
        });
        s.on("GET", ".*/api/comment/(news|article|post)/hotcomment", r -> {
            List<JSONObject> all = st.comments(r.g(1), r.i("content_id", 0));
            return ok(obj("all_comment_num", all.size(), "hot_comment",
                    page(comments(st, hot(st, all), all), r.i("page_index", 1)), "comment_list", new JSONArray()));
        });
        s.on("POST", ".*/api/comment/(news|article|post)/reply", r -> {
            JSONObject body = new JSONObject(r.body);
            Store.User u = st.auth(body.optString("uid"), body.optString("remember_token"));
            if (u == null) {
                return needLogin();
            }
            JSONObject c = body.getJSONArray("comment").getJSONObject(0);
            long id = c.getLong("content_id");
            if (c.optString("content").trim().isEmpty()) {
                return reply(0, "评论内容不能为空", null);
            }
            if ((r.g(1).equals("post") ? st.row("posts", id) : st.item(r.g(1).equals("news") ? "news" : "articles", (int) id)) == null) {
                return reply(0, "内容不存在", null);
            }
            JSONObject added = st.add("comments", obj("kind", r.g(1), "content_id", id, "uid", u.uid,
                    "content", c.getString("content"), "created_at", StubServer.secs(), "parent_id", c.optLong("parent_id")));
            return ok(obj("insert_id", added.getLong("id"), "comment_total", st.comments(r.g(1), id).size()));
        });
        s.on("POST", ".*/api/comment/(news|article|post)/delete", r -> {
            Store.User u = r.user();
            if (u == null) {
                return needLogin();
            }
            JSONObject c = st.row("comments", r.i("comment_id", 0));
            if (c == null || c.getLong("uid") != u.uid || !c.getString("kind").equals(r.g(1))) {
                return reply(0, "不能删除该评论", null);
            }
            c.put("user_del", 1);
            return reply(1, "删除成功", null);
        });
        // praise: agree/{add,cancel} by type and content_id, agree/comment/{add,cancel} by comment_id
        s.on("POST", ".*/api/agree/(comment/)?(add|cancel)", r -> {
            String key = r.g(1) != null ? "c:" + r.p("comment_id") : r.p("type") + ":" + r.p("content_id", r.p("comment_id"));
            boolean on = r.g(2).equals("add");
            return st.praise(key, r.p("uid"), on) ? reply(1, on ? "点赞成功" : "已取消点赞", null)
                    : reply(0, on ? "已经点过赞了" : "还没有点赞", null);
        });
        // posts: publish (multipart, pictures kept and served), lists by comic or board, mine, delete
        s.on("POST", ".*/api/post/(addPost|addChapterPost)", r -> {
            Store.User u = r.user();
            if (u == null) {
                return needLogin();
            }
            if (r.p("title", "").trim().isEmpty() || r.p("content", "").trim().isEmpty()) {
                return reply(0, "标题和内容不能为空", null);
            }
            JSONObject p = st.add("posts", obj("uid", u.uid, "board_id", r.i("board_id", 0), "comic_id", r.i("comic_id", 0),
                    "title", r.p("title"), "content", r.p("content"), "created_at", StubServer.secs(),
                    "images", new JSONArray(r.files), "chapter", r.g(1).equals("addChapterPost") ? 1 : 0, "red", 0, "top", 0));
            return ok(obj("id", p.getLong("id")));
        });
        s.on("POST", ".*/api/post/(postHotList|postLatestComicList|chapterPostHotList|chapterPostLatestList)", r -> {
            boolean chapter = r.g(1).startsWith("chapter");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : st.list("posts")) {
                if (p.optInt("deleted") == 0 && (r.p("comic_id") == null
                        || p.getInt("comic_id") == r.i("comic_id", 0) && p.getInt("chapter") == (chapter ? 1 : 0))
                        && (r.p("board_id") == null || p.getInt("board_id") == r.i("board_id", 0))) {
                    rows.add(post(st, p));
                }
            }
            rows.sort((a, b) -> Long.compare(b.optLong("created_at"), a.optLong("created_at")));
            if (r.g(1).contains("Hot")) {
                rows.sort((a, b) -> Long.compare(b.optLong("like_amount"), a.optLong("like_amount")));
            }
            return ok(page(rows, r.i("page", 1)));
        });
        s.on("POST", ".*/api/post/myPost", r -> {
            Store.User u = r.user();
            if (u == null) {
                return needLogin();
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : st.list("posts")) {
                if (p.getLong("uid") == u.uid && p.optInt("deleted") == 0) {
                    rows.add(0, post(st, p));
                }
            }
            return ok(page(rows, r.i("page", 1)));
        });
        s.on("POST", ".*/api/post/userDel", r -> {
            Store.User u = r.user();
            JSONObject p = st.row("posts", r.i("post_id", 0));
            if (u == null || p == null || p.getLong("uid") != u.uid) {
                return reply(0, "不能删除该帖子", false);
            }
            p.put("deleted", 1);
            return reply(1, "删除成功", true);
        });
        s.on("GET", "/uploads/([^/]+)", r -> st.uploads.get(r.g(1)));
    }

    /** Comments that have praise, the most praised first. */
    static List<JSONObject> hot(Store st, List<JSONObject> all) {
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject c : all) {
            if (st.praises("c:" + c.optLong("id")) > 0) {
                hot.add(c);
            }
        }
        hot.sort((a, b) -> st.praises("c:" + b.optLong("id")) - st.praises("c:" + a.optLong("id")));
        return hot;
    }

    /** Comments as CommentModel; all is the content's live comments (for reply counts). */
    static List<JSONObject> comments(Store st, List<JSONObject> rows, List<JSONObject> all) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows) {
            long id = c.getLong("id");
            int replies = 0;
            for (JSONObject o : all) {
                replies += o.getLong("parent_id") == id ? 1 : 0;
            }
            Store.User a = st.author(c.getLong("uid"));
            JSONObject parent = c.getLong("parent_id") == 0 ? null : st.row("comments", c.getLong("parent_id"));
            JSONObject o = obj("comment_id", id, "parent_id", c.getLong("parent_id"), "content_id", c.getLong("content_id"),
                    "user_id", c.getLong("uid"), "user_name", a.name, "avatar", a.avatar, "content", c.getString("content"),
                    "created_at", c.getLong("created_at"), "updated_at", c.getLong("created_at"),
                    "like_amount", st.praises("c:" + id), "type", parent != null ? 1 : replies > 0 ? 2 : 0,
                    "user_del", 0, "verify_status", 1, "reject_reason", "", "num", replies);
            if (parent != null) {
                o.put("reply_name", st.author(parent.getLong("uid")).name).put("reply_comment",
                        parent.optInt("user_del") == 1 ? "该评论已删除" : parent.getString("content"));
            }
            out.add(o);
        }
        return out;
    }

    /** A post as PostModel, with its comic both as belong_comic and associated_comic. */
    static JSONObject post(Store st, JSONObject p) throws Exception {
        long id = p.getLong("id");
        Store.User a = st.author(p.getLong("uid"));
        JSONObject o = obj("id", id, "comic_id", p.getInt("comic_id"), "uid", p.getLong("uid"), "user_id", p.getLong("uid"),
                "name", a.name, "avatar", a.avatar, "title", p.getString("title"), "content", p.getString("content"),
                "images", p.getJSONArray("images"), "like_amount", st.praises("7:" + id),
                "comment_number", st.comments("post", id).size(), "created_at", p.getLong("created_at"), "deleted", 0,
                "board_id", p.getInt("board_id"), "red", p.getInt("red"), "top", p.getInt("top"), "praise", 0);
        for (JSONObject b : st.list("boards")) {
            if (b.getInt("id") == p.getInt("board_id")) {
                o.put("board", b.getString("name"));
            }
        }
        JSONObject c = st.comic(p.getInt("comic_id"));
        if (c != null) {
            String cover = Store.img(c.getString("color"), 300, 400);
            o.put("belong_comic", obj("id", c.getInt("id"), "cover", cover, "title", c.getString("title"),
                    "subject", c.getString("subject")));
            o.put("associated_comic", new JSONArray().put(obj("cover", cover, "title", c.getString("title"),
                    "subject", new JSONArray(c.getString("subject").split("/")))));
        }
        return o;
    }
}
