package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Call endpoints of the stub server: the lead search by a called number (the leads of the data
 * file whose phone inputs end with it), the calls the app logs after a call with a lead ("calls",
 * answered with that lead), the outcomes chosen after a call ("call_outcomes"), and the calls
 * still waiting for their disposition ("pending_dispositions", "call_dispositions"). Stands in
 * for the server's after-the-call service.
 */
final class CallRoutes {

    private static final Pattern NUMBER = Pattern.compile("\"phones\\.number\"\\s*:\\s*\"?([0-9]+)");

    private CallRoutes() {
    }

    static void register(StubServer server) {
        server.on("POST", "/calls/number", (request, store) -> {
            Matcher number = NUMBER.matcher(request.body == null ? "" : request.body);
            JsonArray results = new JsonArray();
            if (number.find()) {
                for (JsonElement element : store.list("leads")) {
                    JsonObject lead = element.getAsJsonObject();
                    if (hasPhone(lead, number.group(1))) {
                        results.add(profile(lead));
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            return answer;
        });
        StubServer.Handler logCall = (request, store) -> {
            JsonObject call = store.add("calls", request.jsonObject());
            JsonObject lead = call.has("code") ? store.find("leads", "code", call.get("code").getAsString()) : null;
            return lead != null ? lead : StubServer.error("No lead for the call");
        };
        server.on("POST", "/calls/atc", logCall);
        server.on("POST", "/v2/calls/atc", logCall);
        // Calls with leads still waiting for their disposition: their count for the home card,
        // and a page of them for the list.
        server.on("GET", "/hello/card/disposition", (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("count", store.list("pending_dispositions").size());
            return answer;
        });
        server.on("GET", "/disposition", page("pending_dispositions"));
        // The quick-updates list of calls waiting for their disposition ("call_dispositions").
        server.on("GET", "/hello/v2/disposition_list", page("call_dispositions"));
        server.on("POST", "/calls/outcome", (request, store) -> {
            JsonObject outcome = store.add("call_outcomes", request.jsonObject());
            JsonObject answer = new JsonObject();
            answer.add("next_states", nextStates(store, outcome.has("code")
                    ? store.find("leads", "code", outcome.get("code").getAsString()) : null));
            return answer;
        });
    }

    /** A page (skip, limit) of the stored list, with its total. */
    private static StubServer.Handler page(String list) {
        return (request, store) -> {
            JsonArray pending = store.list(list);
            int skip = request.query.containsKey("skip") ? Integer.parseInt(request.query.get("skip")) : 0;
            int limit = request.query.containsKey("limit") ? Integer.parseInt(request.query.get("limit")) : 50;
            JsonArray page = new JsonArray();
            for (int i = skip; i < pending.size() && i < skip + limit; i++) {
                page.add(pending.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("results", page);
            answer.addProperty("total", pending.size());
            return answer;
        };
    }

    /** The states the configuration lets the lead move to from its last update. */
    private static JsonArray nextStates(Store store, JsonObject lead) {
        JsonArray next = new JsonArray();
        JsonObject changes = store.config().getAsJsonObject("state_changes");
        if (lead == null || changes == null || !lead.has("last_update_type")
                || !changes.has(lead.get("last_update_type").getAsString())) {
            return next;
        }
        for (JsonElement code : changes.getAsJsonArray(lead.get("last_update_type").getAsString())) {
            for (JsonElement state : store.config().getAsJsonArray("states")) {
                if (state.getAsJsonObject().get("code").getAsString().equals(code.getAsString())) {
                    next.add(state);
                }
            }
        }
        return next;
    }

    private static boolean hasPhone(JsonObject lead, String number) {
        if (!lead.has("inputs")) {
            return false;
        }
        for (JsonElement input : lead.getAsJsonArray("inputs")) {
            JsonObject field = input.getAsJsonObject();
            if (field.has("type") && "phone".equals(field.get("type").getAsString()) && field.has("value")
                    && field.get("value").getAsString().replaceAll("[^0-9]", "").endsWith(number)) {
                return true;
            }
        }
        return false;
    }

    /** A lead as the number search lists it: its code, name, module and owner. */
    private static JsonObject profile(JsonObject lead) {
        JsonObject profile = new JsonObject();
        profile.add("code", lead.get("code"));
        profile.add("name", lead.get("name"));
        JsonObject module = new JsonObject();
        module.addProperty("code", lead.has("module") ? lead.get("module").getAsString() : "leads");
        profile.add("module", module);
        if (lead.has("user")) {
            profile.add("user", lead.get("user"));
        }
        return profile;
    }
}
