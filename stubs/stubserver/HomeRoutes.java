// Part of the stand-in server: main screen and home tab endpoints (home page, meet bell, star match, voice call
// summary and likes, city search history).
//
// Seed (data/home.json): home_page (the card options, match cards and navigation grids), home_prices (star coins
// per meet bell range bought and per star match option), home_pet_categories, voice_calls, home_next_chat and
// search_histories. Kept here: meet_bells {id = user id, status "1"/"0", distance}, match_filters {id = user id,
// gender, start_age, end_age}, star_matches {user_id, option, city, group_id, second}, voice_likes {user_id,
// voice_call_id, receive_id}. Star coins come from AccountRoutes' wallets table (logged in wallet_logs); a charge the
// user cannot pay answers code 753, which sends the app to recharge.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

public final class HomeRoutes {

    /** The envelope code for "not enough star coins". */
    static final int NO_CREDIT = 753;
    static final int MATCH_SECONDS = 30;

    private HomeRoutes() {
    }

    public static void register(StubServer s) {
        Store st = s.store;

        s.route("GET", "home", r -> {
            String me = r.user();
            JsonObject page = st.seed("home_page").getAsJsonObject();
            JsonObject bell = meetBell(st, me);
            page.addProperty("meet_bell", str(bell, "status"));
            // The meet bell card shows the user's distance.
            for (JsonElement e : page.getAsJsonObject("card_list").getAsJsonObject("meet_bell").getAsJsonArray("list")) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("distance", str(bell, "distance"));
                item.addProperty("left_button", str(bell, "distance") + "km");
            }
            page.add("star_list", starList(st, me));
            return page;
        });

        s.route("GET", "pet/categories", r -> {
            r.user();
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            st.table("home_pet_categories").rows.forEach(list::add);
            o.add("list", list);
            return o;
        });

        s.route("GET", "match/filter", r -> matchFilter(st, r.user()));

        s.route("POST", "meetbell/filter", r -> {
            String me = r.user();
            JsonObject datas = r.body.has("filter_datas") && r.body.get("filter_datas").isJsonObject()
                    ? r.body.getAsJsonObject("filter_datas") : new JsonObject();
            String gender = str(datas, "gender");
            if (!"male".equals(gender) && !"female".equals(gender) && !"all".equals(gender)) {
                throw new ApiError(422, "请选择性别");
            }
            JsonArray age = datas.has("age") && datas.get("age").isJsonArray() ? datas.getAsJsonArray("age") : new JsonArray();
            if (age.size() != 2) {
                throw new ApiError(422, "请选择年龄范围");
            }
            int start = age.get(0).getAsInt();
            int end = age.get(1).getAsInt();
            if (start < 18 || end > 100 || start > end) {
                throw new ApiError(422, "年龄范围须在18到100岁之间");
            }
            JsonObject filter = matchFilter(st, me);
            filter.addProperty("gender", gender);
            filter.addProperty("start_age", start);
            filter.addProperty("end_age", end);
            return new StubServer.Msg("筛选条件已保存", null);
        });

        s.route("POST", "meetbell/status", r -> {
            JsonObject bell = meetBell(st, r.user());
            bell.addProperty("status", "1".equals(str(bell, "status")) ? "0" : "1");
            JsonObject o = new JsonObject();
            o.addProperty("status", str(bell, "status"));
            return o;
        });

        s.route("POST", "meetbell/pay", r -> {
            String me = r.user();
            int distance = r.intOf("distance", 0);
            if (distance <= 0) {
                throw new ApiError(422, "请选择距离");
            }
            charge(st, me, price(st, "meet_bell"), "开通遇见铃");
            meetBell(st, me).addProperty("distance", String.valueOf(distance));
            return null;
        });

        s.route("POST", "starmatch", r -> {
            String me = r.user();
            String option = r.str("id", "random");
            JsonObject log = new JsonObject();
            log.addProperty("user_id", me);
            log.addProperty("option", option);
            switch (option) {
                case "lbs": {
                    String city = r.need("city", "请选择城市");
                    log.addProperty("city", city);
                    // Each chosen city (";"-joined) goes to the top of the user's city history.
                    for (String c : city.split(";")) {
                        remember(st, me, "city", c);
                    }
                    break;
                }
                case "same_city":
                    // The app sends the city of its last location fix, "" while it has none.
                    log.addProperty("city", r.need("city", "还没有定位到你的城市"));
                    break;
                case "pet_group": {
                    String group = r.need("group_id", "请选择宠物类别");
                    if (st.table("home_pet_categories").get(group) == null) {
                        throw new ApiError(422, "宠物类别不存在");
                    }
                    log.addProperty("group_id", group);
                    break;
                }
                case "random":
                    break;
                default:
                    throw new ApiError(422, "不支持的匹配方式");
            }
            charge(st, me, price(st, option), "星球匹配");
            log.addProperty("second", MATCH_SECONDS);
            st.table("star_matches").insert(log);
            JsonObject o = new JsonObject();
            o.addProperty("log_id", str(log, "id"));
            o.addProperty("second", MATCH_SECONDS);
            return o;
        });

