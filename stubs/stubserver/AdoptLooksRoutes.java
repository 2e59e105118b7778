// Part of the stand-in server: adoption and looks (lost and found pets) endpoints.
//
// Tables: adopts {user_id, title, nickname, category_id, group_name, birthday, gender, is_vaccinated, is_sterilize,
// is_deworm, body, images [ids of upload/file records, or paths], adopt_condition [text], region, address,
// is_adopt, favorites [user ids]}, adopt_applies {adopt_id, user_id, and the form's fields}, looks {user_id, type,
// category_id, nickname, title, body, images, occur_time, region, address, pet_id, is_urgent, lat, lng,
// favorites}. Their comments live in the shared table "replies" (see MatchQaRoutes, which also answers
// POST replies/{reply_id}/like for all of them) with module "adopt" or "look", module_id, user_id, content,
// likes [user ids], and for a reply reply_id (its top-level comment) and reply_user_id.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class AdoptLooksRoutes {

    /** How many replies of a comment the comment list carries; the rest are paged by .../replies/{id}/replies. */
    private static final int SHOWN_REPLIES = 2;

    private AdoptLooksRoutes() {
    }

    public static void register(StubServer s) {
        Store st = s.store;
        // Hooks the replies lookup into each store load, so the seed's comments are merged into
        // the shared replies table before any route reads it; replies(Store) uses a marker table
        // to do this only once per load.
        st.onLoad(x -> replies(x));
        // ---- adoption
        s.route("GET", "adopt/filter", r -> st.seed("adopt_filter"));
        // Lists adoption posts as cards (id, title, cover, region, is_adopt), filtered by owner or
        // category, city, search text and the adopt_filter choices, then handed to Store.page with
        // the request.
        s.route("GET", "adopts", r -> {
            String me = r.user();
            String category = r.str("category_id", "0");
            boolean self = "1".equals(r.str("is_self"));
            String city = r.str("city", "");
            String search = r.str("search", "");
            List<String> filters = new ArrayList<>();
            // Filters arrive comma-joined; blanks are dropped and each id trimmed, so "1_2,,2_1 "
            // gives ["1_2", "2_1"].
            for (String f : r.str("filters", "").split(",")) {
                if (!f.trim().isEmpty()) {
                    filters.add(f.trim());
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.table("adopts").rows) {
                // The ternary binds last: with is_self=1 only the caller's own posts pass and
                // category is ignored; otherwise category "0" passes everything and any other
                // value must equal category_id exactly.
                if (self ? !me.equals(str(a, "user_id")) : !"0".equals(category) && !category.equals(str(a, "category_id"))) {
                    continue;
                }
                if (!inCity(a, city) || !matches(a, search, "title", "body", "nickname", "group_name")
                        || !adoptFilters(a, filters)) {
                    continue;
                }
                out.add(obj("id", str(a, "id"), "title", str(a, "title"), "cover", cover(st, a),
                        "region", str(a, "region"), "is_adopt", str(a, "is_adopt")));
            }
            return Store.page(out, r);
        });
        s.route("POST", "adopts", r -> {
            String me = r.user();
            JsonObject a = new JsonObject();
            a.addProperty("user_id", me);
            // Each pair is a required field and its message for r.need; the trimmed value is
            // stored. The images string stored here is replaced a few lines down.
            for (String[] f : new String[][]{{"title", "标题为空"}, {"nickname", "昵称为空"}, {"group_name", "宠物品种为空"},
                    {"birthday", "宠物生日为空"}, {"body", "宠物描述为空"}, {"region", "地区为空"}, {"images", "需上传图片"}}) {
                a.addProperty(f[0], r.need(f[0], f[1]).trim());
            }
            for (String f : new String[]{"category_id", "gender", "is_vaccinated", "is_sterilize", "is_deworm", "address"}) {
                a.addProperty(f, r.str(f, ""));
            }
            // Turns the comma-joined image ids into a JSON array, e.g. "12, 13," becomes
            // ["12","13"]; images holds only this array from here on.
            a.add("images", ids(r.str("images")));
            // adopt_condition is read straight from the JSON body, not through r.str, and must be
            // a non-empty array; a missing value, a string or [] all give 422.
            JsonElement conditions = r.body.get("adopt_condition");
            if (conditions == null || !conditions.isJsonArray() || conditions.getAsJsonArray().size() == 0) {
                throw new ApiError(422, "请添加领养条件");
            }
            // The stored conditions are a deep copy, so the record shares no JSON nodes with the
            // request body.
            a.add("adopt_condition", conditions.deepCopy());
            a.addProperty("is_adopt", "0");
            a.add("favorites", new JsonArray());
            // The id returned below is read from the record after insert, so it is whatever insert
            // put there.
            st.table("adopts").insert(a);
            return new StubServer.Msg("发布成功", obj("id", str(a, "id")));
        });
        s.route("GET", "adopts/{id}", r -> {
            String me = r.user();
            JsonObject a = st.table("adopts").need(r.str("id"));
            // post() supplies the fields shared with the look detail; the lines after it add the
            // adoption-only ones.
            JsonObject o = post(st, a, me);
            for (String f : new String[]{"nickname", "gender", "is_vaccinated", "is_sterilize", "is_deworm", "is_adopt", "address"}) {
                o.addProperty(f, str(a, f));
            }
            // Age text is derived from birthday at request time, so it grows as the date moves on.
            o.addProperty("age", age(str(a, "birthday")));
            o.addProperty("tips", st.seed.has("adopt_tips") ? st.seed.get("adopt_tips").getAsString() : "");
            // A deep copy keeps changes made to the response from reaching the stored conditions.
            o.add("adopt_condition", a.has("adopt_condition") ? a.get("adopt_condition").deepCopy() : new JsonArray());
            return o;
        });
        s.route("DELETE", "adopts/{id}", r -> {
            // own answers 403 unless the caller posted the record.
            JsonObject a = own(st.table("adopts").need(r.str("id")), r.user());
            st.table("adopts").remove(str(a, "id"));
            // Comments and their replies both carry module and module_id, so this single pass
            // removes the post's whole comment tree from the shared table.
            replies(st).rows.removeIf(x -> isOf(x, "adopt", str(a, "id")));
            return new StubServer.Msg("删除成功", null);
        });
        s.route("POST", "adopts/{id}/status", r -> {
            JsonObject a = own(st.table("adopts").need(r.str("id")), r.user());
            // Marking is one-way: a second call on an adopted pet gives 422 rather than toggling
            // back.
            if ("1".equals(str(a, "is_adopt"))) {
                throw new ApiError(422, "宠物已被领走");
            }
            a.addProperty("is_adopt", "1");
            return new StubServer.Msg("已标记为被领养", null);
        });
        s.route("POST", "adopts/{id}/apply", r -> {
            String me = r.user();
            JsonObject a = st.table("adopts").need(r.str("id"));
            // The owner cannot apply, and neither can anyone once the pet is adopted. Nothing
            // checks earlier applications, so each call adds another adopt_applies row.
            if (me.equals(str(a, "user_id"))) {
                throw new ApiError(422, "不能申请领养自己送养的宠物");
            }
            if ("1".equals(str(a, "is_adopt"))) {
                throw new ApiError(422, "宠物已被领走");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("adopt_id", str(a, "id"));
            apply.addProperty("user_id", me);
            apply.addProperty("age", r.need("age", "年龄为空"));
            for (String f : new String[]{"gender", "work", "job", "experience", "marriage", "house", "aborigines", "income",
                    "region", "remark"}) {
                apply.addProperty(f, r.str(f, ""));
            }
            st.table("adopt_applies").insert(apply);
            // The owner gets a system message naming the pet's nickname and pointing back to this
            // adoption post.
            st.notify(str(a, "user_id"), "system", obj("from_user_id", me, "title", "领养申请",
                    "content", "申请领养你的宠物「" + str(a, "nickname") + "」", "module_type", "adopt", "module_id", str(a, "id")));
            return new StubServer.Msg("申请已提交", null);
        });
        // Favouriting toggles: a second call from the same user removes the favourite.
        s.route("POST", "adopts/{id}/favorite", r -> favorite(st, st.table("adopts").need(r.str("id")), r.user(), "adopt"));
        // Registers the shared comment routes under adopts/..., storing comments with module
        // "adopt".
        comments(s, "adopts", "adopt");

        // ---- looks
        s.route("GET", "look/create", r -> {
            r.user();
            JsonObject o = new JsonObject();
            o.add("product", st.seed("look_product"));
            return o;
        });
        // Lists lost and found posts. Distance mode needs sort=distance and both lat and lng
        // parseable; otherwise distance is ignored and table order is kept.
        s.route("GET", "looks", r -> {
            String me = r.user();
            String category = r.str("category_id", "0");
            boolean self = "1".equals(r.str("is_self"));
            String city = r.str("city", "");
            String search = r.str("search", "");
            Double lat = number(r.str("lat"));
            Double lng = number(r.str("lng"));
            // An unparseable lat or lng turns distance mode off rather than failing the request.
            boolean byDistance = "distance".equals(r.str("sort")) && lat != null && lng != null;
            Double within = number(r.str("distance"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject l : st.table("looks").rows) {
                if (self ? !me.equals(str(l, "user_id")) : !"0".equals(category) && !category.equals(str(l, "category_id"))) {
                    continue;
                }
                if (!inCity(l, city) || !matches(l, search, "title", "body", "nickname", "address")) {
                    continue;
                }
                if (byDistance) {
                    // In distance mode a post without coordinates is dropped, and the optional
                    // distance parameter caps the radius in km; outside this mode such posts stay.
                    Double km = km(l, lat, lng);
                    if (km == null || within != null && km > within) {
                        continue;
                    }
                }
                hits.add(l);
            }
            if (byDistance) {
                // Distances are recomputed for sorting. Every kept post had a non-null distance in
                // the loop, so the unboxing here always has a value.
                hits.sort(Comparator.comparingDouble(l -> km(l, lat, lng)));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : hits) {
                // Cards use lookTitle, so a post without a title still shows a generated one.
                out.add(obj("id", str(l, "id"), "type", str(l, "type"), "title", lookTitle(l), "cover", cover(st, l),
                        "region", str(l, "region")));
            }
            return Store.page(out, r);
        });
        s.route("POST", "looks", r -> {
            JsonObject me = r.me();
            String type = r.str("type", "");
            // Only types "1" and "2" are accepted; lookTitle treats "1" as a search for a pet and
            // "2" as a pet that was found.
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new ApiError(422, "请选择发布类型");
            }
            JsonObject l = new JsonObject();
            l.addProperty("user_id", str(me, "id"));
            l.addProperty("type", type);
            l.addProperty("region", r.need("region", "地区为空"));
            l.add("images", ids(r.need("images", "需上传图片")));
            for (String f : new String[]{"category_id", "nickname", "title", "body", "occur_time", "address", "pet_id"}) {
                l.addProperty(f, r.str(f, ""));
            }
            // Urgency applies only to type "1" with is_urgent=1; for type "2" the flag is stored
            // as "0" and nothing is charged.
            boolean urgent = "1".equals(type) && "1".equals(r.str("is_urgent"));
            if (urgent) {
                // The charge comes before insert, so a 753 for too few coins leaves no post
                // behind. The price is the seed look_product's price parsed as an integer.
                spend(st, str(me, "id"), Integer.parseInt(st.seed("look_product").getAsJsonObject().get("price").getAsString()));
            }
            l.addProperty("is_urgent", urgent ? "1" : "0");
            // Coordinates come from the region's city; when the seed has no point for that city
            // the post gets no lat/lng and distance searches skip it.
            JsonObject point = cityPoint(st, str(l, "region"));
            if (point != null) {
                l.add("lat", point.get("lat"));
                l.add("lng", point.get("lng"));
            }
            l.add("favorites", new JsonArray());
            st.table("looks").insert(l);
            return new StubServer.Msg("发布成功", obj("id", str(l, "id")));
        });
        s.route("GET", "looks/{id}", r -> {
            String me = r.user();
            JsonObject l = st.table("looks").need(r.str("id"));
            JsonObject o = post(st, l, me);
            // The detail title is replaced by lookTitle, which falls back to a type word plus the
            // nickname when the title is empty.
            o.addProperty("title", lookTitle(l));
            for (String f : new String[]{"type", "nickname", "occur_time", "address"}) {
                o.addProperty(f, str(l, f));
            }
            o.addProperty("tips", st.seed.has("look_tips") ? st.seed.get("look_tips").getAsString() : "");
            return o;
        });
        s.route("DELETE", "looks/{id}", r -> {
            JsonObject l = own(st.table("looks").need(r.str("id")), r.user());
            st.table("looks").remove(str(l, "id"));
            replies(st).rows.removeIf(x -> isOf(x, "look", str(l, "id")));
            return new StubServer.Msg("删除成功", null);
        });
        // The same toggle as adoptions, with notifications marked module "look".
        s.route("POST", "looks/{id}/favorite", r -> favorite(st, st.table("looks").need(r.str("id")), r.user(), "look"));
        comments(s, "looks", "look");
    }

    /** The comment endpoints of one kind of post: list, add (comment or reply), delete, and a comment's replies. */
    private static void comments(StubServer s, String path, String module) {
        // All comments of every module live in one "replies" table; table is passed on to the
        // helpers below.
        String table = "replies";
        Store st = s.store;
        // Lists the post's top-level comments, those without reply_id. Each carries its first
        // replies inline through comment().
        s.route("GET", path + "/{id}/replies", r -> {
            String me = r.user();
            // The post is looked up first, and the stored record's id filters the comments.
            String postId = st.table(path).need(r.str("id")).get("id").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : replies(st).find(x -> isOf(x, module, postId) && !x.has("reply_id"))) {
                out.add(comment(st, table, c, me));
            }
            return Store.page(out, r);
        });
        s.route("POST", path + "/{id}/replies", r -> {
            JsonObject me = r.me();
            String meId = str(me, "id");
            JsonObject p = st.table(path).need(r.str("id"));
            String content = r.need("content", "评论内容不能为空").trim();
            String replyId = r.str("reply_id", "");
            JsonObject c = new JsonObject();
            c.addProperty("module", module);
            c.addProperty("module_id", str(p, "id"));
            c.addProperty("user_id", meId);
            c.addProperty("content", content);
            c.add("likes", new JsonArray());
            // An empty reply_id makes a top-level comment; the post's author is notified unless
            // commenting on their own post.
            if (replyId.isEmpty()) {
                replies(st).insert(c);
                if (!meId.equals(str(p, "user_id"))) {
                    st.notify(str(p, "user_id"), "interaction", obj("from_user_id", meId, "handle", "reply",
                            "content", "评论了你：" + content, "module_type", module, "module_id", str(p, "id")));
                }
                return comment(st, table, c, meId);
            }
            JsonObject parent = replies(st).get(replyId);
            // The parent must be a comment or reply on this same post; a parent from another post
            // or module gives 404.
            if (parent == null || !isOf(parent, module, str(p, "id"))) {
                throw new ApiError(404, "评论不存在");
            }
            // A reply to a reply joins the thread of its top-level comment.
            String top = str(parent, "reply_id").isEmpty() ? str(parent, "id") : str(parent, "reply_id");
            // reply_user_id defaults to the parent's author. Replying to reply 7, whose reply_id
            // is 3, stores the new reply under 3 and notifies 7's author unless that is the
            // caller.
            String to = r.str("reply_user_id", str(parent, "user_id"));
            c.addProperty("reply_id", top);
            c.addProperty("reply_user_id", to);
            replies(st).insert(c);
            if (!meId.equals(to)) {
                st.notify(to, "interaction", obj("from_user_id", meId, "handle", "reply",
                        "content", "回复了你：" + content, "module_type", module, "module_id", str(p, "id")));
            }
            // Replies are answered in the reply shape, which includes reply_id and reply_user,
            // rather than the comment shape.
            return reply(st, c, meId);
        });
        s.route("DELETE", path + "/{id}/replies/{reply_id}", r -> {
            JsonObject c = replies(st).need(r.str("reply_id"));
            // The reply must belong to this module and post id; ownership is checked only after
            // that, so a mismatch gives 404 before 403.
            if (!isOf(c, module, r.str("id"))) {
                throw new ApiError(404, "评论不存在");
            }
            own(c, r.user());
            // Removes the record and every row whose reply_id is its id. Replies are stored under
            // a top-level comment, so deleting a comment removes its thread and deleting a reply
            // removes only that reply.
            replies(st).rows.removeIf(x -> str(c, "id").equals(str(x, "id")) || str(c, "id").equals(str(x, "reply_id")));
            return new StubServer.Msg("删除成功", null);
        });
        s.route("GET", path + "/replies/{reply_id}/replies", r -> {
            String me = r.user();
            JsonObject c = replies(st).need(r.str("reply_id"));
            // Only the module is checked here, not the post; any comment id of this module is
            // accepted.
            if (!module.equals(str(c, "module"))) {
                throw new ApiError(404, "评论不存在");
            }
            List<JsonObject> rest = replies(st, table, str(c, "id"));
            // The first SHOWN_REPLIES replies already came inline with the comment, so paging
            // starts after them.
            rest = rest.subList(Math.min(SHOWN_REPLIES, rest.size()), rest.size());
            JsonObject page = Store.page(views(st, rest, me), r);
            int per = Math.max(1, r.intOf("per_page", 10));
            // remain_total counts replies after this page: with 23 further replies and per_page
            // 10, page 1 gives 13 and page 3 gives 0, clamped from -7.
            page.addProperty("remain_total", Math.max(0, rest.size() - page.get("currentPage").getAsInt() * per));
            return page;
        });
    }

    /**
     * The shared replies table, with the seed's comments (data key adopt_looks_replies; a "replies" key of our own
     * would replace MatchQaRoutes') added once after each load of the store.
     */
    private static Store.Table replies(Store st) {
        // The marker row makes the seed merge run once; when the store is loaded again the marker
        // table is empty again, and the seed rows are re-added.
        if (st.table("adopt_looks_seeded").rows.isEmpty()) {
            st.table("adopt_looks_seeded").insert(new JsonObject());
            JsonElement seeded = st.seed("adopt_looks_replies");
            if (seeded != null) {
                for (JsonElement e : seeded.getAsJsonArray()) {
                    // Seed comments are appended to rows directly, not through insert, so they
                    // stay exactly as the seed has them.
                    st.table("replies").rows.add(e.getAsJsonObject());
                }
            }
        }
        return st.table("replies");
    }

    /**
     * Builds a top-level comment with its like state, author and the first SHOWN_REPLIES replies
     * in table order.
     */
    private static JsonObject comment(Store st, String table, JsonObject c, String viewer) {
        JsonObject o = obj("id", str(c, "id"), "content", str(c, "content"), "created_at", str(c, "created_at"));
        likes(o, c, viewer);
        o.add("user", user(st, str(c, "user_id")));
        List<JsonObject> all = replies(st, table, str(c, "id"));
        List<JsonObject> shown = all.subList(0, Math.min(SHOWN_REPLIES, all.size()));
        JsonObject list = new JsonObject();
        JsonArray items = new JsonArray();
        views(st, shown, viewer).forEach(items::add);
        list.add("list", items);
        int rest = all.size() - shown.size();
        list.addProperty("currentPage", 1);
        // Remaining replies are counted in pages of 5 with at least one page: 0 left gives 1 and 7
        // left gives (7+4)/5 = 2. currentPage is always 1 here.
        list.addProperty("totalPage", Math.max(1, (rest + 4) / 5));
        list.addProperty("remain_total", rest);
        o.add("reply_list", list);
        return o;
    }

    /**
     * All replies stored under one top-level comment, in table order. That order decides which
     * replies show inline and where paging starts.
     */
    private static List<JsonObject> replies(Store st, String table, String commentId) {
        return st.table(table).find(x -> commentId.equals(str(x, "reply_id")));
    }

    private static List<JsonObject> views(Store st, List<JsonObject> replies, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : replies) {
            out.add(reply(st, x, viewer));
        }
        return out;
    }

    /**
     * reply_user is resolved like the author; an empty reply_user_id gives a placeholder user with
     * empty fields.
     */
    private static JsonObject reply(Store st, JsonObject x, String viewer) {
        JsonObject o = obj("id", str(x, "id"), "reply_id", str(x, "reply_id"), "content", str(x, "content"),
                "created_at", str(x, "created_at"));
        likes(o, x, viewer);
        o.add("user", user(st, str(x, "user_id")));
        o.add("reply_user", user(st, str(x, "reply_user_id")));
        return o;
    }

    /**
     * A record without a likes array counts as 0 likes and not liked by the viewer.
     */
    private static void likes(JsonObject o, JsonObject record, String viewer) {
        JsonArray likers = record.getAsJsonArray("likes");
        o.addProperty("like_count", likers == null ? 0 : likers.size());
        o.addProperty("is_like", likers != null && contains(likers, viewer));
    }

    /** The fields both detail screens read: title, body, region, images, time, favourites, poster and share. */
    private static JsonObject post(Store st, JsonObject p, String viewer) {
        JsonObject o = obj("id", str(p, "id"), "title", str(p, "title"), "body", str(p, "body"),
                "region", str(p, "region"), "created_at", str(p, "created_at"));
        JsonArray images = new JsonArray();
        if (p.has("images")) {
            for (JsonElement e : p.getAsJsonArray("images")) {
                images.add(image(st, e.getAsString()));
            }
        }
        o.add("images", images);
        // favorite_count is sent as a string while is_favorite is a boolean.
        JsonArray favorites = p.getAsJsonArray("favorites");
        o.addProperty("is_favorite", favorites != null && contains(favorites, viewer));
        o.addProperty("favorite_count", String.valueOf(favorites == null ? 0 : favorites.size()));
        o.add("user", user(st, str(p, "user_id")));
        JsonObject share = new JsonObject();
        // The share card uses a fixed fallback title when the post has none, and the first
        // resolved image path as its picture, or "" when there are no images.
        share.addProperty("title", str(p, "title").isEmpty() ? "帮它找到家" : str(p, "title"));
        share.addProperty("description", str(p, "body"));
        share.addProperty("img_url", images.size() > 0 ? images.get(0).getAsJsonObject().get("path").getAsString() : "");
        share.addProperty("download_url",
                st.seed.has("adopt_looks_share_url") ? st.seed.get("adopt_looks_share_url").getAsString() : "");
        o.add("share", share);
        return o;
    }

    /**
     * Expects p to have a favorites array, as both POST routes create. Removing the caller's id
     * first means a second call undoes the first; only adding one notifies the author, and not
     * when favouriting one's own post.
     */
    private static Object favorite(Store st, JsonObject p, String me, String module) {
        JsonArray favorites = p.getAsJsonArray("favorites");
        if (remove(favorites, me)) {
            return new StubServer.Msg("已取消收藏", null);
        }
        favorites.add(me);
        if (!me.equals(str(p, "user_id"))) {
            st.notify(str(p, "user_id"), "interaction", obj("from_user_id", me, "handle", "favorite",
                    "content", "收藏了你的发布", "module_type", module, "module_id", str(p, "id")));
        }
        return new StubServer.Msg("收藏成功", null);
    }

    /**
     * Pays the smart search in star coins from the user's wallet (AccountRoutes' table wallets: recharged coins first,
     * then bonus coins); too few coins answer 753, on which the app opens recharge.
     */
    private static void spend(Store st, String uid, int price) throws ApiError {
        JsonObject w = st.table("wallets").get(uid);
        int recharge = w == null ? 0 : w.get("recharge_credit").getAsInt();
        int back = w == null ? 0 : w.get("back_credit").getAsInt();
        if (recharge + back < price) {
            throw new ApiError(753, "星币不足，请先充值");
        }
        // Recharged coins are used first and the rest comes from bonus coins: with 3 recharged, 10
        // bonus and price 5, recharge becomes 0, bonus 8 and wallet_credit "8".
        int fromRecharge = Math.min(recharge, price);
        w.addProperty("recharge_credit", recharge - fromRecharge);
        w.addProperty("back_credit", back - (price - fromRecharge));
        // The user's wallet_credit is kept as a string total of both balances after the charge.
        st.table("users").get(uid).addProperty("wallet_credit", String.valueOf(recharge + back - price));
        st.table("wallet_logs").insert(obj("user_id", uid, "title", "智能寻宠", "change", -price, "amount", "-" + price));
    }

    /** The record, when the user made it; anyone else is refused. */
    private static JsonObject own(JsonObject record, String me) throws ApiError {
        if (!me.equals(str(record, "user_id"))) {
            throw new ApiError(403, "只能操作自己发布的内容");
        }
        return record;
    }

    private static JsonObject user(Store st, String id) {
        // An empty id skips the lookup; an id with no user row gives the same placeholder with
        // empty nickname and avatar.
        JsonObject u = id.isEmpty() ? null : st.table("users").get(id);
        if (u == null) {
            return obj("id", id, "nickname", "", "avatar", "");
        }
        // A user's avatar may be an avatars record id, which resolves to that record's path, or a
        // path used as it is.
        JsonObject avatar = st.table("avatars").get(str(u, "avatar"));
        return obj("id", id, "nickname", str(u, "nickname"), "avatar", avatar != null ? str(avatar, "path") : str(u, "avatar"));
    }

    /** An image as the detail screens read it. An id names an upload/file record; anything else is a path. */
    private static JsonObject image(Store st, String ref) {
        // A ref that is not in files is taken as a path; missing sizes default to 600 by 600
        // either way.
        JsonObject up = st.table("files").get(ref);
        if (up == null) {
            return obj("path", ref, "width", 600, "height", 600);
        }
        return obj("path", str(up, "path"), "width", up.has("width") ? up.get("width").getAsInt() : 600,
                "height", up.has("height") ? up.get("height").getAsInt() : 600);
    }

    private static String cover(Store st, JsonObject p) {
        JsonArray images = p.getAsJsonArray("images");
        // The cover is the first image's resolved path, or "" with no images.
        return images == null || images.size() == 0 ? "" : str(image(st, images.get(0).getAsString()), "path");
    }

    private static JsonArray ids(String joined) {
        JsonArray a = new JsonArray();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                a.add(id.trim());
            }
        }
        return a;
    }

    private static String lookTitle(JsonObject l) {
        if (!str(l, "title").isEmpty()) {
            return str(l, "title");
        }
        // With no title, type "1" gets one prefix and any other type the other, followed by the
        // nickname or a generic word for pet.
        return ("1".equals(str(l, "type")) ? "寻找" : "发现") + (str(l, "nickname").isEmpty() ? "宠物" : str(l, "nickname"));
    }

    /** "age,sex,health" filter ids, each "<group id>_<value id>" as adopt_filter lists them. */
    private static boolean adoptFilters(JsonObject a, List<String> filters) {
        for (String f : filters) {
            // Each filter is "<group>_<value>", split at the first underscore only; a filter with
            // no underscore gets an empty value.
            String[] gv = f.split("_", 2);
            String v = gv.length > 1 ? gv[1] : "";
            switch (gv[0]) {
                case "1": {
                    int years = years(str(a, "birthday"));
                    // Age group: value 1 keeps pets under one year, 2 keeps one to three years, 3
                    // keeps over three. A birthday that cannot be read counts as 0 years.
                    if ("1".equals(v) && years >= 1 || "2".equals(v) && (years < 1 || years > 3) || "3".equals(v) && years <= 3) {
                        return false;
                    }
                    break;
                }
                case "2":
                    // Gender must equal the value exactly, compared as strings.
                    if (!v.equals(str(a, "gender"))) {
                        return false;
                    }
                    break;
                case "3": {
                    // Value 1 checks is_vaccinated, 2 is_sterilize, and any other value is_deworm;
                    // the flag must be "1".
                    String flag = "1".equals(v) ? "is_vaccinated" : "2".equals(v) ? "is_sterilize" : "is_deworm";
                    if (!"1".equals(str(a, flag))) {
                        return false;
                    }
                    break;
                }
                // Unknown groups are ignored. All filters must pass, so choices within one group
                // also combine with AND.
                default:
                    break;
            }
        }
        return true;
    }

    private static int years(String birthday) {
        try {
            // Only the first 10 characters are parsed as an ISO date, so a time after the date is
            // ignored; a shorter or malformed string is caught and gives 0.
            return Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String age(String birthday) {
        try {
            Period p = Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now());
            // Under a year shows months only, e.g. "5个月"; at two years and zero months it shows
            // "2岁" with no month part. An unreadable birthday gives "".
            return p.getYears() > 0 ? p.getYears() + "岁" + (p.getMonths() > 0 ? p.getMonths() + "个月" : "") : p.getMonths() + "个月";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static boolean inCity(JsonObject p, String city) {
        if (city.isEmpty()) {
            return true;
        }
        // A trailing 市 is dropped before the substring test, so "杭州市" matches any region
        // containing "杭州".
        String c = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        return str(p, "region").contains(c);
    }

    private static boolean matches(JsonObject p, String search, String... fields) {
        if (search.trim().isEmpty()) {
            return true;
        }
        for (String f : fields) {
            // A plain substring test on the trimmed search, case as given; any one field matching
            // is enough.
            if (str(p, f).contains(search.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The coordinates of the city a "province-city-area" region names, from the seed's city_points. */
    private static JsonObject cityPoint(Store st, String region) {
        JsonElement points = st.seed.get("city_points");
        // A region such as "A-B-C" looks up "B" in city_points; fewer than two parts, or no
        // city_points in the seed, gives null.
        String[] parts = region.split("-");
        if (points == null || parts.length < 2) {
            return null;
        }
        JsonElement p = points.getAsJsonObject().get(parts[1]);
        return p == null ? null : p.getAsJsonObject();
    }

    /** Great-circle distance in km, or null when the record has no position. */
    private static Double km(JsonObject p, double lat, double lng) {
        Double plat = number(str(p, "lat"));
        Double plng = number(str(p, "lng"));
        if (plat == null || plng == null) {
            return null;
        }
        double dLat = Math.toRadians(plat - lat);
        double dLng = Math.toRadians(plng - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(plat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine distance on a sphere of radius 6371 km; one degree of latitude comes to about
        // 111.2 km.
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static Double number(String v) {
        try {
            // Null, blank or unparseable text all give null, so callers test for null rather than
            // catching errors.
            return v == null || v.trim().isEmpty() ? null : Double.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isOf(JsonObject reply, String module, String id) {
        // Both fields are compared as strings, so a number id and its text form match.
        return module.equals(str(reply, "module")) && id.equals(str(reply, "module_id"));
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            // Elements are compared by their string form against v.
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    /** Removes v and tells whether it was there. */
    private static boolean remove(JsonArray a, String v) {
        // Only the first match is removed, since the loop returns straight after it.
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getAsString().equals(v)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // A missing key or JSON null gives "", a primitive its text, and an object or array its
        // JSON text, so the images array comes back as "[...]".
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Arguments are taken as key/value pairs; an odd trailing key is ignored and a null value
        // is stored as "".
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else {
                o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
            }
        }
        return o;
    }
}
