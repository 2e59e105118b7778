// Part of the stand-in server: pet match (breeds) and questions-and-answers (qas) endpoints.
//
// Tables: breeds {user_id, title, pet_id, nickname, category_id, group_name, birthday, gender, is_estrus, body,
// images [{path}] (from the files table's uploads), region, address, favorites (user ids)}; qas {user_id, title,
// body, images, followers, likes};
// replies {module ("breed" or "qa"), module_id, user_id, content, reply_id (the top-level reply a reply sits
// under), reply_user_id, likes}, shared with AdoptLooksRoutes and seeded from data/match_qa.json's
// match_qa_replies. A top-level reply shows its first EMBED replies; the rest come page by page from
// {breeds|qas}/replies/{reply_id}/replies.
// POST replies/{reply_id}/like answers for every record of "replies".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

public final class MatchQaRoutes {

    /** Replies to a reply shown inside it before "more" is tapped. */
    static final int EMBED = 2;

    private MatchQaRoutes() {
    }

    public static void register(StubServer s) {
        Store st = s.store;
        st.onLoad(MatchQaRoutes::seed);

        // ---- pet match
        route(s, "GET", "breed/filter", r -> st.seed("breed_filter"));
        route(s, "GET", "breeds", r -> {
            String me = r.optUser();
            String category = r.str("category_id", "");
            String city = r.str("city", "");
            String search = r.str("search", "").trim();
            boolean self = "1".equals(r.str("is_self"));
            String[] filters = r.str("filters", "").split(",");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : st.table("breeds").rows) {
                if (self && !str(b, "user_id").equals(me)
                        || !category.isEmpty() && !category.equals(str(b, "category_id"))
                        || !city.isEmpty() && !str(b, "region").contains(city)
                        || !search.isEmpty() && !(str(b, "title") + " " + str(b, "nickname") + " "
                        + str(b, "group_name") + " " + str(b, "body")).contains(search)
                        || !matchesFilters(b, filters)) {
                    continue;
                }
                out.add(breedItem(s, b));
            }
            return Store.page(out, r);
        });
        route(s, "POST", "breeds", r -> {
            String me = r.user();
            JsonObject b = new JsonObject();
            b.addProperty("user_id", me);
            b.addProperty("title", r.need("title", "标题为空"));
            b.addProperty("nickname", r.need("nickname", "昵称为空"));
            b.addProperty("group_name", r.need("group_name", "宠物品种为空"));
            String birthday = r.need("birthday", "宠物生日为空");
            if (ageOf(birthday).isEmpty()) {
                throw new ApiError(422, "宠物生日有误");
            }
            b.addProperty("birthday", birthday);
            b.addProperty("body", r.need("body", "宠物描述为空"));
            b.addProperty("region", r.need("region", "地区为空"));
            String category = r.str("category_id", "");
            if (!category.matches("[123]")) {
                throw new ApiError(422, "宠物类别有误");
            }
            b.addProperty("category_id", category);
            b.addProperty("gender", "1".equals(r.str("gender")) ? "1" : "0");
            b.addProperty("is_estrus", "1".equals(r.str("is_estrus")) ? "1" : "0");
            b.addProperty("pet_id", r.str("pet_id", ""));
            b.addProperty("address", r.str("address", ""));
            JsonArray images = uploadIds(st, r.str("images", ""));
            if (images.size() == 0) {
                throw new ApiError(422, "需上传图片");
            }
            b.add("images", images);
            b.add("favorites", new JsonArray());
            st.table("breeds").insert(b);
            return new StubServer.Msg("发布成功", null);
        });
        route(s, "GET", "breeds/{id}", r -> {
            String me = r.optUser();
            JsonObject b = st.table("breeds").need(r.str("id"));
            JsonObject o = new JsonObject();
            for (String k : new String[]{"title", "body", "nickname", "group_name", "gender", "is_estrus", "region",
                    "address", "created_at"}) {
                o.addProperty(k, str(b, k));
            }
            o.addProperty("age", ageOf(str(b, "birthday")));
            JsonElement tips = st.seed("breed_tips");
            o.addProperty("tips", tips == null ? "" : tips.getAsString());
            o.addProperty("is_favorite", contains(b, "favorites", me));
            o.addProperty("favorite_count", String.valueOf(arr(b, "favorites").size()));
            JsonArray images = images(s, b);
            o.add("images", images);
            o.add("user", user(st, str(b, "user_id")));
            o.add("share", share(s, "breeds/" + r.str("id"), str(b, "title"), str(b, "body"), images));
            return o;
        });
        route(s, "DELETE", "breeds/{id}", r -> deleteOwn(st, "breeds", "breed", r));
        route(s, "POST", "breeds/{id}/favorite", r -> {
            String me = r.user();
            JsonObject b = st.table("breeds").need(r.str("id"));
            boolean on = toggle(b, "favorites", me);
            if (on && !me.equals(str(b, "user_id"))) {
                notify(st, str(b, "user_id"), me, "favorite", "收藏了你的配种", "breed", str(b, "id"));
            }
            return new StubServer.Msg(on ? "收藏成功" : "已取消收藏", null);
        });
        replyRoutes(s, "breeds", "breed");