        s.route("DELETE", "starmatch/{log_id}", r -> {
            String me = r.user();
            JsonObject log = st.table("star_matches").need(r.str("log_id"));
            if (!me.equals(str(log, "user_id"))) {
                throw new ApiError(403, "不能取消别人的匹配");
            }
            st.table("star_matches").remove(str(log, "id"));
            return null;
        });

        s.route("GET", "voice/{id}", r -> {
            String me = r.user();
            JsonObject call = voiceCall(st, me, r.str("id"));
            String other = me.equals(str(call, "user_id")) ? str(call, "receive_id") : str(call, "user_id");
            JsonObject user = st.table("users").get(other);
            JsonObject info = new JsonObject();
            info.addProperty("id", other);
            info.addProperty("nickname", user == null ? "" : str(user, "nickname"));
            info.addProperty("avatar", user == null ? "" : str(user, "avatar"));
            info.addProperty("voice_call_level", String.valueOf(Math.min(5, st.table("voice_likes")
                    .find(l -> other.equals(str(l, "receive_id"))).size())));
            JsonObject o = new JsonObject();
            o.addProperty("warning_tips", str(call, "warning_tips"));
            o.addProperty("call_time", str(call, "call_time"));
            o.addProperty("call_tips", str(call, "call_tips"));
            o.add("receive_info", info);
            o.add("next_chat", st.seed("home_next_chat"));
            JsonObject log = new JsonObject();
            log.addProperty("id", str(call, "id"));
            o.add("voice_call_log", log);
            return o;
        });

        s.route("POST", "voice/like", r -> {
            String me = r.user();
            JsonObject call = voiceCall(st, me, r.need("voice_call_id", "通话不存在"));
            String receiver = r.need("receive_id", "请选择点赞的人");
            if (receiver.equals(me) || !(receiver.equals(str(call, "user_id")) || receiver.equals(str(call, "receive_id")))) {
                throw new ApiError(422, "只能给通话的对方点赞");
            }
            JsonObject like = st.table("voice_likes").first(l -> me.equals(str(l, "user_id"))
                    && str(call, "id").equals(str(l, "voice_call_id")));
            JsonObject o = new JsonObject();
            if (like != null) {
                st.table("voice_likes").remove(str(like, "id"));
                o.addProperty("is_like", false);
                return new StubServer.Msg("已取消点赞", o);
            }
            like = new JsonObject();
            like.addProperty("user_id", me);
            like.addProperty("voice_call_id", str(call, "id"));
            like.addProperty("receive_id", receiver);
            st.table("voice_likes").insert(like);
            JsonObject n = new JsonObject();
            n.addProperty("from_user_id", me);
            n.addProperty("handle", "like");
            n.addProperty("content", "在语音通话后赞了你");
            n.addProperty("module_type", "user_home");
            n.addProperty("module_id", me);
            st.notify(receiver, "interaction", n);
            o.addProperty("is_like", true);
            return new StubServer.Msg("点赞成功", o);
        });

