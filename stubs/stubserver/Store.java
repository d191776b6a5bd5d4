package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stub server's state: the data file's user, configuration and records, kept in memory. What
 * the app sends is added or merged here, and later calls answer from it.
 */
public final class Store {

    private final JsonObject data;
    private final Map<String, String> sessions = new HashMap<>();
    private int nextCode = 1;

    private Store(JsonObject data) {
        this.data = data;
    }

    public static Store load(File file) throws IOException {
        return new Store(JsonParser.parseString(
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** The configuration that the sign-in response carries. */
    public synchronized JsonObject config() {
        return data.getAsJsonObject("config");
    }

    /** The signed-in user of the data file (the one sales user this server signs in). */
    public synchronized JsonObject user() {
        return list("users").get(0).getAsJsonObject();
    }

    public synchronized String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("code").getAsString());
        return token;
    }

    public synchronized void signOut(String token) {
        sessions.remove(token);
    }

    /** The user of a session token, or null when the token opens no session. */
    public synchronized JsonObject userFor(String token) {
        String code = token == null ? null : sessions.get(token);
        return code == null ? null : find("users", "code", code);
    }

    /** The records of one kind, in the order they were added. */
    public synchronized JsonArray list(String kind) {
        if (!data.has(kind)) {
            data.add(kind, new JsonArray());
        }
        return data.getAsJsonArray(kind);
    }

    public synchronized JsonObject find(String kind, String key, String value) {
        for (JsonElement record : list(kind)) {
            JsonElement field = record.getAsJsonObject().get(key);
            if (field != null && field.isJsonPrimitive() && field.getAsString().equals(value)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds a record, giving it a code when it has none; returns it. */
    public synchronized JsonObject add(String kind, JsonObject record) {
        if (!record.has("code") || record.get("code").isJsonNull()) {
            record.addProperty("code", kind + "-" + (nextCode++));
        }
        list(kind).add(record);
        return record;
    }

    /** Merges the changes into the record whose key has the value; returns it, or null. */
    public synchronized JsonObject update(String kind, String key, String value, JsonObject changes) {
        JsonObject record = find(kind, key, value);
        if (record != null) {
            for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                record.add(change.getKey(), change.getValue());
            }
        }
        return record;
    }
}
