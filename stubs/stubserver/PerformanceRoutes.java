package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Performance endpoints of the stub server: the performance tab's cards,
 * user profiles and the activity feed, from the store's "performance_cards", "users" and
 * "activity_feed" records.
 */
final class PerformanceRoutes {

    private PerformanceRoutes() {
    }

    static void register(StubServer server) {
        server.on("GET", "/feed", (request, store) -> {
            JsonObject response = new JsonObject();
            response.add("entries", NotificationRoutes.page(store.list("activity_feed"), request));
            return response;
        });
        server.on("GET", "/performance/v1/cards", (request, store) -> {
            JsonObject response = new JsonObject();
            response.addProperty("status", "success");
            response.add("results", store.list("performance_cards"));
            response.add("filters", new JsonArray());
            return response;
        });
        server.on("GET", "/users/profile/{userCode}", (request, store) -> {
            JsonObject user = store.find("users", "code", request.params.get("userCode"));
            return user != null ? user : StubServer.error("No such user: " + request.params.get("userCode"));
        });
        server.on("POST", "/users/details", (request, store) -> {
            JsonElement code = request.jsonObject().get("user_code");
            JsonObject user = code == null ? store.userFor(request.token()) : store.find("users", "code", code.getAsString());
            return user != null ? user : StubServer.error("No such user: " + code);
        });
    }
}