        s.route("GET", "search/history", r -> {
            String me = r.user();
            String type = r.str("type", "city");
            JsonArray list = new JsonArray();
            for (JsonObject h : st.table("search_histories").find(h -> me.equals(str(h, "user_id"))
                    && type.equals(str(h, "type")))) {
                list.add(str(h, "content"));
            }
            return list;
        });
    }

    /** The user's meet bell, off with a 5 km range until first switched. */
    static JsonObject meetBell(Store st, String userId) {
        JsonObject bell = st.table("meet_bells").get(userId);
        if (bell == null) {
            bell = new JsonObject();
            bell.addProperty("id", userId);
            bell.addProperty("status", "0");
            bell.addProperty("distance", "5");
            st.table("meet_bells").insert(bell);
        }
        return bell;
    }

    /** The user's match filter, everyone from 18 to 100 until saved. */
    static JsonObject matchFilter(Store st, String userId) {
        JsonObject f = st.table("match_filters").get(userId);
        if (f == null) {
            f = new JsonObject();
            f.addProperty("id", userId);
            f.addProperty("gender", "all");
            f.addProperty("start_age", 18);
            f.addProperty("end_age", 100);
            st.table("match_filters").insert(f);
        }
        return f;
    }

    /**
     * The users of the star cloud: the signed-in user first, then the others that the user's filter lets through
     * (gender, and age where a birthday is known).
     */
    static JsonArray starList(Store st, String me) {
        JsonObject f = matchFilter(st, me);
        String gender = str(f, "gender");
        int start = f.get("start_age").getAsInt();
        int end = f.get("end_age").getAsInt();
        JsonArray list = new JsonArray();
        List<JsonObject> users = st.table("users").rows;
        for (JsonObject u : users) {
            boolean self = me.equals(str(u, "id"));
            if (!self) {
                if (!"all".equals(gender) && !gender.equals(gender(u))) {
                    continue;
                }
                int age = age(str(u, "birthday"));
                if (age >= 0 && (age < start || age > end)) {
                    continue;
                }
            }
            JsonObject star = new JsonObject();
            star.addProperty("id", str(u, "id"));
            star.addProperty("nickname", str(u, "nickname"));
            star.addProperty("gender", gender(u));
            if (self) {
                JsonArray withMe = new JsonArray();
                withMe.add(star);
                withMe.addAll(list);
                list = withMe;
            } else {
                list.add(star);
            }
        }
        return list;
    }

    /** A user's gender as the app names it, "male" or "female" (a record may hold the codes "1" and "2"). */
    static String gender(JsonObject user) {
        String g = str(user, "gender");
        return "1".equals(g) ? "male" : "2".equals(g) ? "female" : g;
    }

    /** Age in whole years from "yyyy-MM-dd", or -1 when unknown. */
    static int age(String birthday) {
        if (birthday == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        int y = Integer.parseInt(birthday.substring(0, 4));
        int m = Integer.parseInt(birthday.substring(5, 7));
        int d = Integer.parseInt(birthday.substring(8, 10));
        int age = now.get(Calendar.YEAR) - y;
        if (now.get(Calendar.MONTH) + 1 < m || (now.get(Calendar.MONTH) + 1 == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
            age--;
        }
        return age;
    }

    static int price(Store st, String key) {
        JsonElement prices = st.seed("home_prices");
        JsonElement p = prices == null ? null : prices.getAsJsonObject().get(key);
        return p == null ? 0 : p.getAsInt();
    }

    /**
     * Takes price star coins from the user's wallet (AccountRoutes' wallets table: back_credit first, then
     * recharge_credit) and logs it, or answers 753 when the wallet holds fewer.
     */
    static void charge(Store st, String userId, int price, String title) throws ApiError {
        if (price <= 0) {
            return;
        }
        JsonObject w = st.table("wallets").get(userId);
        int back = w == null ? 0 : w.get("back_credit").getAsInt();
        int recharge = w == null ? 0 : w.get("recharge_credit").getAsInt();
        if (back + recharge < price) {
            throw new ApiError(NO_CREDIT, "星币不足，请先充值");
        }
        int fromBack = Math.min(back, price);
        w.addProperty("back_credit", back - fromBack);
        w.addProperty("recharge_credit", recharge - (price - fromBack));
        JsonObject log = new JsonObject();
        log.addProperty("user_id", userId);
        log.addProperty("title", title);
        log.addProperty("change", -price);
        log.addProperty("amount", "-" + price);
        st.table("wallet_logs").insert(log);
    }

    /** A voice call the user took part in, or 404. */
    static JsonObject voiceCall(Store st, String me, String id) throws ApiError {
        JsonObject call = st.table("voice_calls").get(id);
        if (call == null || !(me.equals(str(call, "user_id")) || me.equals(str(call, "receive_id")))) {
            throw new ApiError(404, "通话不存在");
        }
        return call;
    }

    /** Puts a search at the top of the user's history of that type, once. */
    static void remember(Store st, String userId, String type, String content) {
        if (content == null || content.trim().isEmpty()) {
            return;
        }
        st.table("search_histories").rows.removeIf(h -> userId.equals(str(h, "user_id")) && type.equals(str(h, "type"))
                && content.equals(str(h, "content")));
        JsonObject h = new JsonObject();
        h.addProperty("user_id", userId);
        h.addProperty("type", type);
        h.addProperty("content", content);
        st.table("search_histories").insert(h);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
