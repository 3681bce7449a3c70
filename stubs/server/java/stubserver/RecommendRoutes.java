package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/** The content backend's lists: recommendations, news, search. */
class RecommendRoutes {

    static void register(StubServer s) {
        final Store st = s.store;
        // recommend/fixed/{1 boys|2 girls}: banners, the editors' comics for those readers, the latest news
        s.on("GET", ".*/api/recommend/fixed/(\\d+)", r -> {
            JSONArray banner = HomeRoutes.banners(st);
            JSONArray push = new JSONArray();
            for (JSONObject c : st.list("comics")) {
                if (c.getString("reader").equals(r.gi(1) == 2 ? "少女" : "少年")) {
                    // Store.img builds links on the reserved .example domain, which never
                    // resolves. The banner and cover pictures in these replies do not load, as
                    // real image links would.
                    push.put(obj("content_id", c.getInt("id"), "image", Store.img(c.getString("color"), 360, 200),
                            "title", c.getString("title"), "subtitle", c.getString("description")));
                }
            }
            JSONArray news = new JSONArray();
            for (JSONObject n : newest(st, "news")) {
                if (news.length() < 3) {
                    news.put(st.itemJson(n, "news"));
                }
            }
            return ok(obj("banner", banner, "editorPush", push, "news", news));
        });
        s.on("GET", ".*/api/recommend/index/list/\\d+/(\\d+)", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : newest(st, "articles")) {
                rows.add(obj("catagory_name", a.getString("category"), "title", a.getString("title"),
                        "subtitle", a.getString("abstract"), "image", Store.img("cccccc", 400, 200),
                        "user_avatar", Store.img("3366cc", 100, 100), "user_name", "编辑部",
                        "content_id", String.valueOf(a.getInt("id"))));
            }
            return ok(page(rows, r.gi(1)));
        });
        // recommend/list/{list}/{page}: the comics in that list (data.json "lists")
        s.on("GET", ".*/api/recommend/list/(\\d+)/(\\d+)", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : st.list("comics")) {
                if (c.getJSONArray("lists").toString().matches(".*\\b" + r.g(1) + "\\b.*")) {
                    rows.add(obj("recommend_id", c.getInt("id"), "recommend_type", r.gi(1),
                            "recommend_title", c.getString("title"), "recommend_subtitle", c.getString("description"),
                            "content_type", "1", "comic_id", String.valueOf(c.getInt("id")),
                            "recommend_image", Store.img(c.getString("color"), 720, 300), "time_start", 0, "time_end", 0,
                            "time_status", 1, "recommend_reader_type", 1, "recommend_url", "",
                            "comic_title", c.getString("title"), "comic_cover", Store.img(c.getString("color"), 300, 400),
                            "comic_author_name", c.getString("author"), "comic_subject", c.getString("subject")));
                }
            }
            return ok(page(rows, r.gi(2)));
        });
        s.on("GET", ".*/api/news/list/(\\d+)", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject n : newest(st, "news")) {
                rows.add(st.itemJson(n, "news"));
            }
            return ok(page(rows, r.gi(1)));
        });
        // search: hot keywords (most searched, then the seeded ones), comics whose title, author or subject contain the keyword
        s.on("GET", ".*/api/search/hot/\\d+", r -> {
            List<String> words = new ArrayList<>();
            synchronized (st) {
                words.addAll(st.searches.keySet());
                words.sort((a, b) -> st.searches.get(b) - st.searches.get(a));
            }
            JSONArray seed = st.data.getJSONArray("hot_keywords");
            for (int i = 0; i < seed.length(); i++) {
                words.add(seed.getString(i));
            }
            Set<String> hot = new LinkedHashSet<>(words);
            return ok(new JSONArray(new ArrayList<>(hot).subList(0, Math.min(8, hot.size()))));
        });
        s.on("GET", ".*/api/search/([^/]+)/(\\d+)", r -> {
            String word = r.g(1).replace('+', ' ').trim();
            if (r.gi(2) <= 1) {
                synchronized (st) {
                    st.searches.merge(word, 1, Integer::sum);
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : st.list("comics")) {
                if ((c.getString("title") + c.getString("author") + c.getString("subject")).contains(word)) {
                    rows.add(st.brief(c));
                }
            }
            return ok(page(rows, r.gi(2)));
        });
    }

    /** News or articles, the newest first. */
    static List<JSONObject> newest(Store st, String kind) throws Exception {
        List<JSONObject> rows = st.list(kind);
        rows.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        return rows;
    }
}
