package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Visit-detection and location endpoints of the stub server: the detected-visit events the app
 * sends ("detect_events", each acknowledged by its event id so the app drops it from its queue),
 * the pinned locations ("pinned_locations": a module's, by its start state, and the user's
 * own) and the visit fences the app asks for around its location ("geofences"), all kept in the
 * store.
 */
final class LocationRoutes {

    private LocationRoutes() {
    }

    static void register(StubServer server) {
        server.on("POST", "/detect/events", (request, store) -> {
            JsonArray results = new JsonArray();
            JsonObject body = request.jsonObject();
            if (body.has("data")) {
                for (JsonElement element : body.getAsJsonArray("data")) {
                    JsonObject event = store.add("detect_events", element.getAsJsonObject());
                    JsonObject status = new JsonObject();
                    status.add("event_id", event.get("event_id"));
                    status.addProperty("status", 0);
                    results.add(status);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            return answer;
        });
        server.on("GET", "/locations/pinned", (request, store) ->
                pinned(store, "start_state", request.query.get("start_state")));
        server.on("GET", "/locations/pinned/user", (request, store) ->
                pinned(store, "creator_user_code", store.userFor(request.token()).get("code").getAsString()));
        server.on("GET", "/geofences", (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.add("results", store.list("geofences"));
            return answer;
        });
    }

    /** The pinned locations whose field has the value, with the time of this answer. */
    private static JsonObject pinned(Store store, String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement element : store.list("pinned_locations")) {
            JsonElement own = element.getAsJsonObject().get(field);
            if (own != null && own.getAsString().equals(value)) {
                result.add(element);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        answer.addProperty("timestamp", System.currentTimeMillis());
        return answer;
    }
}
