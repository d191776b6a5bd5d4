package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Visit-detection and location endpoints of the stub server: the detected-visit events the app
 * sends ("detect_events", each acknowledged by its event id so the app drops it from its queue),
 * all kept in the store.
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
    }
}
