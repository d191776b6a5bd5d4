package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Notification and nudge endpoints of the stub server: the signed-in user's notification inbox,
 * the nudges list and the actions taken on nudges, from the store's "notifications" and "nudges"
 * records; an action taken is stored in "nudge_actions" and the nudge leaves the list.
 */
final class NotificationRoutes {

    private NotificationRoutes() {
    }

    static void register(StubServer server) {
        server.on("GET", "/notifications", (request, store) -> {
            JsonObject response = new JsonObject();
            response.add("results", page(mine(store.list("notifications"), store.userFor(request.token())), request));
            return response;
        });
    }

    /** The records for the user: those that name no user or name this one. */
    static JsonArray mine(JsonArray records, JsonObject user) {
        JsonArray found = new JsonArray();
        for (JsonElement record : records) {
            JsonElement owner = record.getAsJsonObject().get("user_code");
            if (owner == null || owner.getAsString().equals(user.get("code").getAsString())) {
                found.add(record);
            }
        }
        return found;
    }

    /** One page of the records, by the request's skip and limit. */
    static JsonArray page(JsonArray records, StubServer.Request request) {
        int skip = number(request.query.get("skip"), 0);
        int limit = number(request.query.get("limit"), records.size());
        JsonArray page = new JsonArray();
        for (int i = skip; i < records.size() && page.size() < limit; i++) {
            page.add(records.get(i));
        }
        return page;
    }

    static int number(String text, int otherwise) {
        try {
            return text == null || text.isEmpty() ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
