package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Main screen and home endpoints of the stub server: the home cards, the signed-in user's
 * profile, connected integrations, push registration and the in-app survey, each answered from
 * the store (the config, the users and the records of the data file) and storing what the app
 * sends.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer server) {
        // Home cards (BaseUrls.getHelloUrl): the stored cards.
        server.on("GET", "/hello/v2/cards", (request, store) -> results(store.list("hello_cards")));
        // KRA metrics of the home pager (BaseUrls.getBulkMetricsUrl).
        server.on("GET", "/hello/v2/metrics/bulk", (request, store) -> results(store.list("kra_cards")));
        // A user's profile (users/profile/{code}): the stored user.
        server.on("GET", "/users/profile/{code}", (request, store) -> {
            JsonObject user = store.find("users", "code", request.params.get("code"));
            return user != null ? user : StubServer.error("No such user: " + request.params.get("code"));
        });
        // Connected integrations (calendar, mail) of the user.
        server.on("GET", "/token/user/all", (request, store) -> {
            JsonArray tokens = new JsonArray();
            String type = request.query.get("type");
            for (JsonElement token : store.list("integration_tokens")) {
                if (type == null || type.equals(token.getAsJsonObject().get("type").getAsString())) {
                    tokens.add(token);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("tokens", tokens);
            return answer;
        });
        // Push: the sender id from the config, and the device's registration id stored once.
        server.on("GET", "/gcm-sender-id", (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.add("gcm_sender_id", store.config().get("gcm_sender_id"));
            return answer;
        });
        server.on("POST", "/devices/gcm/register", (request, store) -> {
            JsonObject registration = request.jsonObject();
            if (store.find("push_registrations", "gcm_registration_id",
                    registration.get("gcm_registration_id").getAsString()) == null) {
                store.add("push_registrations", registration);
            }
            return new JsonObject();
        });
        // First-use education seen: the keys sent are merged into the user's FTUJ map, and the user answered.
        server.on("POST", "/users/ftuj", (request, store) -> {
            JsonObject user = store.userFor(request.token());
            if (!user.has("ftuj_map")) {
                user.add("ftuj_map", new JsonObject());
            }
            JsonObject seen = request.jsonObject().getAsJsonObject("ftuj");
            for (String key : seen.keySet()) {
                user.getAsJsonObject("ftuj_map").add(key, seen.get(key));
            }
            return user;
        });
        // Global search: the stored leads whose name holds the query, in the store's order.
        server.on("GET", "/search", (request, store) -> {
            String query = request.query.getOrDefault("q", "").toLowerCase();
            int limit = Integer.parseInt(request.query.getOrDefault("limit", "10"));
            JsonArray results = new JsonArray();
            for (JsonElement record : store.list("leads")) {
                JsonObject lead = record.getAsJsonObject();
                String name = lead.has("name") ? lead.get("name").getAsString() : "";
                if (!query.isEmpty() && name.toLowerCase().contains(query) && results.size() < limit) {
                    JsonObject result = new JsonObject();
                    result.addProperty("id", lead.get("code").getAsString());
                    result.addProperty("name", name);
                    result.addProperty("module_code", moduleOf(store, lead));
                    result.addProperty("module_type", lead.has("type") ? lead.get("type").getAsString() : "lead");
                    JsonObject highlight = new JsonObject();
                    JsonArray names = new JsonArray();
                    names.add(name);
                    highlight.add("name", names);
                    result.add("highlight", highlight);
                    results.add(result);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("query", request.query.get("q"));
            answer.add("results", results);
            return answer;
        });
        // In-app surveys and shout-outs; a completed call to action is stored and no longer listed.
        server.on("GET", "/api/walk-me-info", (request, store) -> {
            JsonArray open = new JsonArray();
            for (JsonElement survey : store.list("walk_me_info")) {
                String code = survey.getAsJsonObject().get("cta_code").getAsString();
                if (store.find("walk_me_completed", "cta_code", code) == null) {
                    open.add(survey);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("result", open);
            return answer;
        });
        server.on("POST", "/api/walk-me-info-cta-completed", (request, store) -> {
            store.add("walk_me_completed", request.jsonObject());
            return new JsonObject();
        });
    }

    /** The configured lead module whose start state the lead began in. */
    private static String moduleOf(Store store, JsonObject lead) {
        String start = lead.has("first_update_type") ? lead.get("first_update_type").getAsString() : null;
        for (JsonElement module : store.config().getAsJsonArray("lead_modules")) {
            JsonElement state = module.getAsJsonObject().get("start_state");
            if (state != null && state.getAsString().equals(start)) {
                return module.getAsJsonObject().get("code").getAsString();
            }
        }
        return null;
    }

    private static JsonObject results(JsonArray records) {
        JsonObject answer = new JsonObject();
        answer.add("results", records.deepCopy());
        return answer;
    }
}
