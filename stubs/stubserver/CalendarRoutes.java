package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Calendar, check-in and attendance endpoints of the stub server: the user's activities
 * ("calendar_items"), attendance marks ("attendance"; each attendee's check-in history per
 * activity: "attendance_history") and nearby places ("nearby"), all kept in
 * the store (detected-visit events: LocationRoutes). Added and updated activities are stored as
 * the app sends them and listed back. Also the home's quick-updates counts (one per stored
 * "quick_update_categories" entry, counting the records of its type) and the activities waiting
 * for the external system ("pending_mos"), and the chats the person disposed of ("chat_dispositions").
 * The person's daily summaries ("summary_calendar_items") are added and edited here and listed
 * as rows of the backlog (LeadRoutes).
 */
final class CalendarRoutes {

    private static final String ITEMS = "calendar_items";
    /** The person's daily summaries: calendar items of their own kind, each with its status and note. */
    static final String SUMMARIES = "summary_calendar_items";

    private CalendarRoutes() {
    }

    static void register(StubServer server) {
        server.on("GET", "/cs/calendar-items", (request, store) -> list(request, store));
        server.on("POST", "/cs/calendar-items/add", (request, store) -> add(request, store));
        server.on("POST", "/cs/calendar-items/user/add", (request, store) -> add(request, store));
        server.on("GET", "/cs/calendar-items/{code}", (request, store) -> {
            JsonObject item = store.find(ITEMS, "code", request.params.get("code"));
            return item != null ? item : new StubServer.Response(StubServer.error("No such activity")).status(404);
        });
        server.on("POST", "/cs/calendar-items/{code}/{action}", (request, store) -> update(request, store));
        server.on("POST", "/cs/summary/calendar-items", (request, store) -> {
            JsonObject summary = request.jsonObject();
            summary.addProperty("category", "SUMMARY_CALENDAR_ITEM");
            summary.add("status", currentStatus(summary.get("status")));
            return store.add(SUMMARIES, summary);
        });
        server.on("GET", "/cs/check-in/nearby", (request, store) -> nearby(store));
        server.on("GET", "/nearby", (request, store) -> nearby(store));
        server.on("POST", "/cs/attendance", (request, store) -> {
            JsonObject mark = store.add("attendance", request.jsonObject());
            mark.addProperty("user", store.userFor(request.token()).get("code").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.add("result", mark);
            return answer;
        });
        server.on("GET", "/cs/attendance/pending", (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.add("results", store.list("attendance"));
            return answer;
        });
        server.on("POST", "/cs/attendance/history", (request, store) -> {
            JsonObject asked = request.jsonObject();
            JsonArray history = new JsonArray();
            for (JsonElement element : store.list("attendance_history")) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("activity_code").equals(asked.get("activity_code"))
                        && entry.get("attendee_code").equals(asked.get("attendee_code"))) {
                    history.add(entry);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("final_status", history.isEmpty() ? new JsonObject() : history.get(history.size() - 1));
            answer.add("history", history);
            return answer;
        });
        server.on("GET", "/hello/v2/quickUpdates", (request, store) -> {
            JsonArray categories = new JsonArray();
            for (JsonElement element : store.list("quick_update_categories")) {
                JsonObject category = element.getAsJsonObject().deepCopy();
                category.addProperty("count", store.list(category.get("type").getAsString()).size());
                categories.add(category);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("type", "quick_updates");
            answer.add("categories", categories);
            return answer;
        });
        server.on("POST", "/lw/dispose", (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("result", store.add("chat_dispositions", request.jsonObject()).get("status").getAsString());
            return answer;
        });
        server.on("GET", "/sumitomolife/pending_mos", (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.add("results", store.list("pending_mos"));
            return answer;
        });
    }

    /** The activities of one calendar type (upcoming, pending, completed, all), of a lead when asked. */
    private static JsonObject list(StubServer.Request request, Store store) {
        String type = request.query.getOrDefault("calendar_type", "all");
        String lead = request.query.get("vo_code");
        JsonArray results = new JsonArray();
        for (JsonElement element : store.list(ITEMS)) {
            JsonObject item = element.getAsJsonObject();
            String state = item.has("state") ? item.get("state").getAsString() : "OPEN";
            boolean closed = "COMPLETED".equalsIgnoreCase(state) || "CANCELLED".equalsIgnoreCase(state);
            long date = item.has("schedule") && item.getAsJsonObject("schedule").has("date")
                    ? scheduleDate(item.getAsJsonObject("schedule").get("date")) : Long.MAX_VALUE;
            boolean shown;
            switch (type) {
                case "completed":
                    shown = "COMPLETED".equalsIgnoreCase(state);
                    break;
                case "pending":
                    shown = !closed && date < System.currentTimeMillis();
                    break;
                case "upcoming":
                    shown = !closed;
                    break;
                default:
                    shown = true;
            }
            if (shown && lead != null) {
                shown = item.has("data") && item.getAsJsonObject("data").has("vo")
                        && lead.equals(item.getAsJsonObject("data").getAsJsonObject("vo").get("code").getAsString());
            }
            if (shown) {
                results.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("total", results.size());
        return answer;
    }

    private static long scheduleDate(JsonElement date) {
        try {
            return date.getAsLong();
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    /** A new activity as the app sends it: stored open (or completed when logged) and answered back. */
    private static JsonObject add(StubServer.Request request, Store store) {
        JsonObject item = request.jsonObject();
        JsonObject task = task(store, item.has("task_code") ? item.get("task_code").getAsString() : null);
        if (!item.has("name") && task != null) {
            item.addProperty("name", task.get("name").getAsString());
            // The user's own activities are user calendar items; others take their task's category.
            item.addProperty("category", request.path.contains("/user/") ? "USER_CALENDAR_ITEM"
                    : task.has("category") ? task.get("category").getAsString() : "");
        }
        if (!item.has("data") && task != null) {
            JsonObject reference = new JsonObject();
            reference.addProperty("type", task.has("type") ? task.get("type").getAsString() : "");
            reference.addProperty("code", task.get("code").getAsString());
            JsonObject data = new JsonObject();
            data.add("task", reference);
            data.add("inputs", item.get("inputs"));
            item.add("data", data);
        }
        if (!item.has("schedule")) {
            // The form's meeting field holds the date; a form without one is for now.
            JsonObject schedule = new JsonObject();
            schedule.addProperty("date", System.currentTimeMillis());
            schedule.addProperty("duration", 1800000);
            item.add("schedule", schedule);
        }
        JsonObject user = store.userFor(request.token());
        JsonObject by = new JsonObject();
        by.addProperty("code", user.get("code").getAsString());
        by.addProperty("name", user.get("name").getAsString());
        by.addProperty("date", System.currentTimeMillis());
        item.add("created", by);
        item.add("last_updated", by);
        if (!item.has("state")) {
            item.addProperty("state", "true".equals(request.query.get("logged")) ? "COMPLETED" : "OPEN");
        }
        item.addProperty("last_updated_date", System.currentTimeMillis());
        store.add(ITEMS, item);
        // A task of an online meeting kind ("online_meetings") gets its meeting's join link.
        JsonObject online = task != null && task.has("type")
                ? store.find("online_meetings", "type", task.get("type").getAsString()) : null;
        if (online != null) {
            JsonObject link = new JsonObject();
            link.addProperty("type", online.get("type").getAsString());
            link.addProperty("link", online.get("join_url").getAsString() + item.get("code").getAsString());
            JsonArray links = new JsonArray();
            links.add(link);
            item.add("meeting_link", links);
        }
        return item;
    }

    /** The configured task (the user's tasks, then each module's) with the code, or null. */
    private static JsonObject task(Store store, String code) {
        JsonArray configs = new JsonArray();
        if (store.config().has("user_config")) {
            configs.add(store.config().get("user_config"));
        }
        if (store.config().has("lead_modules")) {
            configs.addAll(store.config().getAsJsonArray("lead_modules"));
        }
        for (JsonElement config : configs) {
            JsonArray tasks = config.getAsJsonObject().getAsJsonArray("tasks");
            for (int i = 0; tasks != null && i < tasks.size(); i++) {
                JsonObject task = tasks.get(i).getAsJsonObject();
                if (task.get("code").getAsString().equals(code)) {
                    return task;
                }
            }
        }
        return null;
    }

    /** An action on an activity: its body merged in, CANCEL/COMPLETE closing it. */
    private static Object update(StubServer.Request request, Store store) {
        String code = request.params.get("code");
        String action = request.params.get("action");
        JsonObject body = request.jsonObject();
        if ("APPROVE".equalsIgnoreCase(action) || "DECLINE".equalsIgnoreCase(action)) {
            return ApprovalRoutes.decide(code, action, body, store.userFor(request.token()), store);
        }
        if ("EDIT".equalsIgnoreCase(action) || "RESCHEDULE".equalsIgnoreCase(action)) {
            body.remove("code");
        } else {
            body = new JsonObject();
            JsonObject sent = request.jsonObject();
            body.add("last_action", sent);
            if (action.toUpperCase().contains("CANCEL")) {
                body.addProperty("state", "CANCELLED");
            } else if (action.toUpperCase().contains("COMPLETE")) {
                body.addProperty("state", "COMPLETED");
            }
        }
        body.addProperty("last_update_type", action);
        if (store.find(SUMMARIES, "code", code) != null) {
            body.add("status", currentStatus(body.get("status")));
            return store.update(SUMMARIES, "code", code, body);
        }
        JsonObject item = store.update(ITEMS, "code", code, body);
        return item != null ? item : new StubServer.Response(StubServer.error("No such activity")).status(404);
    }

    /** A summary's status as the app sends it ({code}), kept as its current status from now. */
    private static JsonObject currentStatus(JsonElement sent) {
        JsonObject current = sent != null && sent.isJsonObject() ? sent.getAsJsonObject().deepCopy() : new JsonObject();
        current.addProperty("code", current.has("code") ? current.get("code").getAsString().toUpperCase() : "ADD");
        current.addProperty("date", System.currentTimeMillis());
        JsonObject status = new JsonObject();
        status.add("current_status", current);
        return status;
    }

    /** A daily summary as a list row: the lead-shaped record the app's lists read, holding the item. */
    static JsonObject summaryRow(JsonObject summary) {
        JsonObject row = new JsonObject();
        row.add("code", summary.get("code"));
        row.add("name", summary.get("name"));
        row.add("meeting", summary.get("schedule"));
        row.add("calendar_item", summary);
        return row;
    }

    private static JsonObject nearby(Store store) {
        JsonObject answer = new JsonObject();
        answer.add("results", store.list("nearby"));
        return answer;
    }
}
