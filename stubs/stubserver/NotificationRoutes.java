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
        server.on("POST", "/v3/nudges", (request, store) -> {
            JsonArray open = new JsonArray();
            for (JsonElement nudge : mine(store.list("nudges"), store.userFor(request.token()))) {
                if (!nudge.getAsJsonObject().has("acted")) {
                    open.add(nudge);
                }
            }
            JsonArray notifications = new JsonArray();
            JsonArray suggestions = new JsonArray();
            for (JsonElement nudge : page(open, request)) {
                JsonElement kind = nudge.getAsJsonObject().get("classification");
                (kind != null && "suggestion".equals(kind.getAsString()) ? suggestions : notifications).add(nudge);
            }
            JsonObject response = new JsonObject();
            response.addProperty("enabled", true);
            response.add("notifications", notifications);
            response.add("suggestions", suggestions);
            return response;
        });
        server.on("POST", "/v3/nudges/actions/{action}/{nudgeId}", (request, store) -> {
            String action = request.params.get("action");
            String nudgeId = request.params.get("nudgeId");
            JsonObject taken = new JsonObject();
            taken.addProperty("action", action);
            taken.addProperty("nudge_id", nudgeId);
            taken.addProperty("user_code", store.userFor(request.token()).get("code").getAsString());
            taken.add("request", request.json());
            store.add("nudge_actions", taken);
            // A dismissed or acted-on nudge leaves the list; a card click only records the click.
            if (!"cardClicked".equals(action)) {
                JsonObject acted = new JsonObject();
                acted.addProperty("acted", action);
                store.update("nudges", "nudgeId", nudgeId, acted);
            }
            JsonObject response = new JsonObject();
            response.addProperty("message", action);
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