        // ---- questions and answers
        route(s, "GET", "qas", r -> {
            String me = r.optUser();
            String search = r.str("search", "").trim();
            boolean self = "1".equals(r.str("is_self"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : st.table("qas").rows) {
                if (self && !str(q, "user_id").equals(me)
                        || !search.isEmpty() && !(str(q, "title") + " " + str(q, "body")).contains(search)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "title", "body", "created_at"}) {
                    o.addProperty(k, str(q, k));
                }
                o.addProperty("reply_count", String.valueOf(st.table("replies").find(x -> isOf(x, "qa", str(q, "id"))
                        && !x.has("reply_id")).size()));
                o.addProperty("is_follow", contains(q, "followers", me));
                o.add("images", images(s, q));
                o.add("user", user(st, str(q, "user_id")));
                out.add(o);
            }
            return Store.page(out, r);
        });
        route(s, "POST", "qas", r -> {
            String me = r.user();
            JsonObject q = new JsonObject();
            q.addProperty("user_id", me);
            q.addProperty("title", r.need("title", "标题为空"));
            q.addProperty("body", r.need("body", "描述为空"));
            JsonArray images = uploadIds(st, r.str("images", ""));
            if (images.size() == 0) {
                throw new ApiError(422, "需上传图片");
            }
            q.add("images", images);
            q.add("followers", new JsonArray());
            q.add("likes", new JsonArray());
            st.table("qas").insert(q);
            return new StubServer.Msg("发布成功", null);
        });
        route(s, "GET", "qas/{id}", r -> {
            String me = r.optUser();
            JsonObject q = st.table("qas").need(r.str("id"));
            JsonObject o = new JsonObject();
            for (String k : new String[]{"title", "body", "created_at"}) {
                o.addProperty(k, str(q, k));
            }
            o.addProperty("is_like", contains(q, "likes", me));
            o.addProperty("like_count", String.valueOf(arr(q, "likes").size()));
            JsonArray images = images(s, q);
            o.add("images", images);
            o.add("user", user(st, str(q, "user_id")));
            o.add("share", share(s, "qas/" + r.str("id"), str(q, "title"), str(q, "body"), images));
            return o;
        });
        route(s, "DELETE", "qas/{id}", r -> deleteOwn(st, "qas", "qa", r));
        route(s, "POST", "qas/{id}/follow", r -> {
            String me = r.user();
            JsonObject q = st.table("qas").need(r.str("id"));
            if (me.equals(str(q, "user_id"))) {
                throw new ApiError(422, "不能关注自己的问题");
            }
            boolean on = toggle(q, "followers", me);
            if (on) {
                notify(st, str(q, "user_id"), me, "follow", "关注了你的问题", "qa", str(q, "id"));
            }
            return new StubServer.Msg(on ? "关注成功" : "已取消关注", null);
        });
        route(s, "POST", "qas/{id}/like", r -> {
            String me = r.user();
            JsonObject q = st.table("qas").need(r.str("id"));
            boolean on = toggle(q, "likes", me);
            if (on && !me.equals(str(q, "user_id"))) {
                notify(st, str(q, "user_id"), me, "like", "赞了你的问题", "qa", str(q, "id"));
            }
            return new StubServer.Msg(on ? "点赞成功" : "已取消点赞", null);
        });
        replyRoutes(s, "qas", "qa");

