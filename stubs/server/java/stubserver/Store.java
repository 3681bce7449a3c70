package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** The stand-in server's state: the seed data and what users have done since. */
public class Store {

    public static class User {
        public long uid;
        public String phone, password, name, token, signature = "", avatar, birthday = "", created, updated;
        public int gender, balance;

        JSONObject json() throws Exception {
            return new JSONObject().put("uid", uid).put("phone", Long.parseLong(phone)).put("name", name)
                    .put("remember_token", token).put("gender", gender).put("birthday", birthday)
                    .put("avatar", avatar).put("signature", signature).put("created_at", created)
                    .put("updated_at", updated);
        }
    }

    public final JSONObject data;
    public final AtomicLong ids = new AtomicLong(1000);
    public final Map<String, String> codes = new HashMap<>();
    public final Map<Long, User> users = new LinkedHashMap<>();
    /** uid -> collected comic ids, in the order collected. */
    public final Map<Long, Set<Integer>> collects = new HashMap<>();
    /** uid -> comic id -> read history entry. */
    public final Map<Long, Map<Integer, JSONObject>> history = new HashMap<>();
    /** uid -> bought chapter ids. */
    public final Map<Long, Set<Integer>> bought = new HashMap<>();
    /** uid -> comic id -> auto-buy status (1 on, 2 off). */
    public final Map<Long, Map<Integer, Integer>> autoBuy = new HashMap<>();
    /** Recharge orders and chapter purchases, oldest first. */
    public final List<JSONObject> orders = new ArrayList<>(), spends = new ArrayList<>();
    /** Praise counts by "type:content id" (comments: "c:comment id"), and what each uid praised. */
    public final Map<String, Integer> praise = new HashMap<>();
    public final Map<String, Set<String>> praised = new HashMap<>();
    /** Search keyword -> times searched. */
    public final Map<String, Integer> searches = new HashMap<>();
    /** Uploaded pictures by file name. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    Store(JSONObject data) throws Exception {
        this.data = data;
        JSONArray seed = data.getJSONArray("users");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject u = seed.getJSONObject(i);
            addUser(u.getString("phone"), u.getString("password"), u.getString("name"));
        }
    }

    public synchronized User addUser(String phone, String password, String name) {
        User u = new User();
        u.uid = ids.incrementAndGet();
        u.phone = phone;
        u.password = password;
        u.name = name;
        renew(u);
        u.avatar = img("3366cc", 100, 100);
        u.created = u.updated = "2026-01-01 10:00:00";
        users.put(u.uid, u);
        return u;
    }

    /** Ends the user's token and hands out a new one: a login or logout. */
    public synchronized void renew(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
    }

    public synchronized User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User user(long uid) {
        return users.get(uid);
    }

