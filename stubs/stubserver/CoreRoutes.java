// Part of the stand-in server: the endpoints every area uses: the app config, the signed-in user, and uploads
// (the upload token, images, files, videos, and the cloud-storage stand-in's qiniu/upload). Uploads need a
// signed-in user, except the token, qiniu/upload and upload/file: feedback uploads its pictures that way from
// the sign-in screens, with no token.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public final class CoreRoutes {

    private CoreRoutes() {
    }

    public static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "app/config", r -> st.seed("app_config"));
        s.route("GET", "user", r -> MessageMeRoutes.userView(st, r.me(), r.user()));
        s.route("PATCH", "user", r -> {
            JsonObject me = r.me();
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                if (e.getValue().isJsonNull() || "id".equals(e.getKey()) || "phone".equals(e.getKey())) {
                    continue;
                }
                me.add(e.getKey(), e.getValue().deepCopy());
            }
            // the background is sent as the id of an uploaded file
            JsonObject file = st.table("files").get(MessageMeRoutes.str(me, "home_background"));
            if (file != null) {
                me.addProperty("home_background", MessageMeRoutes.str(file, "path"));
            }
            return MessageMeRoutes.userView(st, me, r.user());
        });
        s.route("GET", "upload/token", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("token", st.table("upload_tokens").insert(new JsonObject()).get("id").getAsString());
            return o;
        });
        s.route("POST", "qiniu/upload", r -> {
            if (st.table("upload_tokens").get(r.str("token", "")) == null) {
                throw new ApiError(401, "invalid upload token");
            }
            Req.Upload f = r.files.get("file");
            if (f == null) {
                throw new ApiError(422, "no file");
            }
            JsonObject o = new JsonObject();
            o.addProperty("key", st.putFile(r.str("key", f.filename), f.bytes));
            // Qiniu answers with its own etag in URL-safe Base64, but this stub gives the plain
            // SHA-1 of the bytes as lowercase hex, and `BigInteger.toString(16)` drops any leading
            // zero digits, so the value can be shorter than 40 characters.
            o.addProperty("hash", hash(f.bytes));
            return o;
        });
        s.route("POST", "upload/image", r -> {
            r.user();
            Req.Upload f = r.files.get("image");
            if (f == null) {
                throw new ApiError(422, "请选择图片");
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", fileUrl(s, st.putFile(f.filename, f.bytes)));
            return o;
        });
        s.route("POST", "upload/video", r -> {
            r.user();
            if (r.fileList.isEmpty()) {
                throw new ApiError(422, "请选择视频");
            }
            Req.Upload f = r.fileList.get(0);
            JsonObject o = new JsonObject();
            o.addProperty("url", fileUrl(s, st.putFile(f.filename, f.bytes)));
            return o;
        });
        // records the uploaded files' paths; the answer gives each an id the other calls refer to
        s.route("POST", "upload/file", r -> {
            String me = r.userIfSigned();
            JsonArray list = new JsonArray();
            JsonElement files = r.body.get("files");
            if (files == null || !files.isJsonArray() || files.getAsJsonArray().size() == 0) {
                throw new ApiError(422, "请选择文件");
            }
            for (JsonElement e : files.getAsJsonArray()) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", me);
                row.addProperty("type", MessageMeRoutes.str(e.getAsJsonObject(), "type"));
                row.addProperty("path", MessageMeRoutes.str(e.getAsJsonObject(), "path"));
                st.table("files").insert(row);
                JsonObject item = new JsonObject();
                item.addProperty("id", row.get("id").getAsString());
                item.addProperty("path", row.get("path").getAsString());
                list.add(item);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
    }

    private static String fileUrl(StubServer s, String key) {
        return s.baseUrl() + "files/" + key;
    }

    private static String hash(byte[] bytes) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(bytes)).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
