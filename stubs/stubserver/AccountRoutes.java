// Part of the stand-in server: sign-in and account endpoints.
//
// Tables kept here, for other areas that touch them:
//   verification_codes  id = phone: {code}; a code is printed to the console and used up at its check
//   wallets             id = user id: {recharge_credit, back_credit} (star coins; total is their sum)
//   wallet_logs         {user_id, title, change (signed int), amount ("+5" / "-10")}
//   orders              {user_id, title, pay_amount, amount (coins), recharge_id, status "unpaid" | "paid",
//                        payment_method}; an order pays only when the payment app confirms it, which the
//                        billing stand-ins never do, so no unpaid order changes a wallet
//   signins             {user_id, date (yyyy-MM-dd), day (1..7 in the week)}
//   blacks              {user_id, black_id}
//   identifies          id = user id: {status "1" refused | "3" passed, real_name, card_number, images}
//   reports             {user_id (null when sent signed out, as feedback from the sign-in screens is), type,
//                        content, phone, images, topic_id, topic_type, receive_id}
// A user record (table users) also carries password (empty = none set), wallet_credit (kept equal to the
// wallet total when coins are credited here), invite_code, invited_by,
// identify / identify_name (the real-name state GetUserDTO reads) and status "deactivated" once closed.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    public static void register(StubServer s) {
        Store st = s.store;
        String[] apkKey = {null};

        // ---- verification codes and sign-in ----
        s.route("POST", "verificationCodes", r -> {
            String phone = phone(r);
            String code = String.format("%04d", RANDOM.nextInt(10000));
            JsonObject row = st.table("verification_codes").get(phone);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", phone);
                st.table("verification_codes").insert(row);
            }
            row.addProperty("code", code);
            StubServer.log("verification code for " + phone + ": " + code);
            return obj("phone", phone, "expired_at", now(60 * 5));
        });

        s.route("POST", "authorizations", r -> {
            String method = r.str("auth_method", "");
            JsonObject user;
            boolean created = false;
            switch (method) {
                case "sms":
                case "code": {
                    String phone = phone(r);
                    checkCode(st, phone, r.str("verification_code"));
                    user = userByPhone(st, phone);
                    if (user == null) {
                        user = newUser(st, phone);
                        created = true;
                    }
                    break;
                }
                case "password": {
                    String phone = phone(r);
                    String password = r.need("password", "密码为空");
                    user = userByPhone(st, phone);
                    if (user == null || !hasPassword(user) || !password.equals(str(user, "password"))) {
                        throw new ApiError(422, "手机号或密码错误");
                    }
                    break;
                }
                case "identify": {
                    // The one-click stand-in's carrier token names the device's number: "gy:<phone>".
                    String key = r.str("verification_key", "");
                    if (!key.startsWith("gy:") || !key.substring(3).matches("1\\d{10}")) {
                        throw new ApiError(422, "一键登录校验失败，请使用其他方式登录");
                    }
                    String phone = key.substring(3);
                    user = userByPhone(st, phone);
                    if (user == null) {
                        user = newUser(st, phone);
                        created = true;
                    }
                    break;
                }
                default:
                    throw new ApiError(422, "不支持的登录方式");
            }
            return login(st, user, created);
        });

        s.route("GET", "user/password", r -> {
            String phone = phone(r);
            JsonObject user = userByPhone(st, phone);
            if (user == null) {
                // An app-level code: the phone has no account yet, so the app sends a code to register it.
                throw new ApiError(700, "该手机号尚未注册，验证码登录后将自动注册");
            }
            return obj("set_password", hasPassword(user));
        });

        s.route("POST", "user/password", r -> {
            String phone = phone(r);
            String password = password(r);
            JsonObject user = userByPhone(st, phone);
            if (user == null) {
                throw new ApiError(422, "该手机号尚未注册");
            }
            if (hasPassword(user)) {
                throw new ApiError(422, "已设置过密码，请用密码登录或找回密码");
            }
            setPassword(user, password);
            return login(st, user, false);
        });

        s.route("POST", "forget/password", r -> {
            String phone = phone(r);
            String password = password(r);
            checkCode(st, phone, r.str("verification_code"));
            JsonObject user = userByPhone(st, phone);
            if (user == null) {
                throw new ApiError(422, "该手机号尚未注册");
            }
            setPassword(user, password);
            return login(st, user, false);
        });

        s.route("DELETE", "authorizations/current", r -> {
            st.revokeTokens(r.user());
            return null;
        });

        // ---- feedback and reports, invite share ----
        s.route("POST", "report", r -> {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", r.userIfSigned());
            // a one-tap report (e.g. 话题不相关) sends no content
            for (String k : new String[]{"type", "content", "phone", "images", "topic_id", "topic_type", "receive_id"}) {
                row.addProperty(k, r.str(k, ""));
            }
            st.table("reports").insert(row);
            return new StubServer.Msg("提交成功，感谢你的反馈", obj("id", row.get("id").getAsString()));
        });

        s.route("GET", "user/invite", r -> {
            JsonObject me = r.me();
            JsonObject share = seedObj(st, "invite_share");
            String code = inviteCode(me);
            share.addProperty("download_url", share.get("download_url").getAsString() + "?invite_code=" + code);
            return obj("invite_code", code, "share", share);
        });

        s.route("POST", "user/invite", r -> {
            JsonObject me = r.me();
            String code = r.need("invite_code", "邀请码为空").trim();
            if (me.has("invited_by")) {
                throw new ApiError(422, "你已填写过邀请码");
            }
            JsonObject inviter = st.table("users").first(u -> code.equalsIgnoreCase(inviteCode(u)));
            if (inviter == null) {
                throw new ApiError(422, "邀请码不存在");
            }
            if (inviter.get("id").getAsString().equals(me.get("id").getAsString())) {
                throw new ApiError(422, "不能填写自己的邀请码");
            }
            JsonObject reward = seedObj(st, "invite_reward");
            int forInvitee = reward.get("invitee").getAsInt();
            int forInviter = reward.get("inviter").getAsInt();
            me.addProperty("invited_by", inviter.get("id").getAsString());
            credit(st, me.get("id").getAsString(), "back_credit", forInvitee, "填写邀请码奖励");
            credit(st, inviter.get("id").getAsString(), "back_credit", forInviter, "邀请好友奖励");
            return obj("message", "填写成功，获得" + forInvitee + "星币");
        });

        // ---- star coins ----
        s.route("GET", "user/wallet", r -> {
            JsonObject me = r.me();
            String uid = me.get("id").getAsString();
            JsonObject w = wallet(st, uid);
            int recharge = w.get("recharge_credit").getAsInt();
            int back = w.get("back_credit").getAsInt();
            JsonObject sign = new JsonObject();
            sign.addProperty("today_sign", signedOn(st, uid, today()) != null);
            sign.add("sign_config", signConfig(st, uid));
            JsonArray plans = new JsonArray();
            for (JsonObject p : st.table("recharges").rows) {
                plans.add(p.deepCopy());
            }
            JsonObject invite = new JsonObject();
            JsonArray value = new JsonArray();
            value.add(String.valueOf(seedObj(st, "invite_reward").get("inviter").getAsInt()));
            invite.add("value", value);
            JsonObject o = obj("total_credit", String.valueOf(recharge + back),
                    "recharge_credit", String.valueOf(recharge), "back_credit", String.valueOf(back),
                    "input_invite_code", !me.has("invited_by"));
            o.add("everyday_sign", sign);
            o.add("recharge_list", plans);
            o.add("invite_friend", invite);
            return o;
        });

        s.route("POST", "user/signin", r -> {
            String uid = r.user();
            String today = today();
            if (signedOn(st, uid, today) != null) {
                throw new ApiError(422, "今天已经签到过了");
            }
            JsonObject yesterday = signedOn(st, uid, day(-1));
            int dayInWeek = yesterday == null ? 1 : yesterday.get("day").getAsInt() % 7 + 1;
            JsonObject cfg = seedSignDay(st, dayInWeek);
            int amount = cfg.get("amount_").getAsInt() + cfg.get("multiple").getAsInt();
            JsonObject row = obj("user_id", uid, "date", today, "day", dayInWeek);
            st.table("signins").insert(row);
            credit(st, uid, "back_credit", amount, "每日签到");
            JsonObject o = obj("amount", String.valueOf(amount), "continuity_day", String.valueOf(streak(st, uid)));
            o.add("sign_config", signConfig(st, uid));
            return o;
        });

        s.route("POST", "recharges/{recharge_id}", r -> {
            String uid = r.user();
            JsonObject plan = st.table("recharges").need(r.str("recharge_id"));
            JsonObject order = obj("user_id", uid, "title", "充值" + plan.get("amount").getAsString() + "星币",
                    "recharge_id", plan.get("id").getAsString(), "amount", plan.get("amount").getAsString(),
                    "pay_amount", plan.get("pay_amount").getAsString(), "status", "unpaid");
            st.table("orders").insert(order);
            JsonObject o = new JsonObject();
            o.add("order", order.deepCopy());
            o.add("payments", st.seed("payments"));
            return o;
        });

        s.route("POST", "payment/pay/{order_id}", r -> {
            String uid = r.user();
            JsonObject order = st.table("orders").need(r.str("order_id"));
            if (!uid.equals(order.get("user_id").getAsString())) {
                throw new ApiError(404, "订单不存在");
            }
            if ("paid".equals(order.get("status").getAsString())) {
                throw new ApiError(422, "订单已支付");
            }
            String method = r.need("payment_method", "请选择支付方式");
            boolean known = false;
            for (JsonElement p : st.seed("payments").getAsJsonArray()) {
                known |= method.equals(p.getAsJsonObject().get("payment_method").getAsString());
            }
            if (!known) {
                throw new ApiError(422, "不支持的支付方式");
            }
            // The order waits for the payment app's confirmation; it stays unpaid until then.
            order.addProperty("payment_method", method);
            JsonObject merchant = seedObj(st, "merchant");
            String orderId = order.get("id").getAsString();
            Map<String, String> req = new TreeMap<>();
            req.put("appid", merchant.get("wechat_app_id").getAsString());
            req.put("partnerid", merchant.get("wechat_partner_id").getAsString());
            // The prepay id is made up here from the order id and the clock. WeChat Pay issues
            // prepay ids from its own order API, which is never called here.
            req.put("prepayid", "wx" + orderId + Long.toHexString(System.currentTimeMillis()));
            req.put("package", "Sign=WXPay");
            req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            JsonObject o = new JsonObject();
            req.forEach(o::addProperty);
            o.addProperty("sign", sign(req, merchant.get("key").getAsString()));
            String biz = "{\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\"" + order.get("pay_amount").getAsString()
                    + "\",\"subject\":\"" + order.get("title").getAsString() + "\"}";
            // Alipay's app-pay string also carries charset, sign_type, timestamp and version,
            // URL-encodes each value and is signed with RSA2. This one has only three fields, raw
            // values and the MD5 sign below.
            Map<String, String> ali = new TreeMap<>();
            ali.put("app_id", merchant.get("alipay_app_id").getAsString());
            ali.put("method", "alipay.trade.app.pay");
            ali.put("biz_content", biz);
            StringBuilder payment = new StringBuilder();
            ali.forEach((k, v) -> payment.append(k).append('=').append(v).append('&'));
            payment.append("sign=").append(sign(ali, merchant.get("key").getAsString()));
            o.addProperty("payment", payment.toString());
            return o;
        });

        s.route("GET", "user/wallet/log", r -> {
            String uid = r.user();
            String type = r.str("type", "0");
            List<JsonObject> rows = st.table("wallet_logs").find(l -> uid.equals(l.get("user_id").getAsString())
                    && ("1".equals(type) ? l.get("change").getAsInt() < 0 : l.get("change").getAsInt() > 0));
            return Store.page(rows, r);
        });

        // ---- blacklist ----
        s.route("GET", "user/blacks", r -> {
            String uid = r.user();
            JsonArray list = new JsonArray();
            for (JsonObject b : st.table("blacks").find(b -> uid.equals(b.get("user_id").getAsString()))) {
                JsonObject u = st.table("users").get(b.get("black_id").getAsString());
                if (u != null) {
                    list.add(obj("id", u.get("id").getAsString(), "nickname", str(u, "nickname"), "avatar", str(u, "avatar")));
                }
            }
            return list;
        });

        s.route("POST", "user/black/{user_id}", r -> {
            String uid = r.user();
            String other = r.str("user_id");
            if (uid.equals(other)) {
                throw new ApiError(422, "不能拉黑自己");
            }
            st.table("users").need(other);
            JsonObject row = st.table("blacks").first(b -> uid.equals(b.get("user_id").getAsString())
                    && other.equals(b.get("black_id").getAsString()));
            if (row != null) {
                st.table("blacks").remove(row.get("id").getAsString());
                return new StubServer.Msg("已移出黑名单", obj("is_black", false));
            }
            st.table("blacks").insert(obj("user_id", uid, "black_id", other));
            return new StubServer.Msg("已加入黑名单", obj("is_black", true));
        });

        // ---- real-name check ----
        s.route("GET", "user/identify", r -> {
            JsonObject row = st.table("identifies").get(r.user());
            return row == null ? null : identifyReply(row);
        });

        s.route("POST", "user/identify", r -> {
            JsonObject me = r.me();
            String uid = me.get("id").getAsString();
            JsonObject old = st.table("identifies").get(uid);
            if (old != null && "3".equals(old.get("status").getAsString())) {
                throw new ApiError(422, "已完成实名认证");
            }
            String name = r.need("real_name", "请输入真实姓名").trim();
            String card = r.need("card_number", "请输入身份证号").trim().toUpperCase();
            if (!card.matches("\\d{17}[\\dX]")) {
                throw new ApiError(422, "身份证号格式不正确");
            }
            String front = r.need("front_image", "请上传身份证人像面照片");
            String reverse = r.need("reverse_image", "请上传身份证国徽面照片");
            boolean valid = idCardValid(card);
            JsonObject row = obj("id", uid, "real_name", name, "card_number", card, "front_image", front,
                    "reverse_image", reverse, "status", valid ? "3" : "1",
                    "message", valid ? "认证成功" : "身份证号校验未通过，请核对后重新提交");
            st.table("identifies").remove(uid);
            st.table("identifies").insert(row);
            me.addProperty("identify", valid ? "3" : "1");
            me.addProperty("identify_name", valid ? "已认证" : "认证失败");
            if (valid) {
                // The card fixes birthday and gender: digits 7-14 are the birth date, the 17th is odd for men.
                me.addProperty("birthday", card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14));
                me.addProperty("gender", (card.charAt(16) - '0') % 2 == 1 ? "male" : "female");
            }
            return identifyReply(row);
        });

        // ---- closing the account ----
        s.route("GET", "deactivate/create", r -> {
            JsonObject me = r.me();
            String uid = me.get("id").getAsString();
            JsonObject w = wallet(st, uid);
            int coins = w.get("recharge_credit").getAsInt() + w.get("back_credit").getAsInt();
            boolean identified = "3".equals(str(me, "identify"));
            int blacks = st.table("blacks").find(b -> uid.equals(b.get("user_id").getAsString())).size();
            JsonArray conditions = new JsonArray();
            conditions.add(obj("title", "星币", "content", "账户内" + coins + "星币将被清空", "status", coins > 0));
            conditions.add(obj("title", "实名认证", "content", identified ? "实名认证信息将被解除" : "未实名认证", "status", identified));
            conditions.add(obj("title", "黑名单", "content", blacks + "位用户的拉黑关系将被清除", "status", blacks > 0));
            JsonObject o = new JsonObject();
            o.add("user_tips", st.seed("deactivate_tips"));
            o.add("conditions", conditions);
            return o;
        });

        s.route("POST", "deactivate", r -> {
            JsonObject me = r.me();
            String uid = me.get("id").getAsString();
            String phone = phone(r);
            if (!phone.equals(str(me, "phone"))) {
                throw new ApiError(422, "手机号与当前账号不一致");
            }
            checkCode(st, phone, r.str("verification_code"));
            // Closed at once: the number is freed (it may register a new account) and every sign-in ends.
            me.addProperty("status", "deactivated");
            me.addProperty("deactivated_phone", phone);
            me.addProperty("phone", "");
            st.table("deactivations").insert(obj("user_id", uid, "phone", phone, "status", "done"));
            st.revokeTokens(uid);
            return new StubServer.Msg("账号已注销", null);
        });

        s.route("POST", "deactivate/cancel", r -> {
            String uid = r.user();
            JsonObject pending = st.table("deactivations").first(d -> uid.equals(d.get("user_id").getAsString())
                    && "pending".equals(d.get("status").getAsString()));
            if (pending == null) {
                return new StubServer.Msg("没有待撤销的注销申请", null);
            }
            pending.addProperty("status", "cancelled");
            return new StubServer.Msg("已撤销注销申请", null);
        });

        // ---- app update ----
        s.route("GET", "upgrade", r -> {
            JsonObject release = seedObj(st, "app_release");
            if (apkKey[0] == null || st.file(apkKey[0]) == null) {
                apkKey[0] = st.putFile("release.apk", ("stand-in release " + release.get("version_name").getAsString())
                        .getBytes(StandardCharsets.UTF_8));
            }
            release.addProperty("download_url", s.baseUrl() + "files/" + apkKey[0]);
            release.addProperty("need_upgrade", r.intOf("version", 0) < release.get("version_code").getAsInt());
            return release;
        });
    }

    // ---- helpers ----

    private static String phone(Req r) throws ApiError {
        String phone = r.need("phone", "手机号码为空").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(422, "手机号码格式不正确");
        }
        return phone;
    }

    private static String password(Req r) throws ApiError {
        String password = r.need("password", "密码为空");
        if (password.length() < 8) {
            throw new ApiError(422, "密码长度小于8位");
        }
        return password;
    }

    /** Checks the last code sent to the phone and uses it up; a wrong or missing one is refused. */
    private static void checkCode(Store st, String phone, String code) throws ApiError {
        JsonObject row = st.table("verification_codes").get(phone);
        if (code == null || code.trim().isEmpty()) {
            throw new ApiError(422, "验证码为空");
        }
        if (row == null || !row.has("code") || !row.get("code").getAsString().equals(code.trim())) {
            throw new ApiError(422, "验证码错误");
        }
        row.remove("code");
    }

    private static JsonObject userByPhone(Store st, String phone) {
        return st.table("users").first(u -> phone.equals(str(u, "phone")) && !"deactivated".equals(str(u, "status")));
    }

    private static JsonObject newUser(Store st, String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("nickname", "用户" + phone.substring(7));
        u.addProperty("avatar", "");
        u.addProperty("gender", "");
        u.addProperty("birthday", "");
        u.addProperty("password", "");
        u.addProperty("wallet_credit", "0");
        u.addProperty("identify", "0");
        u.addProperty("identify_name", "未认证");
        st.table("users").insert(u);
        String id = u.get("id").getAsString();
        // the app takes the user id for the chat id (conversations, chat/{user_id}, avatars)
        u.addProperty("im_id", id);
        u.addProperty("im_token", UUID.randomUUID().toString().replace("-", ""));
        return u;
    }

    private static JsonObject login(Store st, JsonObject user, boolean created) {
        return obj("access_token", st.issueToken(user.get("id").getAsString()), "token_type", "Bearer",
                "is_new_register", created);
    }

    private static void setPassword(JsonObject user, String password) {
        user.addProperty("password", password);
    }

    private static boolean hasPassword(JsonObject user) {
        return !str(user, "password").isEmpty();
    }

    private static String inviteCode(JsonObject user) {
        if (!user.has("invite_code")) {
            user.addProperty("invite_code", "UP" + String.format("%04d", Integer.parseInt(user.get("id").getAsString())));
        }
        return user.get("invite_code").getAsString();
    }

    private static JsonObject wallet(Store st, String uid) {
        JsonObject w = st.table("wallets").get(uid);
        if (w == null) {
            w = obj("id", uid, "recharge_credit", 0, "back_credit", 0);
            st.table("wallets").insert(w);
        }
        return w;
    }

    /** Adds coins to one part of a wallet and logs the movement. */
    private static void credit(Store st, String uid, String part, int change, String title) {
        JsonObject w = wallet(st, uid);
        w.addProperty(part, w.get(part).getAsInt() + change);
        JsonObject user = st.table("users").get(uid);
        if (user != null) {
            user.addProperty("wallet_credit", String.valueOf(w.get("recharge_credit").getAsInt() + w.get("back_credit").getAsInt()));
        }
        st.table("wallet_logs").insert(obj("user_id", uid, "title", title, "change", change,
                "amount", (change > 0 ? "+" : "") + change));
    }

    private static JsonObject signedOn(Store st, String uid, String date) {
        return st.table("signins").first(x -> uid.equals(x.get("user_id").getAsString()) && date.equals(x.get("date").getAsString()));
    }

    /** Days signed in a row, ending today or yesterday. */
    private static int streak(Store st, String uid) {
        int n = 0;
        int offset = signedOn(st, uid, today()) != null ? 0 : -1;
        while (signedOn(st, uid, day(offset - n)) != null) {
            n++;
        }
        return n;
    }

    /** The week's sign-in days, those of the current run marked signed. */
    private static JsonArray signConfig(Store st, String uid) {
        JsonObject last = signedOn(st, uid, today());
        if (last == null) {
            last = signedOn(st, uid, day(-1));
        }
        int done = last == null ? 0 : last.get("day").getAsInt();
        if (done == 7 && signedOn(st, uid, today()) == null) {
            done = 0;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : st.seed("sign_config").getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("is_sign", d.get("day").getAsInt() <= done);
            out.add(d);
        }
        return out;
    }

    private static JsonObject seedSignDay(Store st, int day) {
        for (JsonElement e : st.seed("sign_config").getAsJsonArray()) {
            if (e.getAsJsonObject().get("day").getAsInt() == day) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no sign_config day " + day);
    }

    private static JsonObject identifyReply(JsonObject row) {
        String card = row.get("card_number").getAsString();
        return obj("status", row.get("status").getAsString(), "message", row.get("message").getAsString(),
                "real_name", row.get("real_name").getAsString(),
                "card_number", card.substring(0, 4) + "**********" + card.substring(14));
    }

    /** The ID card check digit (GB 11643): weighted sum of the first 17 digits mod 11. */
    static boolean idCardValid(String card) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * w[i];
        }
        return check.charAt(sum % 11) == card.charAt(17);
    }

    /** The payment providers' scheme: sorted key=value pairs and the merchant key, MD5, upper case. */
    private static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        params.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        sb.append("key=").append(key);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject seedObj(Store st, String key) {
        JsonElement e = st.seed(key);
        if (e == null || !e.isJsonObject()) {
            throw new IllegalStateException("seed " + key + " missing");
        }
        return e.getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e instanceof JsonNull ? "" : e.getAsString();
    }

    private static String today() {
        return day(0);
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private static String now(int plusSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + plusSeconds * 1000L));
    }

    private static JsonObject obj(Object... kv) {
        return StubServer.GSON.toJsonTree(StubServer.map(kv)).getAsJsonObject();
    }
}
