package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Approval endpoints of the stub server: the approval requests of the data file ("approvals"),
 * listed for the user they are assigned to (received) or who created them (sent), and the
 * approve/decline decisions the app sends, which change a request's state and are kept in
 * "approval_decisions"; the users of an approver group ("approval_groups"), a page at a time.
 * Stands in for the server's approvals service.
 */
final class ApprovalRoutes {

    private ApprovalRoutes() {
    }

    static void register(StubServer server) {
        server.on("POST", "/cs/approvals", (request, store) -> list(request.jsonObject(), store));
        server.on("GET", "/cs/approvals/count", (request, store) -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", pending(store, request.query.get("assigned_user")));
            return count;
        });
        server.on("POST", "/cs/approvals/delegation", (request, store) -> {
            store.add("approval_delegations", request.jsonObject());
            return new JsonObject();
        });
        server.on("GET", "/cs/approvals/groups", (request, store) -> {
            JsonObject group = store.find("approval_groups", "code", request.query.get("code"));
            JsonArray users = group != null && group.has("users") ? group.getAsJsonArray("users") : new JsonArray();
            int skip = request.query.containsKey("skip") ? Integer.parseInt(request.query.get("skip")) : 0;
            int limit = request.query.containsKey("limit") ? Integer.parseInt(request.query.get("limit")) : 50;
            JsonArray page = new JsonArray();
            for (int i = skip; i < users.size() && i < skip + limit; i++) {
                page.add(users.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("users", page);
            answer.addProperty("total", users.size());
            return answer;
        });
    }

    /** One page of the requests assigned to, or created by, the user the body names. */
    private static JsonObject list(JsonObject body, Store store) {
        String assigned = field(body, "assigned_user");
        String created = field(body, "created_user");
        JsonObject options = body.has("options") ? body.getAsJsonObject("options") : new JsonObject();
        int skip = options.has("skip") ? options.get("skip").getAsInt() : 0;
        int limit = options.has("limit") ? options.get("limit").getAsInt() : 50;
        JsonArray matching = new JsonArray();
        for (JsonElement element : store.list("approvals")) {
            JsonObject approval = element.getAsJsonObject();
            if ((assigned != null && assigned.equals(field(approval, "assigned_user")))
                    || (created != null && created.equals(field(approval, "created_user")))) {
                matching.add(approval);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = skip; i < matching.size() && i < skip + limit; i++) {
            page.add(matching.get(i));
        }
        JsonObject results = new JsonObject();
        results.add("results", page);
        results.addProperty("total", matching.size());
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.add("filters", new JsonArray());
        return answer;
    }

    private static int pending(Store store, String user) {
        int count = 0;
        for (JsonElement element : store.list("approvals")) {
            JsonObject approval = element.getAsJsonObject();
            if ((user == null || user.equals(field(approval, "assigned_user")))
                    && "APPROVAL_PENDING".equals(field(approval, "current_status"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * An approve or decline of one request: the decision (with its inputs) is stored, and the
     * request takes its new state and is no longer pending for its approver. The path is the
     * calendar items' action path: CalendarRoutes hands its APPROVE and DECLINE actions here.
     */
    static JsonObject decide(String code, String action, JsonObject body, JsonObject user, Store store) {
        JsonObject approval = store.find("approvals", "code", code);
        if (approval == null) {
            return StubServer.error("No approval request " + code);
        }
        String status = "DECLINE".equalsIgnoreCase(action) ? "APPROVAL_DECLINED" : "APPROVAL_APPROVED";
        JsonObject decision = body.deepCopy();
        decision.addProperty("approval", code);
        decision.addProperty("action", action.toLowerCase(Locale.ROOT));
        decision.addProperty("user", user.get("code").getAsString());
        store.add("approval_decisions", decision);
        JsonObject changes = new JsonObject();
        changes.addProperty("current_status", status);
        changes.addProperty("state", status);
        store.update("approvals", "code", code, changes);
        JsonObject info = approval.getAsJsonObject("data").getAsJsonObject("task").getAsJsonObject("approval_info");
        info.addProperty("assignee_action_pending", false);
        JsonObject act = new JsonObject();
        act.addProperty("action", action.toLowerCase(Locale.ROOT));
        JsonObject by = new JsonObject();
        by.addProperty("code", user.get("code").getAsString());
        by.addProperty("name", user.get("name").getAsString());
        act.add("user", by);
        if (info.has("current_assignment")) {
            info.getAsJsonObject("current_assignment").getAsJsonArray("approval_actions").add(act);
        }
        JsonObject answer = new JsonObject();
        answer.add("calendar_item", store.find("calendar_items", "code", code));
        return answer;
    }

    private static String field(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
