package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lead endpoints of the stub server: the lists by module (start state), one lead's details, and
 * the writes that add, edit, move and reassign leads. Leads are the data file's "leads" records:
 * first_update_type is their module's start state, last_update_type their current state and
 * "updates" their history, to which each write adds a step.
 */
final class LeadRoutes {

    private LeadRoutes() {
    }

    static void register(StubServer server) {
        server.on("GET", "/leads", (request, store) -> list(store, request.query.get("start_state"),
                request.query.get("limit"), request.query.get("skip")));
        // The lead model URL carries the code as the whole query: /lead?CODE
        server.on("GET", "/lead", (request, store) -> {
            String code = request.query.isEmpty() ? null : request.query.keySet().iterator().next();
            JsonObject lead = code == null ? null : store.find("leads", "code", code);
            return lead != null ? lead : StubServer.error("No lead " + code);
        });
        server.on("GET", "/v2/bulk/leads", (request, store) -> {
            JsonArray results = new JsonArray();
            String ids = request.query.get("lead_ids");
            for (String code : ids == null ? new String[0] : ids.split(",")) {
                JsonObject lead = store.find("leads", "code", code);
                if (lead != null) {
                    results.add(lead);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            answer.addProperty("total", results.size());
            return answer;
        });
    }

    /** The leads of a module (all when no start state), newest first, a page of them. */
    private static JsonObject list(Store store, String startState, String limit, String skip) {
        JsonArray all = new JsonArray();
        JsonArray leads = store.list("leads");
        for (int i = leads.size() - 1; i >= 0; i--) {
            JsonObject lead = leads.get(i).getAsJsonObject();
            if (startState == null || startState.equals(string(lead, "first_update_type"))) {
                all.add(lead);
            }
        }
        int from = skip == null ? 0 : Integer.parseInt(skip);
        int count = limit == null ? all.size() : Integer.parseInt(limit);
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + count; i++) {
            page.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("results", page);
        answer.addProperty("total", all.size());
        if (startState != null) {
            answer.addProperty("start_state", startState);
        }
        return answer;
    }

    static String string(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Now, as the app's dates are written. */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS+0000", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
