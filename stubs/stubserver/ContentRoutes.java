package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Content endpoints of the stub server: the document library ("documents", each a document with
 * its category and metadata), listed for the category the app asks for, and the learning
 * catalogue ("courses", each with its lessons and assessment), the device's event log
 * ("device_events": what the app uploads is stored and echoed back as synced) and the referral
 * sync (the stored leads that a referral field may name, one page after the records already
 * synced). Stands in for the server's content, learning, device-event and referral services.
 */
final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(StubServer server) {
        server.on("GET", "/bo/content/all", (request, store) -> {
            String category = request.query.get("category_id");
            JsonArray results = new JsonArray();
            for (JsonElement document : store.list("documents")) {
                JsonObject of = document.getAsJsonObject().getAsJsonObject("category");
                if (category == null || (of != null && category.equals(of.get("code").getAsString()))) {
                    results.add(document);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            return answer;
        });
        server.on("POST", "/device/events/add", (request, store) -> {
            JsonArray synced = new JsonArray();
            for (JsonElement event : request.json().getAsJsonArray()) {
                synced.add(store.add("device_events", event.getAsJsonObject()));
            }
            JsonObject answer = new JsonObject();
            answer.add("events", synced);
            return answer;
        });
        server.on("GET", "/referrals", (request, store) -> {
            JsonArray leads = store.list("leads");
            int skip = request.query.containsKey("page") ? Integer.parseInt(request.query.get("page")) : 0;
            JsonArray results = new JsonArray();
            for (int i = skip; i < leads.size(); i++) {
                results.add(leads.get(i));
            }
            JsonObject options = new JsonObject();
            options.addProperty("has_next_page", false);
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            answer.add("options", options);
            answer.addProperty("last_updated", System.currentTimeMillis());
            return answer;
        });
        server.on("GET", "/learn/v1/courses", (request, store) -> store.list("courses"));
        server.on("GET", "/learn/v1/courses/{id}", (request, store) -> {
            JsonObject course = store.find("courses", "code", request.params.get("id"));
            if (course == null) {
                return StubServer.error("No course " + request.params.get("id"));
            }
            JsonObject answer = new JsonObject();
            answer.add("assessment", course.get("assessment"));
            answer.add("result", course.has("lessons") ? course.get("lessons") : new JsonArray());
            return answer;
        });
    }
}