        // ---- one like endpoint for every kind of reply kept in table "replies"
        route(s, "POST", "replies/{reply_id}/like", r -> {
            String me = r.user();
            JsonObject x = st.table("replies").need(r.str("reply_id"));
            boolean on = toggle(x, "likes", me);
            if (on && !me.equals(str(x, "user_id"))) {
                notify(st, str(x, "user_id"), me, "like", "赞了你的评论", str(x, "module"), str(x, "module_id"));
            }
            return new StubServer.Msg(on ? "点赞成功" : "已取消点赞", null);
        });
    }

    /**
     * Moves the seeded replies (data/match_qa.json's match_qa_replies, refilled by every Store reset) into the shared
     * "replies" table, which other areas seed too. Every handler calls this first.
     */
    private static void seed(Store st) {
        Store.Table seeded = st.table("match_qa_replies");
        st.table("replies").rows.addAll(seeded.rows);
        seeded.rows.clear();
    }

    /** A small picture, stored for each seeded image when first shown so that its path serves. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Replies of one kind of record: list, add (a reply or a reply to a reply), delete one's own, more replies. */
    private static void replyRoutes(StubServer s, String path, String module) {
        Store st = s.store;
        route(s, "GET", path + "/{id}/replies", r -> {
            String me = r.optUser();
            String id = st.table(path).need(r.str("id")).get("id").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : st.table("replies").find(x -> isOf(x, module, id) && !x.has("reply_id"))) {
                out.add(replyView(st, x, me));
            }
            return Store.page(out, r);
        });
        route(s, "POST", path + "/{id}/replies", r -> {
            String me = r.user();
            JsonObject target = st.table(path).need(r.str("id"));
            String id = str(target, "id");
            JsonObject x = new JsonObject();
            x.addProperty("module", module);
            x.addProperty("module_id", id);
            x.addProperty("user_id", me);
            x.addProperty("content", r.need("content", "评论为空"));
            x.add("likes", new JsonArray());
            String replyTo = r.str("reply_id", "");
            if (replyTo.isEmpty()) {
                st.table("replies").insert(x);
                if (!me.equals(str(target, "user_id"))) {
                    notify(st, str(target, "user_id"), me, "reply", "评论了你：" + str(x, "content"), module, id);
                }
                return replyView(st, x, me);
            }
            JsonObject parent = st.table("replies").get(replyTo);
            if (parent == null || !isOf(parent, module, id)) {
                throw new ApiError(404, "评论不存在");
            }
            // A reply to a reply sits under the same top-level reply.
            String top = parent.has("reply_id") ? str(parent, "reply_id") : replyTo;
            x.addProperty("reply_id", top);
            x.addProperty("reply_user_id", r.str("reply_user_id", str(parent, "user_id")));
            st.table("replies").insert(x);
            if (!me.equals(str(x, "reply_user_id"))) {
                notify(st, str(x, "reply_user_id"), me, "reply", "回复了你：" + str(x, "content"), module, id);
            }
            return childView(st, x, me);
        });
        route(s, "DELETE", path + "/{id}/replies/{reply_id}", r -> {
            String me = r.user();
            JsonObject x = st.table("replies").need(r.str("reply_id"));
            if (!isOf(x, module, r.str("id"))) {
                throw new ApiError(404, "评论不存在");
            }
            if (!me.equals(str(x, "user_id"))) {
                throw new ApiError(403, "只能删除自己的评论");
            }
            String replyId = str(x, "id");
            st.table("replies").rows.removeIf(o -> replyId.equals(str(o, "id")) || replyId.equals(str(o, "reply_id")));
            return new StubServer.Msg("删除成功", null);
        });
        route(s, "GET", path + "/replies/{reply_id}/replies", r -> {
            String me = r.optUser();
            JsonObject parent = st.table("replies").need(r.str("reply_id"));
            if (!module.equals(str(parent, "module")) || parent.has("reply_id")) {
                throw new ApiError(404, "评论不存在");
            }
            List<JsonObject> rest = children(st, str(parent, "id"));
            rest = rest.subList(Math.min(EMBED, rest.size()), rest.size());
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : rest) {
                views.add(childView(st, c, me));
            }
            JsonObject page = Store.page(views, r);
            int shown = Math.min(views.size(), page.get("currentPage").getAsInt() * Math.max(1, r.intOf("per_page", 10)));
            page.addProperty("remain_total", views.size() - shown);
            return page;
        });
    }

    private static void route(StubServer s, String method, String path, StubServer.Handler h) {
        s.route(method, path, r -> {
            seed(s.store);
            return h.handle(r);
        });
    }

    private static Object deleteOwn(Store st, String table, String module, Req r) throws ApiError {
        String me = r.user();
        JsonObject o = st.table(table).need(r.str("id"));
        if (!me.equals(str(o, "user_id"))) {
            throw new ApiError(403, "只能删除自己发布的内容");
        }
        st.table(table).remove(str(o, "id"));
        st.table("replies").rows.removeIf(x -> isOf(x, module, str(o, "id")));
        return new StubServer.Msg("删除成功", null);
    }

    private static JsonObject breedItem(StubServer s, JsonObject b) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "nickname", "group_name", "gender", "is_estrus"}) {
            o.addProperty(k, str(b, k));
        }
        o.add("images", images(s, b));
        o.add("user", user(s.store, str(b, "user_id")));
        return o;
    }

    /** "category_value" conditions (age_lt1, gender_0, estrus_1); an empty slot adds nothing. */
    static boolean matchesFilters(JsonObject b, String[] filters) {
        for (String f : filters) {
            int i = f.indexOf('_');
            if (i < 0) {
                continue;
            }
            String group = f.substring(0, i);
            String value = f.substring(i + 1);
            switch (group) {
                case "gender":
                case "estrus":
                    if (!value.equals(str(b, "gender".equals(group) ? "gender" : "is_estrus"))) {
                        return false;
                    }
                    break;
                case "age":
                    int years = years(str(b, "birthday"));
                    if ("lt1".equals(value) && years >= 1 || "1to3".equals(value) && (years < 1 || years > 3)
                            || "gt3".equals(value) && years <= 3) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    static int years(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** "2岁" or "5个月" from a yyyy-MM-dd birthday; "" when it is not a past date. */
    static String ageOf(String birthday) {
        try {
            Period p = Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now());
            if (p.isNegative()) {
                return "";
            }
            return p.getYears() > 0 ? p.getYears() + "岁" : p.getMonths() + "个月";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static JsonObject replyView(Store st, JsonObject x, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(x, "id"));
        o.addProperty("content", str(x, "content"));
        o.addProperty("created_at", str(x, "created_at"));
        o.addProperty("is_like", contains(x, "likes", me));
        o.addProperty("like_count", arr(x, "likes").size());
        o.add("user", user(st, str(x, "user_id")));
        List<JsonObject> kids = children(st, str(x, "id"));
        JsonObject list = new JsonObject();
        JsonArray shown = new JsonArray();
        for (int i = 0; i < Math.min(EMBED, kids.size()); i++) {
            shown.add(childView(st, kids.get(i), me));
        }
        list.add("list", shown);
        list.addProperty("currentPage", 1);
        list.addProperty("totalPage", 1);
        list.addProperty("remain_total", kids.size() - shown.size());
        o.add("reply_list", list);
        return o;
    }

    private static JsonObject childView(Store st, JsonObject x, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(x, "id"));
        o.addProperty("reply_id", str(x, "reply_id"));
        o.addProperty("content", str(x, "content"));
        o.addProperty("created_at", str(x, "created_at"));
        o.addProperty("is_like", contains(x, "likes", me));
        o.addProperty("like_count", arr(x, "likes").size());
        o.add("user", user(st, str(x, "user_id")));
        o.add("reply_user", user(st, str(x, "reply_user_id")));
        return o;
    }

    /** Replies under a top-level reply, newest first. */
    private static List<JsonObject> children(Store st, String replyId) {
        return st.table("replies").find(c -> replyId.equals(str(c, "reply_id")));
    }

    private static boolean isOf(JsonObject x, String module, String id) {
        return module.equals(str(x, "module")) && id.equals(str(x, "module_id"));
    }

    private static JsonObject user(Store st, String id) {
        JsonObject u = st.table("users").get(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        o.addProperty("avatar", u == null ? "" : str(u, "avatar"));
        return o;
    }

    private static JsonObject share(StubServer s, String path, String title, String body, JsonArray images) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("description", body.length() > 40 ? body.substring(0, 40) : body);
        o.addProperty("img_url", images.size() > 0 ? str(images.get(0).getAsJsonObject(), "path") : "");
        o.addProperty("download_url", s.baseUrl() + path);
        return o;
    }

    /** The record's images as {path, width, height}; a stored path is a file key served under files/. */
    private static JsonArray images(StubServer s, JsonObject rec) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(rec, "images")) {
            JsonObject img = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            String path = str(img, "path");
            if (!path.startsWith("http") && s.store.file(path) == null) {
                path = s.store.putFile(path, PNG);
                img.addProperty("path", path);
            }
            o.addProperty("path", path.startsWith("http") ? path : s.baseUrl() + "files/" + path);
            o.addProperty("width", img.has("width") ? img.get("width").getAsInt() : 0);
            o.addProperty("height", img.has("height") ? img.get("height").getAsInt() : 0);
            out.add(o);
        }
        return out;
    }

    /** The uploaded files named by "12,34," (ids that upload/file gave out). */
    private static JsonArray uploadIds(Store st, String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject f = id.trim().isEmpty() ? null : st.table("files").get(id.trim());
            if (f != null) {
                JsonObject o = new JsonObject();
                o.addProperty("path", str(f, "path"));
                out.add(o);
            }
        }
        return out;
    }

    private static void notify(Store st, String to, String from, String handle, String content, String module,
                               String moduleId) {
        JsonObject n = new JsonObject();
        n.addProperty("from_user_id", from);
        n.addProperty("handle", handle);
        n.addProperty("content", content);
        n.addProperty("module_type", module);
        n.addProperty("module_id", moduleId);
        st.notify(to, "interaction", n);
    }

    /** Adds or removes the user in the record's id list; true when now present. */
    private static boolean toggle(JsonObject rec, String key, String user) {
        JsonArray a = arr(rec, key);
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getAsString().equals(user)) {
                a.remove(i);
                return false;
            }
        }
        a.add(user);
        rec.add(key, a);
        return true;
    }

    private static boolean contains(JsonObject rec, String key, String user) {
        if (user == null) {
            return false;
        }
        for (JsonElement e : arr(rec, key)) {
            if (e.getAsString().equals(user)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
