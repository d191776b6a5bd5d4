package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Performance endpoints of the stub server: the performance tab's cards,
 * leaderboards and their ranks, key metrics, favourite reports, the manager dashboard's cards and
 * metrics and its team's metrics by user, the recruitment dashboard and its funnel's stages, user
 * profiles and the activity feed, from the store's "performance_cards", "leaderboards",
 * "key_metrics", "reports" (and the categories they name), "manager_cards", "manager_metrics", "manager_team",
 * "recruitment_dashboards", "recruitment_stages", "users" and "activity_feed" records; the team
 * insights summary and an insight's breakdown by member from "insights", "insight_perspectives" and
 * "insight_breakdowns" (insights and rows carrying the "nudge_forms" form); nudges sent to team members are kept
 * as "nudges" records.
 */
final class PerformanceRoutes {

    private PerformanceRoutes() {
    }

    static void register(StubServer server) {
        server.on("GET", "/performance/v1/users/insights/summary", (request, store) -> {
            // Each insight carries the nudge form its nudge button opens.
            JsonArray insights = store.list("insights").deepCopy();
            for (JsonElement insight : insights) {
                insight.getAsJsonObject().add("notification_meta", store.list("nudge_forms").get(0).deepCopy());
            }
            JsonObject body = new JsonObject();
            body.add("insights", insights);
            body.add("perspectives", store.list("insight_perspectives"));
            body.add("next", new JsonObject());
            JsonObject response = new JsonObject();
            response.addProperty("status", "success");
            response.add("body", body);
            return response;
        });
        server.on("GET", "/performance/v1/insights/{insightType}/{insightCode}/breakdown", (request, store) -> {
            JsonObject breakdown = store.find("insight_breakdowns", "insight_code", request.params.get("insightCode"));
            if (breakdown == null) {
                return StubServer.error("No such insight: " + request.params.get("insightCode"));
            }
            // Each member's row and the whole breakdown carry the nudge form the app opens.
            JsonElement nudge = store.list("nudge_forms").get(0);
            JsonObject result = breakdown.getAsJsonObject("result").deepCopy();
            for (JsonElement group : result.getAsJsonArray("grouped_record_sets")) {
                group.getAsJsonObject().add("notification_meta", nudge.deepCopy());
            }
            JsonObject body = new JsonObject();
            body.add("result", result);
            body.add("filters", new JsonArray());
            body.add("next", new JsonObject());
            body.add("notification_meta", nudge.deepCopy());
            JsonObject response = new JsonObject();
            response.addProperty("status", "success");
            response.add("body", body);
            return response;
        });
        server.on("POST", "/v1/manager/nudges/notify", (request, store) -> {
            store.add("nudges", request.jsonObject());
            JsonObject response = new JsonObject();
            response.addProperty("status", "success");
            return response;
        });
        server.on("GET", "/feed", (request, store) -> {
            return answer("entries", NotificationRoutes.page(store.list("activity_feed"), request));
        });
        server.on("GET", "/performance/v1/cards", (request, store) -> {
            JsonObject response = success("results", store.list("performance_cards"));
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
            return success("result", result);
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
            return success("result", result);
        });
        server.on("GET", "/performance/v1/users/cards", (request, store) -> {
            return body("cards", store.list("key_metrics"));
        });
        server.on("GET", "/performance/v1/users/metrics", (request, store) -> {
            String code = request.query.get("goal_definition_code");
            JsonObject metric = code == null ? null : store.find("key_metrics", "goal_definition_code", code);
            if (metric == null) {
                return StubServer.error("No such key metric: " + code);
            }
            return body("result", metric.get("result"));
        });
        server.on("GET", "/v2/bi/app/reports", (request, store) -> {
            JsonObject response = new JsonObject();
            response.add("reports", store.list("reports"));
            // The categories the reports name, keyed by code, as the reports list groups them.
            JsonObject categories = new JsonObject();
            for (JsonElement report : store.list("reports")) {
                JsonObject fields = report.getAsJsonObject();
                if (fields.has("category_code")) {
                    JsonObject category = new JsonObject();
                    category.add("category", fields.get("category_code"));
                    category.add("category_title", fields.get("category_title"));
                    categories.add(fields.get("category_code").getAsString(), category);
                }
            }
            response.add("categories", categories);
            return response;
        });
        server.on("GET", "/v1/manager/cards", (request, store) -> {
            return answer("cards", store.list("manager_cards"));
        });
        server.on("GET", "/v1/manager/metrics", (request, store) -> {
            String card = request.query.get("card");
            JsonObject metrics = card == null ? null : store.find("manager_metrics", "card", card);
            if (metrics == null) {
                return StubServer.error("No metrics for card: " + card);
            }
            return answer("result", metrics.get("result"));
        });
        server.on("GET", "/v1/manager/engagement", (request, store) -> {
            String card = request.query.get("card");
            JsonArray groups = new JsonArray();
            for (JsonElement member : store.list("manager_team")) {
                JsonObject row = member.getAsJsonObject();
                if (row.get("card").getAsString().equals(card)) {
                    JsonObject group = new JsonObject();
                    group.addProperty("type", "terminal");
                    group.addProperty("group_by_data_type", "User");
                    group.add("group_by_key", row.get("user"));
                    group.add("metrics", row.get("metrics"));
                    groups.add(group);
                }
            }
            return answer("result", grouped(groups));
        });
        server.on("GET", "/recruitment/v1/dashboard/config/{role}", (request, store) -> {
            JsonObject dashboard = store.find("recruitment_dashboards", "role", request.params.get("role"));
            if (dashboard == null) {
                return StubServer.error("No recruitment dashboard for role: " + request.params.get("role"));
            }
            JsonObject response = new JsonObject();
            response.addProperty("status", 200);
            response.add("response", dashboard);
            response.add("filters", new JsonArray());
            return response;
        });
        server.on("GET", "/recruitment/v1/cards/{code}", (request, store) -> {
            JsonArray groups = new JsonArray();
            for (JsonElement stage : store.list("recruitment_stages")) {
                JsonObject row = stage.getAsJsonObject();
                if (row.get("funnel").getAsString().equals(request.params.get("code"))) {
                    JsonObject group = new JsonObject();
                    group.addProperty("type", "terminal");
                    group.add("group_by_key", row.get("group_by_key"));
                    group.add("value", row.get("value"));
                    groups.add(group);
                }
            }
            JsonObject response = new JsonObject();
            response.addProperty("status", 200);
            response.add("view", request.query.containsKey("view_type") ? new com.google.gson.JsonPrimitive(request.query.get("view_type")) : null);
            response.add("response", grouped(groups));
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

    /** An answer of one member. */
    private static JsonObject answer(String name, JsonElement value) {
        JsonObject response = new JsonObject();
        response.add(name, value);
        return response;
    }

    /** The performance service's answer: its success status and one member. */
    private static JsonObject success(String name, JsonElement value) {
        JsonObject response = new JsonObject();
        response.addProperty("status", "success");
        response.add(name, value);
        return response;
    }

    /** The users service's answer: a success whose body holds the member, no filters and no next page. */
    private static JsonObject body(String name, JsonElement value) {
        JsonObject body = answer(name, value);
        body.add("filters", new JsonArray());
        body.add("next", new JsonObject());
        return success("body", body);
    }

    /** Record sets grouped by a key (a team's users, a funnel's stages), as the dashboards read them. */
    private static JsonObject grouped(JsonArray groups) {
        JsonObject result = new JsonObject();
        result.addProperty("type", "grouped");
        result.addProperty("total_records_count", groups.size());
        result.add("grouped_record_sets", groups);
        return result;
    }

    /** One figure of the user's row, named by the leaderboard's heading for it. */
    private static JsonObject value(JsonObject board, String heading, JsonElement value) {
        JsonObject figure = new JsonObject();
        figure.add("name", board.getAsJsonObject("headings").get(heading));
        figure.add("value", value);
        return figure;
    }
}
