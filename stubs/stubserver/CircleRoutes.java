// Part of the stand-in server: circle (topics) and release endpoints.
//
// Tables: topics (shared with the me tab; rows shaped as TopicListDTO reads them, per-viewer flags added when
// answered), topic_replies {topic_id, user_id, content, reply_id (the top-level reply a sub-reply belongs to, ""
// for a top-level one), reply_user_id, like_count}, topic_likes / topic_favorites {topic_id, user_id},
// reply_likes {reply_id, user_id}, tag_follows {tag_id, user_id}, tag_views {tag_id, count}, shares
// {user_id, share_platform_id, topic_type, topic_id}. Topic tags are rows of "tags" with module "topic".
// perms: "1" everyone, "2" the author's followers, "3" the author only.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class CircleRoutes {

    /** Top-level replies embed this many of their sub-replies; the rest are paged by commentReplyTopic. */
    private static final int EMBEDDED_SUBS = 2;

    private CircleRoutes() {
    }

    public static void register(StubServer s) {
        Store st = s.store;
        st.onLoad(x -> seed(s));
        register(s, st);
    }

    /** Each route first re-applies the circle seed when the store has been reset since. */
    private static void route(StubServer s, String method, String path, StubServer.Handler handler) {
        s.route(method, path, r -> {
            seed(s);
            return handler.handle(r);
        });
    }

    private static void register(StubServer s, Store st) {

        route(s, "GET", "topic/categorys", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : arr(st.seed("topic_categories"))) {
                out.add(obj("id", str(c.getAsJsonObject(), "id"), "name", str(c.getAsJsonObject(), "name")));
            }
            return out;
        });

        route(s, "GET", "topics", r -> {
            String me = r.user();
            String type = r.str("type", "");
            String keywords = r.str("keywords", "").trim();
            List<String> catTags = categoryTags(st, r.str("category_id", ""));
            List<String> myTags = new ArrayList<>();
            st.table("tag_follows").find(f -> me.equals(str(f, "user_id"))).forEach(f -> myTags.add(str(f, "tag_id")));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject t : st.table("topics").rows) {
                if (!visible(st, t, me)) {
                    continue;
                }
                if ("follow".equals(type) && !follows(st, me, str(t, "user_id")) && !hasAnyTag(t, myTags)) {
                    continue;
                }
                if (catTags != null && !catTags.isEmpty() && !hasAnyTag(t, catTags)) {
                    continue;
                }
                if (!keywords.isEmpty() && !str(t, "body").contains(keywords) && !tagNamesContain(t, keywords)) {
                    continue;
                }
                views.add(topicView(st, t, me));
            }
            JsonObject page = Store.page(views, r);
            JsonArray tags = new JsonArray();
            for (String id : myTags) {
                JsonObject tag = st.table("tags").get(id);
                if (tag != null) {
                    tags.add(obj("id", id, "name", str(tag, "name")));
                }
            }
            page.add("tags", tags);
            return page;
        });

        route(s, "GET", "topics/{id}", r -> {
            String me = r.user();
            return topicView(st, visibleTopic(st, r.str("id"), me), me);
        });

        route(s, "POST", "topics", r -> {
            String me = r.user();
            String body = r.str("body", "").trim();
            JsonArray images = r.body.has("images") && r.body.get("images").isJsonArray()
                    ? r.body.getAsJsonArray("images") : new JsonArray();
            if (body.isEmpty() && images.size() == 0) {
                throw new ApiError(422, "动态内容不能为空");
            }
            JsonArray media = new JsonArray();
            for (JsonElement e : images) {
                JsonObject i = e.getAsJsonObject();
                String type = "video".equals(str(i, "type")) ? "video" : "image";
                if (str(i, "path").isEmpty()) {
                    throw new ApiError(422, "图片或视频未上传");
                }
                String cover = str(i, "cover_path");
                if ("video".equals(type) && cover.isEmpty()) {
                    // no frame can be taken from the video here: its cover is a plain picture
                    cover = s.baseUrl() + "files/" + st.putFile("cover.png", png(num(i, "width"), num(i, "height"),
                            new Color(0x555555), ""));
                }
                JsonObject m = obj("type", type, "path", str(i, "path"), "cover_path", cover);
                m.addProperty("width", num(i, "width"));
                m.addProperty("height", num(i, "height"));
                media.add(m);
            }
            if (media.size() > 1 && "video".equals(str(media.get(0).getAsJsonObject(), "type"))) {
                throw new ApiError(422, "视频动态只能有一个视频");
            }
            JsonArray tags = new JsonArray();
            if (r.body.has("tags") && r.body.get("tags").isJsonArray()) {
                for (JsonElement e : r.body.getAsJsonArray("tags")) {
                    JsonObject tag = st.table("tags").get(e.getAsString());
                    if (tag == null) {
                        throw new ApiError(422, "话题不存在");
                    }
                    tags.add(obj("id", str(tag, "id"), "name", str(tag, "name")));
                }
            }
            JsonObject perm = perm(st, r.str("perms", ""));
            JsonObject t = obj("user_id", me, "body", body, "city", r.str("city", ""),
                    "perms", str(perm, "id"), "perm_name", str(perm, "name"), "is_top", "0");
            t.add("images", media);
            t.add("tags", tags);
            for (String k : new String[]{"like_count", "favorite_count", "reply_count", "share_count"}) {
                t.addProperty(k, 0);
            }
            st.table("topics").insert(t);
            for (JsonObject f : st.table("follows").find(f -> me.equals(str(f, "follow_id")))) {
                st.notify(str(f, "user_id"), "dynamic", obj("from_user_id", me, "content", "发布了新动态",
                        "module_type", "topic", "module_id", str(t, "id")));
            }
            return new StubServer.Msg("发布成功", obj("id", str(t, "id")));
        });

        route(s, "GET", "topics/{id}/replies", r -> {
            String me = r.user();
            JsonObject t = visibleTopic(st, r.str("id"), me);
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject reply : st.table("topic_replies").find(x -> str(t, "id").equals(str(x, "topic_id"))
                    && str(x, "reply_id").isEmpty())) {
                views.add(replyView(st, reply, me, true));
            }
            return Store.page(views, r);
        });

        route(s, "GET", "topics/replies/{reply_id}/replies", r -> {
            String me = r.user();
            JsonObject root = st.table("topic_replies").need(r.str("reply_id"));
            List<JsonObject> rest = subs(st, str(root, "id"));
            rest = rest.subList(Math.min(EMBEDDED_SUBS, rest.size()), rest.size());
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject sub : rest) {
                views.add(replyView(st, sub, me, false));
            }
            JsonObject page = Store.page(views, r);
            int per = Math.max(1, r.intOf("per_page", 5));
            page.addProperty("remain_total", Math.max(0, rest.size() - page.get("currentPage").getAsInt() * per));
            return page;
        });

        route(s, "POST", "topics/{id}/replies", r -> {
            String me = r.user();
            JsonObject t = visibleTopic(st, r.str("id"), me);
            String content = r.str("content", "").trim();
            if (content.isEmpty()) {
                throw new ApiError(422, "评论内容不能为空");
            }
            String replyId = r.str("reply_id", "");
            JsonObject reply = obj("topic_id", str(t, "id"), "user_id", me, "content", content,
                    "reply_id", "", "reply_user_id", "");
            reply.addProperty("like_count", 0);
            String receiver = str(t, "user_id");
            if (!replyId.isEmpty()) {
                JsonObject target = st.table("topic_replies").need(replyId);
                if (!str(t, "id").equals(str(target, "topic_id"))) {
                    throw new ApiError(422, "回复的评论不属于这条动态");
                }
                String rootId = str(target, "reply_id").isEmpty() ? str(target, "id") : str(target, "reply_id");
                receiver = r.str("reply_user_id", str(target, "user_id"));
                reply.addProperty("reply_id", rootId);
                reply.addProperty("reply_user_id", receiver);
            }
            st.table("topic_replies").insert(reply);
            t.addProperty("reply_count", num(t, "reply_count") + 1);
            if (!me.equals(receiver)) {
                st.notify(receiver, "interaction", obj("from_user_id", me, "handle", "reply",
                        "content", "评论了你：" + content, "module_type", "topic", "module_id", str(t, "id")));
            }
            return replyView(st, reply, me, true);
        });

        route(s, "DELETE", "topics/{topic_id}/replies/{reply_id}", r -> {
            String me = r.user();
            JsonObject t = st.table("topics").need(r.str("topic_id"));
            JsonObject reply = st.table("topic_replies").need(r.str("reply_id"));
            if (!me.equals(str(reply, "user_id")) && !me.equals(str(t, "user_id"))) {
                throw new ApiError(403, "只能删除自己的评论");
            }
            String id = str(reply, "id");
            int before = st.table("topic_replies").rows.size();
            st.table("topic_replies").rows.removeIf(x -> id.equals(str(x, "id")) || id.equals(str(x, "reply_id")));
            int removed = before - st.table("topic_replies").rows.size();
            t.addProperty("reply_count", Math.max(0, num(t, "reply_count") - removed));
            return new StubServer.Msg("删除成功", null);
        });

        route(s, "POST", "topic/{id}/like", r -> {
            String me = r.user();
            JsonObject t = visibleTopic(st, r.str("id"), me);
            boolean on = toggle(st, "topic_likes", "topic_id", str(t, "id"), me);
            t.addProperty("like_count", Math.max(0, num(t, "like_count") + (on ? 1 : -1)));
            if (on && !me.equals(str(t, "user_id"))) {
                st.notify(str(t, "user_id"), "interaction", obj("from_user_id", me, "handle", "like",
                        "content", "赞了你的动态", "module_type", "topic", "module_id", str(t, "id")));
            }
            return new StubServer.Msg(on ? "点赞成功" : "已取消点赞", null);
        });

        route(s, "POST", "topic/{id}/favorite", r -> {
            String me = r.user();
            JsonObject t = visibleTopic(st, r.str("id"), me);
            boolean on = toggle(st, "topic_favorites", "topic_id", str(t, "id"), me);
            t.addProperty("favorite_count", Math.max(0, num(t, "favorite_count") + (on ? 1 : -1)));
            if (on && !me.equals(str(t, "user_id"))) {
                st.notify(str(t, "user_id"), "interaction", obj("from_user_id", me, "handle", "favorite",
                        "content", "收藏了你的动态", "module_type", "topic", "module_id", str(t, "id")));
            }
            return new StubServer.Msg(on ? "收藏成功" : "已取消收藏", null);
        });

        route(s, "POST", "reply/{reply_id}/like", r -> {
            String me = r.user();
            JsonObject reply = st.table("topic_replies").need(r.str("reply_id"));
            boolean on = toggle(st, "reply_likes", "reply_id", str(reply, "id"), me);
            reply.addProperty("like_count", Math.max(0, num(reply, "like_count") + (on ? 1 : -1)));
            if (on && !me.equals(str(reply, "user_id"))) {
                st.notify(str(reply, "user_id"), "interaction", obj("from_user_id", me, "handle", "like",
                        "content", "赞了你的评论", "module_type", "topic", "module_id", str(reply, "topic_id")));
            }
            return new StubServer.Msg(on ? "点赞成功" : "已取消点赞", null);
        });

        route(s, "POST", "tag/{tag_id}/follow", r -> {
            String me = r.user();
            JsonObject tag = st.table("tags").need(r.str("tag_id"));
            boolean on = toggle(st, "tag_follows", "tag_id", str(tag, "id"), me);
            JsonObject o = new JsonObject();
            o.addProperty("is_follow", on);
            return new StubServer.Msg(on ? "关注成功" : "已取消关注", o);
        });

        route(s, "GET", "tag/{tag_id}/topics", r -> {
            String me = r.user();
            JsonObject tag = st.table("tags").need(r.str("tag_id"));
            String id = str(tag, "id");
            List<JsonObject> views = new ArrayList<>();
            int posts = 0;
            for (JsonObject t : st.table("topics").rows) {
                if (hasAnyTag(t, List.of(id))) {
                    posts++;
                    if (visible(st, t, me)) {
                        views.add(topicView(st, t, me));
                    }
                }
            }
            JsonObject counter = st.table("tag_views").get(id);
            if (counter == null) {
                counter = st.table("tag_views").insert(obj("id", id));
                counter.addProperty("count", 0);
            }
            if (r.intOf("page", 1) == 1) {
                counter.addProperty("count", num(counter, "count") + 1);
            }
            JsonObject page = Store.page(views, r);
            JsonObject tagView = obj("id", id, "name", str(tag, "name"), "post_count", String.valueOf(posts),
                    "view_count", String.valueOf(num(counter, "count")));
            tagView.addProperty("is_follow", has(st, "tag_follows", "tag_id", id, me));
            page.add("tag", tagView);
            page.add("share", share(st, "# " + str(tag, "name"), "来宠物圈看看「" + str(tag, "name") + "」的" + posts + "条动态", ""));
            return page;
        });

        route(s, "GET", "barrage/{topic_id}", r -> {
            String me = r.user();
            JsonObject t = visibleTopic(st, r.str("topic_id"), me);
            List<JsonObject> replies = st.table("topic_replies").find(x -> str(t, "id").equals(str(x, "topic_id")));
            JsonArray list = new JsonArray();
            for (int i = replies.size() - 1; i >= 0; i--) {
                JsonObject user = new JsonObject();
                user.addProperty("avatar", avatar(st, str(replies.get(i), "user_id"), me));
                JsonObject line = obj("content", str(replies.get(i), "content"));
                line.add("user", user);
                list.add(line);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        route(s, "GET", "topic/poster", r -> {
            String me = r.user();
            String type = r.need("topic_type", "缺少类型");
            String id = r.need("topic_id", "缺少编号");
            String table = "topic".equals(type) ? "topics" : "breed".equals(type) ? "breeds" : type + "s";
            JsonObject rec = st.table(table).need(id);
            if ("topics".equals(table) && !visible(st, rec, me)) {
                throw new ApiError(404, "记录不存在");
            }
            String text = first(rec, "body", "title", "content", "desc", "nickname");
            String key = st.putFile("poster-" + type + "-" + id + ".png", png(600, 800, new Color(0xFF7A45), text));
            return obj("poster", s.baseUrl() + "files/" + key);
        });

        route(s, "POST", "shares", r -> {
            String me = r.user();
            String type = r.str("topic_type", "");
            String id = r.str("topic_id", "");
            st.table("shares").insert(obj("user_id", me, "share_platform_id", r.str("share_platform_id", ""),
                    "topic_type", type, "topic_id", id));
            JsonObject t = "topic".equals(type) ? st.table("topics").get(id) : null;
            if (t != null) {
                t.addProperty("share_count", num(t, "share_count") + 1);
            }
            return new StubServer.Msg("分享成功", null);
        });

        route(s, "GET", "tags/search", r -> {
            r.user();
            String module = r.str("module", "topic");
            String keyword = r.str("keyword", "").trim();
            List<JsonObject> found = st.table("tags").find(t -> module.equals(str(t, "module"))
                    && (keyword.isEmpty() || str(t, "name").contains(keyword)));
            // With no keyword the most used tags come first, as recommendations.
            found.sort((a, b) -> Integer.compare(tagUse(st, str(b, "id")), tagUse(st, str(a, "id"))));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject t : found) {
                views.add(obj("id", str(t, "id"), "name", str(t, "name")));
            }
            return Store.page(views, r);
        });
    }

    /** Topic tags go into the shared tags table; seed media ("seed:x.png") become served files. */
    private static void seed(StubServer s) {
        Store st = s.store;
        if (st.table("circle_seeded").rows.size() > 0) {
            return;
        }
        st.table("circle_seeded").insert(new JsonObject());
        for (JsonElement e : arr(st.seed("topic_tags"))) {
            if (st.table("tags").get(str(e.getAsJsonObject(), "id")) == null) {
                st.table("tags").rows.add(e.getAsJsonObject().deepCopy());
            }
        }
        Color[] colors = {new Color(0x7EC8E3), new Color(0xF6C28B), new Color(0xB5E48C)};
        int n = 0;
        for (JsonObject t : st.table("topics").rows) {
            for (JsonElement e : arr(t.get("images"))) {
                JsonObject m = e.getAsJsonObject();
                for (String k : new String[]{"path", "cover_path"}) {
                    String v = str(m, k);
                    if (v.startsWith("seed:")) {
                        String name = v.substring(5);
                        byte[] bytes = name.endsWith(".png")
                                ? png(num(m, "width"), num(m, "height"), colors[n++ % colors.length], "")
                                : new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
                        m.addProperty(k, s.baseUrl() + "files/" + st.putFile(name, bytes));
                    }
                }
            }
        }
    }

    /** A topic as one viewer sees it: author, cover, share content and the viewer's like, favourite and follow. */
    public static JsonObject topicView(Store st, JsonObject t, String viewer) {
        JsonObject o = t.deepCopy();
        String id = str(t, "id");
        String author = str(t, "user_id");
        o.add("user", userBrief(st, author, viewer));
        JsonArray images = arr(t.get("images"));
        o.add("images", images);
        o.add("cover", images.size() > 0 ? images.get(0).deepCopy() : null);
        if (!o.has("is_top")) {
            o.addProperty("is_top", "0");
        }
        if (!o.has("perm_name")) {
            JsonObject perm;
            try {
                perm = perm(st, str(t, "perms"));
            } catch (ApiError e) {
                perm = new JsonObject();
            }
            o.addProperty("perm_name", str(perm, "name"));
        }
        o.addProperty("is_like", has(st, "topic_likes", "topic_id", id, viewer));
        o.addProperty("is_favorite", has(st, "topic_favorites", "topic_id", id, viewer));
        o.addProperty("is_follow_user", follows(st, viewer, author));
        String img = images.size() == 0 ? "" : "image".equals(str(images.get(0).getAsJsonObject(), "type"))
                ? str(images.get(0).getAsJsonObject(), "path") : str(images.get(0).getAsJsonObject(), "cover_path");
        JsonObject user = o.getAsJsonObject("user");
        o.add("share", share(st, str(user, "nickname") + "的动态", str(t, "body"), img));
        return o;
    }

    /** A reply as TopicsRepliesDTONew (top level, with its first sub-replies) or its ListDTO (a sub-reply) reads it. */
    private static JsonObject replyView(Store st, JsonObject reply, String viewer, boolean withSubs) {
        JsonObject o = obj("id", str(reply, "id"), "content", str(reply, "content"),
                "created_at", str(reply, "created_at"), "reply_id", str(reply, "reply_id"));
        o.addProperty("like_count", num(reply, "like_count"));
        o.addProperty("is_like", has(st, "reply_likes", "reply_id", str(reply, "id"), viewer));
        o.add("user", userBrief(st, str(reply, "user_id"), viewer));
        if (!str(reply, "reply_id").isEmpty()) {
            o.add("reply_user", userBrief(st, str(reply, "reply_user_id"), viewer));
        } else if (withSubs) {
            List<JsonObject> subs = subs(st, str(reply, "id"));
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(EMBEDDED_SUBS, subs.size()); i++) {
                list.add(replyView(st, subs.get(i), viewer, false));
            }
            int rest = Math.max(0, subs.size() - EMBEDDED_SUBS);
            JsonObject rl = new JsonObject();
            rl.add("list", list);
            rl.addProperty("currentPage", 1);
            rl.addProperty("totalPage", Math.max(1, (rest + 4) / 5));
            rl.addProperty("remain_total", rest);
            o.add("reply_list", rl);
        }
        return o;
    }

    /** The sub-replies of a top-level reply, oldest first. */
    private static List<JsonObject> subs(Store st, String rootId) {
        List<JsonObject> subs = st.table("topic_replies").find(x -> rootId.equals(str(x, "reply_id")));
        java.util.Collections.reverse(subs);
        return subs;
    }

    private static JsonObject userBrief(Store st, String userId, String viewer) {
        JsonObject u = st.table("users").get(userId);
        JsonObject o = obj("id", userId, "nickname", u == null ? "" : str(u, "nickname"));
        o.addProperty("avatar", avatar(st, userId, viewer));
        return o;
    }

    private static String avatar(Store st, String userId, String viewer) {
        JsonObject u = st.table("users").get(userId);
        if (u == null) {
            return "";
        }
        JsonElement a = MessageMeRoutes.userView(st, u, viewer).get("avatar");
        return a == null || a.isJsonNull() ? "" : a.getAsString();
    }

    private static JsonObject share(Store st, String title, String description, String img) {
        JsonObject cfg = st.seed("topic_share") == null ? new JsonObject() : st.seed("topic_share").getAsJsonObject();
        return obj("title", title.isEmpty() ? str(cfg, "title") : title, "description", description,
                "img_url", img, "download_url", str(cfg, "download_url"));
    }

    private static JsonObject visibleTopic(Store st, String id, String viewer) throws ApiError {
        JsonObject t = st.table("topics").need(id);
        if (!visible(st, t, viewer)) {
            throw new ApiError(404, "记录不存在");
        }
        return t;
    }

    private static boolean visible(Store st, JsonObject t, String viewer) {
        String author = str(t, "user_id");
        String perms = str(t, "perms");
        return viewer.equals(author) || "3".equals(perms) ? viewer.equals(author)
                : !"2".equals(perms) || follows(st, viewer, author);
    }

    private static boolean follows(Store st, String user, String other) {
        return st.table("follows").first(f -> user.equals(str(f, "user_id")) && other.equals(str(f, "follow_id"))) != null;
    }

    /** The visibility option of the app config with that id, or the first one for an empty id. */
    private static JsonObject perm(Store st, String id) throws ApiError {
        JsonElement config = st.seed("app_config");
        JsonArray perms = config != null && config.getAsJsonObject().has("topic_perms")
                ? config.getAsJsonObject().getAsJsonArray("topic_perms") : new JsonArray();
        for (JsonElement p : perms) {
            if (id.isEmpty() || id.equals(str(p.getAsJsonObject(), "id"))) {
                return p.getAsJsonObject();
            }
        }
        if (id.isEmpty() || "1".equals(id)) {
            return obj("id", "1", "name", "公开");
        }
        throw new ApiError(422, "可见范围不存在");
    }

    private static List<String> categoryTags(Store st, String categoryId) {
        for (JsonElement c : arr(st.seed("topic_categories"))) {
            if (categoryId.equals(str(c.getAsJsonObject(), "id"))) {
                List<String> ids = new ArrayList<>();
                arr(c.getAsJsonObject().get("tag_ids")).forEach(e -> ids.add(e.getAsString()));
                return ids;
            }
        }
        return null;
    }

    private static boolean hasAnyTag(JsonObject t, List<String> tagIds) {
        for (JsonElement e : arr(t.get("tags"))) {
            if (tagIds.contains(str(e.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean tagNamesContain(JsonObject t, String keyword) {
        for (JsonElement e : arr(t.get("tags"))) {
            if (str(e.getAsJsonObject(), "name").contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static int tagUse(Store st, String tagId) {
        return st.table("topics").find(t -> hasAnyTag(t, List.of(tagId))).size();
    }

    /** Adds the (key, user) pair if absent and answers true, or removes it and answers false. */
    private static boolean toggle(Store st, String table, String key, String value, String user) {
        if (st.table(table).rows.removeIf(x -> value.equals(str(x, key)) && user.equals(str(x, "user_id")))) {
            return false;
        }
        st.table(table).insert(obj(key, value, "user_id", user));
        return true;
    }

    private static boolean has(Store st, String table, String key, String value, String user) {
        return st.table(table).first(x -> value.equals(str(x, key)) && user.equals(str(x, "user_id"))) != null;
    }

    /** A plain picture (the poster, or a seed image) with a line of text on it. */
    private static byte[] png(int w, int h, Color color, String text) {
        BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.WHITE);
        g.drawString(text, 24, img.getHeight() / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!str(o, k).isEmpty()) {
                return str(o, k);
            }
        }
        return "";
    }

    private static JsonArray arr(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String k) {
        try {
            return Integer.parseInt(str(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }
}
