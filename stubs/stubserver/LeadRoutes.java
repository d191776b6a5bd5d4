package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
        // The list offers the stored list filters; the filter values sent keep the leads whose field
        // (or form input) of each code holds the value.
        server.on("GET", "/leads", (request, store) -> {
            JsonObject filters = request.query.containsKey("filters")
                    ? JsonParser.parseString(request.query.get("filters")).getAsJsonObject() : new JsonObject();
            JsonArray leads = new JsonArray();
            for (JsonElement lead : store.list("leads")) {
                if (matches(lead.getAsJsonObject(), filters)) {
                    leads.add(lead);
                }
            }
            JsonObject answer = list(store, leads, request.query.get("start_state"),
                    request.query.get("limit"), request.query.get("skip"));
            answer.add("filters", store.list("lead_list_filters").deepCopy());
            return answer;
        });
        // The lead model URL carries the code as the whole query: /lead?CODE
        server.on("GET", "/lead", (request, store) -> {
            String code = request.query.isEmpty() ? null : request.query.keySet().iterator().next();
            JsonObject lead = code == null ? null : store.find("leads", "code", code);
            return lead != null ? withNextStates(store, lead) : StubServer.error("No lead " + code);
        });
        server.on("POST", "/leads/add", LeadRoutes::add);
        server.on("POST", "/leads/edit", LeadRoutes::edit);
        server.on("POST", "/leads/update", LeadRoutes::update);
        server.on("POST", "/leads/reassign", LeadRoutes::reassign);
        // The user hierarchy that the app syncs (and reassigns to), one category at a time, one page.
        server.on("GET", "/v2/users", (request, store) -> {
            JsonArray users = new JsonArray();
            for (JsonElement user : store.list("user_hierarchy")) {
                if (request.query.get("category").equals(string(user.getAsJsonObject(), "category"))) {
                    users.add(user);
                }
            }
            JsonObject options = new JsonObject();
            options.addProperty("version", 1);
            options.addProperty("has_next_page", false);
            JsonObject answer = new JsonObject();
            answer.add("results", users);
            answer.addProperty("total", users.size());
            answer.add("options", options);
            return answer;
        });
        // A partner's business trend for one of its targets: the stored "business_trends" record of
        // the lead (vo_code) and target, as the "trend" of an empty lead list.
        server.on("GET", "/leads/trends", (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.add("results", new JsonArray());
            for (JsonElement trend : store.list("business_trends")) {
                if (request.query.get("vo_code").equals(string(trend.getAsJsonObject(), "vo_code"))
                        && request.query.get("target_id").equals(string(trend.getAsJsonObject(), "target_id"))) {
                    answer.add("trend", trend);
                }
            }
            return answer;
        });
        // Leads that another lead referred (their "referred_by"), optionally of one module.
        server.on("GET", "/leads/referred", (request, store) -> {
            JsonObject answer = list(store, request.query.get("start_state"), request.query.get("limit"),
                    request.query.get("skip"));
            JsonArray referred = new JsonArray();
            for (JsonElement lead : answer.getAsJsonArray("results")) {
                if (request.query.get("referred_by").equals(string(lead.getAsJsonObject(), "referred_by"))) {
                    referred.add(lead);
                }
            }
            answer.add("results", referred);
            answer.addProperty("total", referred.size());
            return answer;
        });
        // The backlog: leads whose planned meeting has passed without an update since.
        server.on("GET", "/backlogs", (request, store) -> {
            JsonArray backlog = new JsonArray();
            for (JsonElement record : store.list("leads")) {
                JsonObject lead = record.getAsJsonObject();
                JsonElement meeting = lead.get("meeting");
                String date = meeting != null && meeting.isJsonObject() ? string(meeting.getAsJsonObject(), "date") : null;
                String updated = string(lead, "last_update_timestamp");
                if (date != null && date.compareTo(now()) < 0 && (updated == null || updated.compareTo(date) < 0)) {
                    backlog.add(withNextStates(store, lead));
                }
            }
            // The person's daily summaries, each as a row of its own (CalendarRoutes keeps them).
            for (JsonElement summary : store.list(CalendarRoutes.SUMMARIES)) {
                backlog.add(CalendarRoutes.summaryRow(summary.getAsJsonObject()));
            }
            JsonObject answer = new JsonObject();
            answer.add("results", backlog);
            answer.addProperty("total", backlog.size());
            return answer;
        });
        // A lead's notes ("notes" records of its vo_id, newest first; a thread's replies carry its id),
        // the users a note may mention, and the note written in the app with its mentions.
        server.on("GET", "/v1/notes", (request, store) -> {
            JsonArray notes = new JsonArray();
            JsonArray all = store.list("notes");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (request.query.get("vo_id").equals(string(all.get(i).getAsJsonObject(), "vo_id"))) {
                    notes.add(all.get(i));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("result", notes);
            return answer;
        });
        server.on("GET", "/v1/notes/users", (request, store) -> {
            JsonArray users = new JsonArray();
            for (JsonElement record : store.list("users")) {
                JsonObject user = new JsonObject();
                user.add("id", record.getAsJsonObject().get("code"));
                user.add("code", record.getAsJsonObject().get("code"));
                user.add("name", record.getAsJsonObject().get("name"));
                users.add(user);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total_users_count", users.size());
            answer.add("record_sets", users);
            return answer;
        });
        server.on("POST", "/v1/notes/create", (request, store) -> {
            JsonObject form = request.jsonObject();
            JsonObject user = store.userFor(request.token());
            JsonObject note = new JsonObject();
            note.addProperty("id", "note-" + (store.list("notes").size() + 1));
            note.add("vo_id", form.get("vo_id"));
            note.add("thread", form.get("parent_key"));
            note.add("note", form.getAsJsonObject("inputs").get("note"));
            note.add("mentions", form.getAsJsonObject("inputs").get("mention"));
            note.add("visibility", form.get("visibility"));
            JsonObject author = new JsonObject();
            author.add("code", user.get("code"));
            author.add("name", user.get("name"));
            note.add("added_by", author);
            store.add("notes", note);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.addProperty("message", "Note added");
            return answer;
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
        // A 360 mapping card of a lead (BaseUrls.getMappingCardUrl): inputs sent with the request
        // are kept on the lead; the card's "mappings" records whose match the lead's inputs hold
        // are its results, and a lead lacking a match's inputs is asked for them (get_data_card).
        server.on("POST", "/v1/360_cards/mappings", (request, store) -> {
            JsonObject body = request.jsonObject();
            JsonObject lead = store.find("leads", "code", string(body, "referred_by"));
            if (body.has("inputs") && body.get("inputs").isJsonArray()) {
                for (JsonElement input : body.getAsJsonArray("inputs")) {
                    JsonArray inputs = lead.getAsJsonArray("inputs");
                    for (int i = inputs.size() - 1; i >= 0; i--) {
                        if (string(input.getAsJsonObject(), "code").equals(string(inputs.get(i).getAsJsonObject(), "code"))) {
                            inputs.remove(i);
                        }
                    }
                    inputs.add(input);
                }
            }
            JsonArray results = new JsonArray();
            boolean known = false;
            for (JsonElement record : store.list("mappings")) {
                JsonObject mapping = record.getAsJsonObject();
                if (mapping.get("card_code").getAsString().equals(request.query.get("card_code"))) {
                    known |= heldAll(lead, mapping.getAsJsonObject("match").keySet());
                    if (matches(lead, mapping.getAsJsonObject("match"))) {
                        results.addAll(mapping.getAsJsonArray("results").deepCopy());
                    }
                }
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("type", "flat");
            JsonObject answer = new JsonObject();
            answer.addProperty("code", request.query.get("card_code"));
            answer.addProperty("entity_code", string(lead, "code"));
            answer.add("results_meta", meta);
            answer.addProperty("state", known ? "has_data" : "get_data_card");
            answer.addProperty("last_refreshed", System.currentTimeMillis());
            answer.add("results", results);
            return answer;
        });
    }

    /** Whether the lead has a non-empty form input of each code. */
    private static boolean heldAll(JsonObject lead, java.util.Set<String> codes) {
        for (String code : codes) {
            boolean held = false;
            for (JsonElement input : lead.getAsJsonArray("inputs")) {
                held |= code.equals(string(input.getAsJsonObject(), "code"))
                        && string(input.getAsJsonObject(), "value") != null && !string(input.getAsJsonObject(), "value").isEmpty();
            }
            if (!held) {
                return false;
            }
        }
        return true;
    }

    /** A lead added from the app's form: its inputs, module (start state) and first step. */
    private static JsonObject add(StubServer.Request request, Store store) {
        JsonObject form = request.jsonObject();
        JsonObject user = store.userFor(request.token());
        String state = string(form, "start_state");
        JsonArray inputs = form.has("inputs") && form.get("inputs").isJsonArray()
                ? form.getAsJsonArray("inputs") : new JsonArray();
        // A stored lead with the sent phone is a duplicate (error 125, the app's dedup sheet), unless the
        // person chose to go on from that sheet (dedup_skip).
        JsonArray duplicates = new JsonArray();
        String phone = inputValue(inputs, "phone");
        for (JsonElement stored : store.list("leads")) {
            JsonObject other = stored.getAsJsonObject();
            if (phone != null && !"true".equals(string(form, "dedup_skip")) && other.has("inputs")
                    && phone.equals(inputValue(other.getAsJsonArray("inputs"), "phone"))) {
                JsonObject duplicate = new JsonObject();
                duplicate.add("code", other.get("code"));
                duplicate.add("can_edit", other.get("can_edit"));
                duplicates.add(duplicate);
            }
        }
        if (!duplicates.isEmpty()) {
            JsonObject data = new JsonObject();
            data.add("duplicate_ids", duplicates);
            data.addProperty("dedup_status", "warn");
            JsonObject answer = new JsonObject();
            answer.addProperty("error", "A lead with this phone exists");
            answer.addProperty("error_code", 125);
            answer.add("data", data);
            return answer;
        }
        JsonObject lead = new JsonObject();
        lead.addProperty("name", inputValue(inputs, "name"));
        lead.addProperty("type", "lead");
        lead.addProperty("first_update_type", state);
        lead.addProperty("last_update_type", state);
        lead.addProperty("last_update_timestamp", now());
        lead.addProperty("date", now());
        JsonObject owner = new JsonObject();
        owner.add("code", user.get("code"));
        owner.add("name", user.get("name"));
        lead.add("user", owner);
        lead.addProperty("can_edit", true);
        lead.addProperty("can_update", true);
        lead.add("inputs", inputs);
        lead.add("updates", new JsonArray());
        // A referral field names the lead this one comes from: it is listed among that lead's referrals.
        String referrer = referrer(inputs);
        if (referrer != null) {
            lead.addProperty("referred_by", referrer);
        }
        addStep(store, lead, state, inputs, user);
        return store.add("leads", lead);
    }

    /** The code of the (first) lead that a "referral" input's value (the picked leads, as JSON) names, or null. */
    private static String referrer(JsonArray inputs) {
        for (JsonElement input : inputs) {
            String value = string(input.getAsJsonObject(), "value");
            if ("referral".equals(string(input.getAsJsonObject(), "type")) && value != null && value.startsWith("[")) {
                JsonArray picked = JsonParser.parseString(value).getAsJsonArray();
                return picked.isEmpty() ? null : string(picked.get(0).getAsJsonObject(), "code");
            }
        }
        return null;
    }

    /** A lead's inputs changed from the app's edit form; the change is a step of its history. */
    private static JsonObject edit(StubServer.Request request, Store store) {
        JsonObject form = request.jsonObject();
        JsonObject lead = store.find("leads", "code", string(form, "code"));
        if (lead == null) {
            return StubServer.error("No lead " + string(form, "code"));
        }
        JsonArray changed = form.has("inputs") && form.get("inputs").isJsonArray()
                ? form.getAsJsonArray("inputs") : new JsonArray();
        JsonArray inputs = lead.getAsJsonArray("inputs");
        for (JsonElement change : changed) {
            String code = string(change.getAsJsonObject(), "code");
            for (int i = inputs.size() - 1; i >= 0; i--) {
                if (code != null && code.equals(string(inputs.get(i).getAsJsonObject(), "code"))) {
                    inputs.remove(i);
                }
            }
            inputs.add(change);
        }
        if (inputValue(changed, "name") != null) {
            lead.addProperty("name", inputValue(changed, "name"));
        }
        addStep(store, lead, "edit", changed, store.userFor(request.token()));
        return lead;
    }

    /** A lead moved to its next state ("type") with the state form's inputs. */
    private static JsonObject update(StubServer.Request request, Store store) {
        JsonObject form = request.jsonObject();
        JsonObject lead = store.find("leads", "code", string(form, "code"));
        String state = string(form, "type");
        if (lead == null || state == null) {
            return StubServer.error("No lead " + string(form, "code"));
        }
        JsonArray inputs = form.has("inputs") && form.get("inputs").isJsonArray()
                ? form.getAsJsonArray("inputs") : new JsonArray();
        lead.addProperty("last_update_type", state);
        lead.addProperty("last_update_timestamp", now());
        addStep(store, lead, state, inputs, store.userFor(request.token()));
        return withNextStates(store, lead);
    }

    /** Leads ("codes") handed to the user the form picked ("user"); the change is a step of each history. */
    private static JsonObject reassign(StubServer.Request request, Store store) {
        JsonObject form = request.jsonObject();
        JsonObject picked = form.getAsJsonObject("user");
        JsonObject owner = new JsonObject();
        owner.add("code", picked.get("code"));
        owner.add("name", picked.get("name"));
        JsonObject lead = null;
        for (JsonElement code : form.getAsJsonArray("codes")) {
            lead = store.find("leads", "code", code.getAsString());
            if (lead == null) {
                return StubServer.error("No lead " + code.getAsString());
            }
            lead.add("user", owner);
            addStep(store, lead, "reassign", new JsonArray(), store.userFor(request.token()));
        }
        return lead != null ? withNextStates(store, lead) : StubServer.error("No lead to reassign");
    }

    /** The states a lead may move to from its current one (config "state_changes"). */
    static JsonObject withNextStates(Store store, JsonObject lead) {
        JsonArray next = new JsonArray();
        JsonElement changes = store.config().get("state_changes");
        String current = string(lead, "last_update_type");
        if (changes != null && changes.isJsonObject() && current != null
                && changes.getAsJsonObject().has(current)) {
            for (JsonElement code : changes.getAsJsonObject().getAsJsonArray(current)) {
                JsonObject state = new JsonObject();
                state.add("code", code);
                state.addProperty("name", stateName(store, code.getAsString()));
                JsonObject config = stateConfig(store, code.getAsString());
                if (config != null && config.has("bulk_action_enabled")) {
                    state.add("bulk_action_enabled", config.get("bulk_action_enabled"));
                }
                next.add(state);
            }
        }
        lead.add("next_states", next);
        return lead;
    }

    /** One step of a lead's history: the state it moved to, when, by whom, with what. */
    static void addStep(Store store, JsonObject lead, String state, JsonArray inputs, JsonObject user) {
        JsonObject step = new JsonObject();
        step.addProperty("type", state);
        step.addProperty("name", stateName(store, state));
        step.addProperty("date", now());
        step.addProperty("timestamp", now());
        step.add("user_code", user.get("code"));
        step.add("inputs", inputs);
        lead.getAsJsonArray("updates").add(step);
    }

    private static String stateName(Store store, String code) {
        JsonObject state = stateConfig(store, code);
        return state != null ? string(state, "name") : code;
    }

    /** The config's entry ("states") for the state code, or null. */
    private static JsonObject stateConfig(Store store, String code) {
        JsonElement states = store.config().get("states");
        if (states != null && states.isJsonArray()) {
            for (JsonElement state : states.getAsJsonArray()) {
                if (code != null && code.equals(string(state.getAsJsonObject(), "code"))) {
                    return state.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The value of the input with the code, or null. */
    static String inputValue(JsonArray inputs, String code) {
        for (JsonElement input : inputs) {
            if (code.equals(string(input.getAsJsonObject(), "code"))) {
                return string(input.getAsJsonObject(), "value");
            }
        }
        return null;
    }

    /** The leads of a module (all when no start state), newest first, a page of them. */
    private static JsonObject list(Store store, String startState, String limit, String skip) {
        return list(store, store.list("leads"), startState, limit, skip);
    }

    private static JsonObject list(Store store, JsonArray leads, String startState, String limit, String skip) {
        JsonArray all = new JsonArray();
        for (int i = leads.size() - 1; i >= 0; i--) {
            JsonObject lead = leads.get(i).getAsJsonObject();
            if (startState == null || startState.equals(string(lead, "first_update_type"))) {
                all.add(withNextStates(store, lead));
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

    /** Whether the lead's field or form input of each filter code holds the filter's value (any case). */
    private static boolean matches(JsonObject lead, JsonObject filters) {
        for (String code : filters.keySet()) {
            String wanted = filters.get(code).getAsString().toLowerCase(Locale.ROOT);
            String value = string(lead, code);
            for (JsonElement input : lead.has("inputs") ? lead.getAsJsonArray("inputs") : new JsonArray()) {
                value = code.equals(string(input.getAsJsonObject(), "code")) ? string(input.getAsJsonObject(), "value") : value;
            }
            if (!wanted.isEmpty() && (value == null || !value.toLowerCase(Locale.ROOT).contains(wanted))) {
                return false;
            }
        }
        return true;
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
