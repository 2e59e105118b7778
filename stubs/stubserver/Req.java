// Part of the stand-in server: one request, with its path parameters, query, body (JSON, form or multipart text
// parts) and uploaded files, and the signed-in user that its token names.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> query = new LinkedHashMap<>();
    /** The JSON body, or the text parts of a form or multipart body as strings. */
    public final JsonObject body = new JsonObject();
    /** Uploaded files by part name (a repeated name keeps the last; see fileList). */
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public final java.util.List<Upload> fileList = new java.util.ArrayList<>();
    private final HttpExchange ex;
    private final StubServer server;

    public static final class Upload {
        public final String part;
        public final String filename;
        public final byte[] bytes;

        Upload(String part, String filename, byte[] bytes) {
            this.part = part;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    Req(StubServer server, HttpExchange ex, String path) throws IOException {
        this.server = server;
        this.ex = ex;
        this.method = ex.getRequestMethod();
        this.path = path;
        parseForm(ex.getRequestURI().getRawQuery(), query);
        byte[] raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (raw.length == 0) {
            return;
        }
        if (type.startsWith("multipart/")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(new String(raw, StandardCharsets.UTF_8), form);
            form.forEach(body::addProperty);
        } else {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                e.getAsJsonObject().entrySet().forEach(en -> body.add(en.getKey(), en.getValue()));
            }
        }
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The signed-in user's id, from the Authorization (or Auth) header; a missing or unknown token answers 401. */
    public String user() throws ApiError {
        String id = optUser();
        if (id == null) {
            throw new ApiError(401, "登录已过期，请重新登录");
        }
        return id;
    }

    /** The signed-in user's id, or null when the request has no valid token. */
    public String optUser() {
        return server.store.userOfToken(token());
    }

    /** The Authorization (or Auth) header. */
    private String token() {
        String token = header("Authorization");
        return token == null || token.isEmpty() ? header("Auth") : token;
    }

    /**
     * The signed-in user's id, or null when the request carries no token (signed out, the app sends "Bearer ");
     * a token that names no user answers 401.
     */
    public String userIfSigned() throws ApiError {
        String token = token();
        if (token == null || token.replaceFirst("^Bearer", "").trim().isEmpty()) {
            return null;
        }
        return user();
    }

    /** The user's record, for a request that must be signed in. */
    public JsonObject me() throws ApiError {
        return server.store.table("users").get(user());
    }

    /** A value from the body, then the query, then the path; null when absent. */
    public String str(String key) {
        JsonElement e = body.get(key);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        if (query.containsKey(key)) {
            return query.get(key);
        }
        return params.get(key);
    }

    public String str(String key, String def) {
        String v = str(key);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intOf(String key, int def) {
        try {
            return Integer.parseInt(str(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A required value; empty or absent answers 422 with the given message. */
    public String need(String key, String message) throws ApiError {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(422, message);
        }
        return v;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private void parseMultipart(byte[] raw, String boundary) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delim))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                Upload u = new Upload(name, filename, bytes);
                files.put(name, u);
                fileList.add(u);
            } else if (name != null) {
                body.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