    /** The user whose uid and token match, or null. */
    public synchronized User auth(String uid, String token) {
        try {
            User u = users.get(Long.parseLong(uid));
            return u != null && u.token.equals(token) ? u : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The user named by uid alone (some calls send no token), or null. */
    public synchronized User byUid(String uid) {
        try {
            return users.get(Long.parseLong(uid));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public synchronized String newCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("stub-server verify code for " + phone + ": " + code);
        return code;
    }

    public static String img(String rgb, int w, int h) {
        return "http://images.example/img/" + rgb + "/" + w + "x" + h + ".png";
    }

    public List<JSONObject> list(String key) throws Exception {
        JSONArray a = data.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    public JSONObject comic(int id) throws Exception {
        for (JSONObject c : list("comics")) {
            if (c.getInt("id") == id) {
                return c;
            }
        }
        return null;
    }

    public synchronized Set<Integer> collects(long uid) {
        Set<Integer> s = collects.get(uid);
        if (s == null) {
            collects.put(uid, s = new LinkedHashSet<>());
        }
        return s;
    }

    public synchronized Set<Integer> bought(long uid) {
        Set<Integer> s = bought.get(uid);
        if (s == null) {
            bought.put(uid, s = new LinkedHashSet<>());
        }
        return s;
    }

    /** A chapter as the chapter lists give it, with its bought state for the user (null for a guest). */
    public JSONObject chapter(JSONObject comic, JSONObject ch, User u) throws Exception {
        int charge = ch.getInt("charge");
        boolean paid = charge == 2 || u != null && bought(u.uid).contains(ch.getInt("id"));
        return new JSONObject().put("id", ch.getInt("id")).put("comic_id", comic.getInt("id"))
                .put("chapter_title", ch.getString("title")).put("is_new", 0).put("is_charge", charge)
                .put("chapter_charge", charge).put("user_charge", paid ? 1 : 2).put("price", ch.getInt("price"))
                .put("cover", img(comic.getString("color"), 300, 400)).put("num", ch.getInt("pages"))
                .put("created_at", ch.getString("created_at")).put("form", comic.getInt("form"));
    }

    public synchronized int autoBuy(long uid, int comicId) {
        Integer a = autoBuy.computeIfAbsent(uid, k -> new HashMap<>()).get(comicId);
        return a == null ? 2 : a;
    }

    /** Adds a new row (posts, comments) to the seeded list under key, with a fresh id. */
    public synchronized JSONObject add(String key, JSONObject row) throws Exception {
        data.getJSONArray(key).put(row.put("id", ids.incrementAndGet()));
        return row;
    }

    public JSONObject row(String key, long id) throws Exception {
        for (JSONObject o : list(key)) {
            if (o.getLong("id") == id) {
                return o;
            }
        }
        return null;
    }

    /** Praise on or off; with a uid each user counts once. False when nothing changed. */
    public synchronized boolean praise(String key, String uid, boolean on) {
        if (uid != null && !uid.isEmpty()) {
            Set<String> s = praised.computeIfAbsent(uid, k -> new HashSet<>());
            if (on ? !s.add(key) : !s.remove(key)) {
                return false;
            }
        }
        int n = praise.getOrDefault(key, 0);
        if (!on && n == 0) {
            return false;
        }
        praise.put(key, n + (on ? 1 : -1));
        return true;
    }

    public synchronized int praises(String key) {
        return praise.getOrDefault(key, 0);
    }

    public synchronized String upload(String name, byte[] bytes) {
        int dot = name.lastIndexOf('.');
        String file = ids.incrementAndGet() + (dot < 0 ? ".png" : name.substring(dot));
        uploads.put(file, bytes);
        return "http://images.example/uploads/" + file;
    }

    /** The news (kind "news") or article ("articles") with this id, or null. */
    public JSONObject item(String kind, int id) throws Exception {
        for (JSONObject a : list(kind)) {
            if (a.getInt("id") == id) {
                return a;
            }
        }
        return null;
    }

    /** A news or article row with every key the beans read under prefix "news" or "article". */
    public JSONObject itemJson(JSONObject a, String prefix) throws Exception {
        int id = a.getInt("id");
        boolean news = prefix.equals("news");
        String p = prefix + "_";
        return new JSONObject().put(p + "id", id).put(p + "title", a.getString("title")).put(p + "category_id", 1)
                .put(p + "works_pic", img("cccccc", 400, 200)).put(p + "user_id", 1)
                .put(p + "abstract", a.getString("abstract")).put(p + "original_author", "编辑部")
                .put(p + "public_time", a.getString("time")).put(p + "category_name", a.getString("category"))
                .put(p + "user_name", "编辑部").put(p + "user_avatar", img("3366cc", 100, 100))
                .put(p + "like_amount", praises((news ? 3 : 1) + ":" + id))
                .put(p + "comment_amount", comments(news ? "news" : "article", id).size());
    }

    /** The live comments of one piece of content, oldest first. */
    public List<JSONObject> comments(String kind, long contentId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : list("comments")) {
            if (c.getString("kind").equals(kind) && c.getLong("content_id") == contentId && c.optInt("user_del") == 0) {
                out.add(c);
            }
        }
        return out;
    }

    /** A comic as the short lists give it (same type, search, related). */
    public JSONObject brief(JSONObject c) throws Exception {
        return new JSONObject().put("comic_id", String.valueOf(c.getInt("id"))).put("comic_title", c.getString("title"))
                .put("comic_cover", img(c.getString("color"), 300, 400)).put("comic_author_name", c.getString("author"))
                .put("comic_subject", c.getString("subject"))
                .put("comic_created_at", c.getJSONArray("chapters").getJSONObject(0).getString("created_at"));
    }

    /** The news or articles ("news"/"articles") that name this comic. */
    public List<JSONObject> about(String kind, int comicId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : list(kind)) {
            if (a.getJSONArray("comics").toString().matches(".*\\b" + comicId + "\\b.*")) {
                out.add(a);
            }
        }
        return out;
    }

    public User author(long uid) {
        User u = user(uid);
        if (u == null) {
            u = new User();
            u.name = "管理员";
            u.avatar = img("666666", 100, 100);
        }
        return u;
    }

    public synchronized Map<Integer, JSONObject> history(long uid) {
        Map<Integer, JSONObject> h = history.get(uid);
        if (h == null) {
            history.put(uid, h = new LinkedHashMap<>());
        }
        return h;
    }
}
