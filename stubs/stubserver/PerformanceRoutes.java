package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Performance endpoints of the stub server: the performance tab's cards,
 * leaderboards and their ranks, user profiles and the activity feed, from the store's
 * "performance_cards", "leaderboards", "users" and "activity_feed" records.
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
        server.on("POST", "/performance/v1/leaderboard/list", (request, store) -> {
            JsonArray configs = new JsonArray();
            for (JsonElement board : store.list("leaderboards")) {
                JsonObject config = new JsonObject();
                config.add("code", board.getAsJsonObject().get("code"));
                config.add("name", board.getAsJsonObject().get("name"));
                configs.add(config);
            }
            JsonObject result = new JsonObject();
            result.add("title", store.list("leaderboards").get(0).getAsJsonObject().get("title"));
            result.add("leaderboard_configs", configs);
            result.add("filters", new JsonArray());
            JsonObject response = new JsonObject();
            response.addProperty("status", "success");
            response.add("result", result);
            return response;
        });
        server.on("POST", "/performance/v1/leaderboard/rankings", (request, store) -> {
            JsonElement code = request.jsonObject().get("leaderboard_code");
            JsonObject board = code == null || code.isJsonNull() ? null
                    : store.find("leaderboards", "code", code.getAsString());
            if (board == null) {
                board = store.list("leaderboards").get(0).getAsJsonObject();
            }
            String me = store.userFor(request.token()).get("code").getAsString();
            JsonObject data = new JsonObject();
            JsonObject table = new JsonObject();
            table.add("title", board.get("name"));
            table.add("headings", board.get("headings"));
            table.add("data", board.get("ranks"));
            data.add("table", table);
            for (JsonElement rank : board.getAsJsonArray("ranks")) {
                JsonObject row = rank.getAsJsonObject();
                if (me.equals(row.get("code").getAsString())) {
                    JsonObject individual = new JsonObject();
                    individual.add("code", row.get("code"));
                    individual.add("name", row.get("name"));
                    individual.add("rank", value(board, "rank", row.get("rank")));
                    individual.add("points", value(board, "points", row.get("points")));
                    data.add("individual", individual);
                }
            }
            JsonObject meta = new JsonObject();
            meta.add("last_updated", board.get("last_updated"));
            data.add("meta", meta);
            JsonObject result = new JsonObject();
            result.add("data", data);
            JsonObject response = new JsonObject();
            response.addProperty("status", "success");
            response.add("result", result);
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

    /** One figure of the user's row, named by the leaderboard's heading for it. */
    private static JsonObject value(JsonObject board, String heading, JsonElement value) {
        JsonObject figure = new JsonObject();
        figure.add("name", board.getAsJsonObject("headings").get(heading));
        figure.add("value", value);
        return figure;
    }
}
