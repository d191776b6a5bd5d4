package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Goal endpoints of the stub server: the goals of the data file ("goals", each a goal card with
 * its user and achievement), listed a page at a time for the user the body names, one goal with
 * its achievements, and the partner goal settings that the app submits ("partner_goal_settings").
 * Stands in for the server's goals service.
 */
final class GoalRoutes {

    private GoalRoutes() {
    }

    static void register(StubServer server) {
        server.on("POST", "/goals/v1/users/goals", (request, store) -> {
            String user = request.jsonObject().has("user_id")
                    ? request.jsonObject().get("user_id").getAsString() : store.userFor(request.token()).get("code").getAsString();
            int skip = request.query.containsKey("skip") ? Integer.parseInt(request.query.get("skip")) : 0;
            int limit = request.query.containsKey("limit") ? Integer.parseInt(request.query.get("limit")) : 10;
            JsonArray mine = new JsonArray();
            for (JsonElement goal : store.list("goals")) {
                if (user.equals(goal.getAsJsonObject().getAsJsonObject("user").get("code").getAsString())) {
                    mine.add(goal);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = skip; i < mine.size() && i < skip + limit; i++) {
                page.add(mine.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("data", page);
            answer.addProperty("count", mine.size());
            answer.addProperty("skip", skip);
            answer.addProperty("limit", limit);
            answer.add("filters", new JsonArray());
            return answer;
        });
        server.on("POST", "/goals/v1/users/goals/{goal_assignee_id}/achievements", (request, store) -> {
            JsonObject goal = store.find("goals", "goal_assignee_id", request.params.get("goal_assignee_id"));
            return goal != null ? goal : StubServer.error("No goal " + request.params.get("goal_assignee_id"));
        });
        server.on("GET", "/partner-goals/v1/goal-setting/business/{voCode}", (request, store) -> {
            JsonObject setting = store.find("partner_goal_settings", "vo_code", request.params.get("voCode"));
            return setting != null ? setting : new JsonObject();
        });
        server.on("POST", "/partner-goals/v1/goal-setting/submit", (request, store) ->
                store.add("partner_goal_settings", request.jsonObject()));
    }
}
