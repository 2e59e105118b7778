// Part of the stand-in server: the in-memory data, seeded from the data/*.json files beside this class. Each
// table holds JSON records shaped as the app's DTOs read them; routes run one at a time under the store's lock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class Store {
    /** The seed: every key of every data/*.json file. Arrays of objects with an "id" also fill a table. */
    public final JsonObject seed = new JsonObject();
    private final Map<String, Table> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<Consumer<Store>> loadHooks = new ArrayList<>();
    private long nextId = 1000;

    Store() {
        load();
    }

    /** Drops every record, token and file, and seeds the tables again (a fresh server's data). */
    public synchronized void reset() {
        tables.clear();
        tokens.clear();
        files.clear();
        load();
        for (Consumer<Store> hook : loadHooks) {
            hook.accept(this);
        }
    }

    private void load() {
        for (String name : new String[]{"core", "account", "home", "adopt_looks", "match_qa", "circle", "message_me"}) {
            InputStream in = Store.class.getResourceAsStream("data/" + name + ".json");
            if (in == null) {
                continue;
            }
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> seed.add(e.getKey(), e.getValue()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonArray() && v.getAsJsonArray().size() > 0 && v.getAsJsonArray().get(0).isJsonObject()
                    && v.getAsJsonArray().get(0).getAsJsonObject().has("id")) {
                Table t = table(e.getKey());
                for (JsonElement row : v.getAsJsonArray()) {
                    t.rows.add(row.getAsJsonObject().deepCopy());
                }
            }
        }
    }

    /** Runs a step that completes the seed (e.g. moving or converting seeded records) now and after each reset. */
    public synchronized void onLoad(Consumer<Store> hook) {
        loadHooks.add(hook);
        hook.accept(this);
    }

    /** A table by name, made empty on first use. */
    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, k -> new Table());
    }

    /** A fresh copy of a seed value (e.g. the app config), or null. */
    public JsonElement seed(String key) {
        JsonElement e = seed.get(key);
        return e == null ? null : e.deepCopy();
    }

    public synchronized String nextId() {
        return String.valueOf(++nextId);
    }

    /** Issues a new token for the user; the app sends it back in the Authorization header. */
    public synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public synchronized void revokeTokens(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    /** The user a header value names ("Bearer <token>" or the bare token), or null. */
    public synchronized String userOfToken(String header) {
        if (header == null) {
            return null;
        }
        String t = header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
        return tokens.get(t);
    }

    /** Keeps an uploaded file and returns the key it is served under (GET files/{key}). */
    public synchronized String putFile(String name, byte[] bytes) {
        String key = nextId() + "-" + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(key, bytes);
        return key;
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /**
     * Records a notification for a user (the message centre lists them): category is "interaction", "dynamic"
     * or "system"; fields are copied into the record.
     */
    public JsonObject notify(String toUser, String category, JsonObject fields) {
        JsonObject n = fields.deepCopy();
        n.addProperty("user_id", toUser);
        n.addProperty("category", category);
        n.addProperty("is_read", false);
        return table("notifications").insert(n);
    }

    /** One page of items as BasePageDTO reads it, from the query's page and per_page (or limit). */
    public static JsonObject page(List<? extends JsonElement> items, Req r) {
        int page = Math.max(1, r.intOf("page", 1));
        int per = Math.max(1, r.intOf("per_page", r.intOf("limit", r.intOf("page_size", 10))));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(items.size(), page * per); i++) {
            list.add(items.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("currentPage", page);
        o.addProperty("totalPage", Math.max(1, (items.size() + per - 1) / per));
        o.addProperty("total", items.size());
        return o;
    }

    public final class Table {
        public final List<JsonObject> rows = new ArrayList<>();

        /** Adds a record, giving it an id and a created_at when it has none; returns it. */
        public JsonObject insert(JsonObject row) {
            if (!row.has("id")) {
                row.addProperty("id", nextId());
            }
            if (!row.has("created_at")) {
                row.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new java.util.Date()));
            }
            rows.add(0, row);
            return row;
        }

        public JsonObject get(String id) {
            for (JsonObject o : rows) {
                if (o.has("id") && o.get("id").getAsString().equals(id)) {
                    return o;
                }
            }
            return null;
        }

        /** The record with that id, or a 404 answer. */
        public JsonObject need(String id) throws ApiError {
            JsonObject o = get(id);
            if (o == null) {
                throw new ApiError(404, "记录不存在");
            }
            return o;
        }

        public boolean remove(String id) {
            return rows.removeIf(o -> o.has("id") && o.get("id").getAsString().equals(id));
        }

        public List<JsonObject> find(Predicate<JsonObject> p) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : rows) {
                if (p.test(o)) {
                    out.add(o);
                }
            }
            return out;
        }

        public JsonObject first(Predicate<JsonObject> p) {
            for (JsonObject o : rows) {
                if (p.test(o)) {
                    return o;
                }
            }
            return null;
        }
    }
}
