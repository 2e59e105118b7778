// Part of the stand-in server: messages and me endpoints (message centre, chat info, follows, fans, visitors,
// other users' pages, pets, tags, the user's own topics).
//
// Notifications (table "notifications", filled by every area through Store.notify(receiver, category, fields)):
// the message centre reads these fields of a record, all optional strings:
//   from_user_id  the user who acted (shown in the row; a follow, like or reply is by this user)
//   handle        "like", "reply", "favorite" or "follow": what the user did; likes, replies and favourites are
//                 also listed to from_user_id as the records they handled (user/handles)
//   content       the text of the row (e.g. "赞了你的动态")
//   title         a system notice's title
//   module_type   what the row opens: topic, adopt, look, breed, qa, user_home or billDetail
//   module_id     the id of that record
// Store.notify adds user_id (the receiver), category ("interaction", "dynamic" or "system"), is_read and created_at.
//
// Other tables kept here: follows {user_id, follow_id}, visits {user_id (visitor), visit_id, created_at},
// cares {user_id, care_id}, remarks {user_id, receive_id, remark} (blacks {user_id, black_id} are the settings area's),
// pets {user_id, avatar, nickname, group_name, gender, weight, birthday}, user_tags {name}, avatars {path}.
// A user's tags are the comma-joined user_tags ids in the user record's "introduction" (as PATCH user sets it).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MessageMeRoutes {

    private static final String[][] CATEGORIES = {{"1", "interaction", "互动消息"}, {"2", "dynamic", "动态消息"},
            {"3", "system", "系统通知"}};

    private MessageMeRoutes() {
    }

    public static void register(StubServer s) {
        Store st = s.store;

        // ---- message centre
        s.route("GET", "notifications/category", r -> {
            String me = r.user();
            JsonArray list = new JsonArray();
            for (String[] c : CATEGORIES) {
                int unread = st.table("notifications").find(n -> me.equals(str(n, "user_id"))
                        && c[1].equals(str(n, "category")) && !bool(n, "is_read")).size();
                list.add(obj("id", c[0], "name", c[2], "unread_count", String.valueOf(unread)));
            }
            JsonObject o = new JsonObject();
            o.add("category", list);
            return o;
        });
        s.route("GET", "notifications", r -> {
            String me = r.user();
            String category = categoryOf(r.str("category_id", "1"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : st.table("notifications").find(n -> me.equals(str(n, "user_id"))
                    && category.equals(str(n, "category")))) {
                out.add(notificationView(st, n));
            }
            return Store.page(out, r);
        });
        s.route("PUT", "user/read/notifications/{notification_id}", r -> {
            String me = r.user();
            JsonObject n = st.table("notifications").need(r.str("notification_id"));
            if (!me.equals(str(n, "user_id"))) {
                throw new ApiError(404, "记录不存在");
            }
            n.addProperty("is_read", true);
            return null;
        });
        s.route("GET", "user/handle/counts", r -> {
            String me = r.user();
            return obj("like_count", String.valueOf(handles(st, me, "like").size()),
                    "reply_count", String.valueOf(handles(st, me, "reply").size()),
                    "favorite_count", String.valueOf(handles(st, me, "favorite").size()));
        });
        s.route("GET", "user/handles", r -> Store.page(handles(st, r.user(), r.str("handle", "like")), r));

        // ---- chat
        s.route("GET", "chat/{user_id}", r -> {
            JsonObject me = r.me();
            JsonObject other = st.table("users").need(r.str("user_id"));
            JsonObject o = new JsonObject();
            o.add("current_user", obj("avatar", str(me, "avatar")));
            o.add("receive_user", obj("avatar", str(other, "avatar")));
            o.addProperty("match_rate", matchRate(st, me, other));
            JsonArray common = new JsonArray();
            for (String name : commonTags(st, me, other)) {
                common.add(obj("name", name));
            }
            o.add("match_list", common);
            return o;
        });
        s.route("GET", "conversations", r -> {
            r.user();
            String keyword = r.str("keyword", "");
            Set<String> ids = new LinkedHashSet<>();
            for (String id : r.str("user_ids", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            JsonArray list = new JsonArray();
            for (String id : ids) {
                JsonObject u = st.table("users").get(id);
                if (u != null && str(u, "nickname").contains(keyword)) {
                    list.add(obj("id", id, "nickname", str(u, "nickname"), "avatar", str(u, "avatar")));
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        // ---- users: pages, follows, fans, visitors, care, black, remark
        s.route("GET", "users/{id}", r -> {
            String me = r.user();
            JsonObject u = st.table("users").need(r.str("id"));
            if (!me.equals(str(u, "id"))) {
                // one row per visitor, moved to the top with the time of the last visit
                st.table("visits").rows.removeIf(v -> me.equals(str(v, "user_id")) && str(u, "id").equals(str(v, "visit_id")));
                st.table("visits").insert(obj("user_id", me, "visit_id", str(u, "id")));
            }
            return userView(st, u, me);
        });
        s.route("POST", "user/follow/{user_id}", r -> {
            String me = r.user();
            String other = st.table("users").need(r.str("user_id")).get("id").getAsString();
            if (me.equals(other)) {
                throw new ApiError(422, "不能关注自己");
            }
            if (toggle(st, "follows", "user_id", me, "follow_id", other)) {
                JsonObject f = obj("from_user_id", me, "handle", "follow", "content", "关注了你",
                        "module_type", "user_home", "module_id", me);
                st.notify(other, "interaction", f);
                return new StubServer.Msg("关注成功", null);
            }
            return new StubServer.Msg("已取消关注", null);
        });
        s.route("POST", "user/care/{user_id}", r -> {
            String me = r.user();
            String other = st.table("users").need(r.str("user_id")).get("id").getAsString();
            return new StubServer.Msg(toggle(st, "cares", "user_id", me, "care_id", other) ? "已设为特别关心" : "已取消特别关心", null);
        });
        s.route("POST", "user/remark", r -> {
            String me = r.user();
            String other = st.table("users").need(r.need("receive_id", "请选择用户")).get("id").getAsString();
            String remark = r.need("remark", "备注为空");
            st.table("remarks").rows.removeIf(x -> me.equals(str(x, "user_id")) && other.equals(str(x, "receive_id")));
            st.table("remarks").insert(obj("user_id", me, "receive_id", other, "remark", remark));
            return new StubServer.Msg("备注成功", null);
        });
        s.route("GET", "user/follows/{user_id}", r -> {
            String me = r.user();
            String uid = r.str("user_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.table("follows").find(f -> uid.equals(str(f, "user_id")))) {
                out.add(userRow(st, str(f, "follow_id"), me, "id"));
            }
            return Store.page(out, r);
        });
        s.route("GET", "user/fans/{user_id}", r -> {
            String me = r.user();
            String uid = r.str("user_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.table("follows").find(f -> uid.equals(str(f, "follow_id")))) {
                out.add(userRow(st, str(f, "user_id"), me, "id"));
            }
            return Store.page(out, r);
        });
        s.route("GET", "user/browse/{user_id}", r -> {
            String me = r.user();
            String uid = r.str("user_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : st.table("visits").find(v -> uid.equals(str(v, "visit_id")))) {
                JsonObject row = userRow(st, str(v, "user_id"), me, "user_id");
                row.addProperty("created_at", str(v, "created_at"));
                out.add(row);
            }
            return Store.page(out, r);
        });

        // ---- avatars and tags
        s.route("GET", "avatars", r -> {
            r.user();
            JsonArray list = new JsonArray();
            st.table("avatars").rows.forEach(a -> list.add(a.deepCopy()));
            return list;
        });
        s.route("GET", "user/tag/create", r -> {
            JsonObject me = r.me();
            Set<String> mine = new LinkedHashSet<>(tagIds(me));
            JsonObject o = new JsonObject();
            o.add("user_tag_config", st.seed("user_tag_config"));
            JsonArray themes = new JsonArray();
            JsonElement seed = st.seed("user_tag_themes");
            if (seed != null) {
                for (JsonElement t : seed.getAsJsonArray()) {
                    JsonArray list = new JsonArray();
                    for (JsonElement id : t.getAsJsonObject().getAsJsonArray("tag_ids")) {
                        JsonObject tag = st.table("user_tags").get(id.getAsString());
                        if (tag != null) {
                            list.add(obj("id", str(tag, "id"), "name", str(tag, "name")));
                            list.get(list.size() - 1).getAsJsonObject().addProperty("is_active", mine.contains(str(tag, "id")));
                        }
                    }
                    JsonObject theme = obj("name", str(t.getAsJsonObject(), "name"));
                    theme.add("list", list);
                    themes.add(theme);
                }
            }
            o.add("tag_list", themes);
            o.add("user_tag", userTags(st, me));
            return o;
        });
        s.route("GET", "user/tag/{id}", r -> {
            r.user();
            JsonObject o = new JsonObject();
            o.add("user_tag", userTags(st, st.table("users").need(r.str("id"))));
            return o;
        });
        s.route("POST", "tags", r -> {
            r.user();
            String module = r.str("module", "topic");
            String name = r.need("name", "标签为空").trim();
            // user tags live in user_tags; topic tags in the circle's tags table
            Store.Table table = st.table("user".equals(module) ? "user_tags" : "tags");
            JsonObject tag = table.first(t -> name.equals(str(t, "name")));
            if (tag == null) {
                tag = table.insert(obj("name", name));
            }
            return obj("id", str(tag, "id"), "name", name);
        });

        // ---- pets
        s.route("GET", "pets", r -> {
            String me = r.user();
            String uid = r.str("user_id", me);
            return Store.page(copies(st.table("pets").find(p -> uid.equals(str(p, "user_id")))), r);
        });
        s.route("GET", "pets/{id}", r -> {
            r.user();
            return st.table("pets").need(r.str("id")).deepCopy();
        });
        s.route("POST", "pets", r -> {
            JsonObject pet = obj("user_id", r.user());
            fillPet(pet, r);
            return st.table("pets").insert(pet).deepCopy();
        });
        s.route("PATCH", "pets/{id}", r -> {
            JsonObject pet = ownPet(st, r);
            fillPet(pet, r);
            return pet.deepCopy();
        });
        s.route("DELETE", "pets/{id}", r -> {
            st.table("pets").remove(str(ownPet(st, r), "id"));
            return obj("message", "删除成功");
        });

        // ---- one user's topics (table "topics", shared with the circle)
        s.route("GET", "users/{user_id}/topics", r -> {
            String me = r.user();
            String uid = r.str("user_id");
            // "3" only the author sees; "2" the author's followers too
            boolean follower = has(st, "follows", "user_id", me, "follow_id", uid);
            List<JsonObject> list = st.table("topics").find(t -> uid.equals(str(t, "user_id")) && (me.equals(uid)
                    || !"3".equals(str(t, "perms")) && (!"2".equals(str(t, "perms")) || follower)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : list) {
                if (!"0".equals(str(t, "is_top")) && !str(t, "is_top").isEmpty()) {
                    out.add(t);
                }
            }
            for (JsonObject t : list) {
                if (!out.contains(t)) {
                    out.add(t);
                }
            }
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject t : out) {
                views.add(CircleRoutes.topicView(st, t, me));
            }
            return Store.page(views, r);
        });
        s.route("POST", "topic/{id}/top", r -> {
            String me = r.user();
            JsonObject t = ownTopic(st, r, me);
            boolean top = "0".equals(str(t, "is_top")) || str(t, "is_top").isEmpty();
            if (top) {
                // one pinned topic at a time
                st.table("topics").find(x -> me.equals(str(x, "user_id"))).forEach(x -> x.addProperty("is_top", "0"));
            }
            t.addProperty("is_top", top ? "1" : "0");
            return new StubServer.Msg(top ? "置顶成功" : "已取消置顶", null);
        });
        s.route("PATCH", "topics/{id}", r -> {
            JsonObject t = ownTopic(st, r, r.user());
            String perms = r.need("perms", "请选择可见范围");
            JsonObject perm = null;
            JsonElement config = st.seed("app_config");
            if (config != null && config.getAsJsonObject().has("topic_perms")) {
                for (JsonElement p : config.getAsJsonObject().getAsJsonArray("topic_perms")) {
                    if (perms.equals(str(p.getAsJsonObject(), "id"))) {
                        perm = p.getAsJsonObject();
                    }
                }
            }
            if (perm == null) {
                throw new ApiError(422, "可见范围不存在");
            }
            t.addProperty("perms", perms);
            t.addProperty("perm_name", str(perm, "name"));
            return null;
        });
        s.route("DELETE", "topics/{id}", r -> {
            st.table("topics").remove(str(ownTopic(st, r, r.user()), "id"));
            return new StubServer.Msg("删除成功", null);
        });
    }

    /**
     * A user record as GetUserDTO reads it, seen by viewer: counts, tags, follow/care/black state, remark, match.
     */
    public static JsonObject userView(Store st, JsonObject u, String viewer) {
        String id = str(u, "id");
        // PATCH user sends the avatar as the id of one of the avatars; the record keeps its path and id
        JsonObject avatar = st.table("avatars").get(str(u, "avatar"));
        if (avatar != null) {
            u.addProperty("avatar_id", str(avatar, "id"));
            u.addProperty("avatar", str(avatar, "path"));
        }
        JsonObject o = u.deepCopy();
        o.addProperty("follow_counts", String.valueOf(st.table("follows").find(f -> id.equals(str(f, "user_id"))).size()));
        o.addProperty("fans_counts", String.valueOf(st.table("follows").find(f -> id.equals(str(f, "follow_id"))).size()));
        o.addProperty("receive_view_count", String.valueOf(st.table("visits").find(v -> id.equals(str(v, "visit_id"))).size()));
        o.addProperty("topic_count", String.valueOf(st.table("topics").find(t -> id.equals(str(t, "user_id"))).size()));
        o.addProperty("pet_count", st.table("pets").find(p -> id.equals(str(p, "user_id"))).size());
        JsonArray names = new JsonArray();
        for (JsonElement t : userTags(st, u)) {
            names.add(str(t.getAsJsonObject(), "name"));
        }
        u.add("introduction_name", names.deepCopy());
        o.add("introduction_name", names);
        o.addProperty("is_follow", has(st, "follows", "user_id", viewer, "follow_id", id));
        o.addProperty("is_care", has(st, "cares", "user_id", viewer, "care_id", id));
        o.addProperty("is_black", has(st, "blacks", "user_id", viewer, "black_id", id));
        JsonObject remark = st.table("remarks").first(x -> viewer.equals(str(x, "user_id")) && id.equals(str(x, "receive_id")));
        o.addProperty("remark", remark != null ? str(remark, "remark") : str(u, "nickname"));
        JsonObject me = st.table("users").get(viewer);
        o.addProperty("match_rate", me == null || viewer.equals(id) ? "100" : matchRate(st, me, u));
        if (!o.has("share")) {
            o.add("share", obj("title", str(u, "nickname") + "的主页", "description", "来看看Ta的宠物和瞬间",
                    "img_url", str(o, "avatar"), "download_url", "https://api.pets.example/share/user/" + id));
        }
        o.remove("password");
        return o;
    }

    private static JsonObject notificationView(Store st, JsonObject n) {
        JsonObject o = obj("notification_id", str(n, "id"), "content", str(n, "content"), "title", str(n, "title"),
                "created_at", str(n, "created_at"));
        o.addProperty("is_read", bool(n, "is_read"));
        JsonObject from = st.table("users").get(str(n, "from_user_id"));
        JsonObject user = from == null ? null
                : obj("id", str(from, "id"), "nickname", str(from, "nickname"), "avatar", userView(st, from, str(from, "id")).get("avatar").getAsString());
        JsonObject module = n.has("module_type") ? obj("type", str(n, "module_type"), "id", str(n, "module_id")) : null;
        o.add("receive_user", user);
        o.add("user", user);
        o.add("topic", module);
        o.add("module", module);
        return o;
    }

    /** The records a user liked, replied to or favourited, newest first, one row per record. */
    private static List<JsonObject> handles(Store st, String me, String handle) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject n : st.table("notifications").find(n -> me.equals(str(n, "from_user_id")) && handle.equals(str(n, "handle")))) {
            if (seen.add(str(n, "module_type") + "/" + str(n, "module_id"))) {
                out.add(obj("id", str(n, "module_id"), "type", str(n, "module_type"), "content", str(n, "content"),
                        "created_at", str(n, "created_at")));
            }
        }
        return out;
    }

    private static JsonObject userRow(Store st, String userId, String viewer, String idKey) {
        JsonObject u = st.table("users").get(userId);
        JsonObject o = obj(idKey, userId, "nickname", u == null ? "" : str(u, "nickname"),
                "avatar", u == null ? "" : userView(st, u, viewer).get("avatar").getAsString());
        o.addProperty("is_follow", has(st, "follows", "user_id", viewer, "follow_id", userId));
        return o;
    }

    private static JsonObject ownTopic(Store st, Req r, String me) throws ApiError {
        JsonObject t = st.table("topics").need(r.str("id"));
        if (!me.equals(str(t, "user_id"))) {
            throw new ApiError(403, "只能操作自己的动态");
        }
        return t;
    }

    private static JsonObject ownPet(Store st, Req r) throws ApiError {
        String me = r.user();
        JsonObject pet = st.table("pets").need(r.str("id"));
        if (!me.equals(str(pet, "user_id"))) {
            throw new ApiError(403, "只能操作自己的宠物");
        }
        return pet;
    }

    private static void fillPet(JsonObject pet, Req r) throws ApiError {
        pet.addProperty("nickname", r.need("nickname", "请输入宠物昵称").trim());
        for (String k : new String[]{"avatar", "group_name", "gender", "weight", "birthday"}) {
            if (r.str(k) != null) {
                pet.addProperty(k, r.str(k));
            }
        }
    }

    private static List<String> tagIds(JsonObject u) {
        List<String> ids = new ArrayList<>();
        for (String id : str(u, "introduction").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static JsonArray userTags(Store st, JsonObject u) {
        JsonArray out = new JsonArray();
        for (String id : tagIds(u)) {
            JsonObject tag = st.table("user_tags").get(id);
            if (tag != null) {
                out.add(obj("id", id, "name", str(tag, "name")));
            }
        }
        return out;
    }

    private static List<String> commonTags(Store st, JsonObject a, JsonObject b) {
        List<String> theirs = tagIds(b);
        List<String> names = new ArrayList<>();
        for (String id : tagIds(a)) {
            JsonObject tag = st.table("user_tags").get(id);
            if (theirs.contains(id) && tag != null) {
                names.add(str(tag, "name"));
            }
        }
        return names;
    }

    /** 60 plus 10 for each tag the two users share, at most 99. */
    private static String matchRate(Store st, JsonObject a, JsonObject b) {
        return String.valueOf(Math.min(99, 60 + 10 * commonTags(st, a, b).size()));
    }

    private static String categoryOf(String id) {
        for (String[] c : CATEGORIES) {
            if (c[0].equals(id)) {
                return c[1];
            }
        }
        return id;
    }

    /** Adds the pair if absent (true) or removes it (false). */
    private static boolean toggle(Store st, String table, String k1, String v1, String k2, String v2) {
        Store.Table t = st.table(table);
        if (t.rows.removeIf(x -> v1.equals(str(x, k1)) && v2.equals(str(x, k2)))) {
            return false;
        }
        t.insert(obj(k1, v1, k2, v2));
        return true;
    }

    private static boolean has(Store st, String table, String k1, String v1, String k2, String v2) {
        return st.table(table).first(x -> v1.equals(str(x, k1)) && v2.equals(str(x, k2))) != null;
    }

    private static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        rows.forEach(x -> out.add(x.deepCopy()));
        return out;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean()
                : "1".equals(e.getAsString()) || "true".equals(e.getAsString()));
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }
}
