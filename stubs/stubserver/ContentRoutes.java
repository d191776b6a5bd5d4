package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Content endpoints of the stub server: the document library ("documents", each a document with
 * its category and metadata), listed for the category the app asks for, with its file ("files",
 * each record served whole at its path, the document's URL), and the learning
 * catalogue ("courses", each with its lessons and assessment; "assessments" with their questions
 * and correct options, each started attempt and its answers stored in "assessment_attempts"), the device's event log
 * ("device_events": what the app uploads is stored and echoed back as synced) and the referral
 * sync (the stored leads that a referral field may name, one page after the records already
 * synced), and the signed upload URLs of form and face photos ("uploads": each file put at its URL).
 * Stands in for the server's content, learning, device-event and referral services.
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
                    results.add(withOrigin(request, document.getAsJsonObject()));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            return answer;
        });
        // A stored file, fetched by its URL as a download (the app sends no session with it).
        server.onOpen("GET", "/files/{name}", (request, store) -> {
            JsonObject file = store.find("files", "path", request.path);
            return file != null ? file : new StubServer.Response(StubServer.error("No file " + request.path)).status(404);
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
        // Signed upload URLs: each file the app asks for gets a URL of this server, where it puts the file's bytes.
        server.on("POST", "/api/generate_signed_urls", (request, store) -> {
            JsonObject byField = new JsonObject();
            for (JsonElement asked : request.json().getAsJsonObject().getAsJsonArray("signed_url_requests")) {
                JsonArray items = new JsonArray();
                for (JsonElement file : asked.getAsJsonObject().getAsJsonArray("file_attributes")) {
                    JsonObject item = file.getAsJsonObject().deepCopy();
                    item.addProperty("pre_signed_url", request.origin() + "/uploads/" + item.get("filename").getAsString());
                    items.add(item);
                }
                byField.add(asked.getAsJsonObject().get("field_code").getAsString(), items);
            }
            JsonObject result = new JsonObject();
            result.add("multimedia_response", byField);
            result.addProperty("bucket", "uploads");
            JsonObject answer = new JsonObject();
            answer.add("result", result);
            return answer;
        });
        // One signed upload URL for a single file (the face photo of a second-factor sign-in, before any session).
        server.onOpen("GET", "/api/getS3signedUrl", (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("signed_request", request.origin() + "/uploads/" + request.query.get("file_name"));
            return answer;
        });
        // A file put at its signed URL (no session, as a storage service takes it) is stored in "uploads".
        server.onOpen("PUT", "/uploads/{name}", (request, store) -> {
            JsonObject upload = new JsonObject();
            upload.addProperty("path", request.path);
            upload.addProperty("content_type", request.header("Content-Type"));
            upload.addProperty("body", request.body);
            return store.add("uploads", upload);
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
        server.on("GET", "/learn/v1/{type}/{id}/eligibility", (request, store) -> {
            JsonObject assessment = store.find("assessments", "code", request.query.get("assessment_id"));
            if (assessment == null) {
                return StubServer.error("No assessment " + request.query.get("assessment_id"));
            }
            return result(store, assessment, false, null);
        });
        server.on("POST", "/learn/v1/assessments/{id}/start", (request, store) -> {
            JsonObject assessment = store.find("assessments", "code", request.params.get("id"));
            if (assessment == null) {
                return StubServer.error("No assessment " + request.params.get("id"));
            }
            JsonObject attempt = request.json().getAsJsonObject();
            attempt.addProperty("assessment", assessment.get("code").getAsString());
            attempt = store.add("assessment_attempts", attempt);
            JsonArray questions = new JsonArray();
            for (JsonElement question : assessment.getAsJsonArray("questions")) {
                JsonObject shown = question.getAsJsonObject().deepCopy();
                shown.remove("correct");
                questions.add(shown);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("audit_id", attempt.get("code").getAsString());
            answer.add("questions", questions);
            return answer;
        });
        // The app sends the attempt's audit id in the path.
        server.on("POST", "/learn/v1/assessments/{id}/submit", (request, store) -> {
            JsonObject attempt = store.find("assessment_attempts", "code", request.params.get("id"));
            if (attempt == null) {
                return StubServer.error("No attempt " + request.params.get("id"));
            }
            JsonObject submitted = request.json().getAsJsonObject();
            attempt.add("answer", submitted.get("answer"));
            JsonObject assessment = store.find("assessments", "code", attempt.get("assessment").getAsString());
            int score = 0;
            for (JsonElement question : assessment.getAsJsonArray("questions")) {
                String code = question.getAsJsonObject().get("code").getAsString();
                for (JsonElement given : submitted.getAsJsonArray("answer")) {
                    JsonObject chosen = given.getAsJsonObject();
                    if (code.equals(chosen.get("question_code").getAsString())) {
                        JsonArray codes = new JsonArray();
                        for (JsonElement option : chosen.getAsJsonArray("answer_code")) {
                            codes.add(option.getAsJsonObject().get("code"));
                        }
                        if (codes.equals(question.getAsJsonObject().get("correct"))) {
                            score++;
                        }
                    }
                }
            }
            attempt.addProperty("score", score);
            return result(store, assessment, score >= assessment.get("pass_score").getAsInt(),
                    score + "/" + assessment.getAsJsonArray("questions").size());
        });
    }

    /** The person's standing in an assessment: attempts from the stored attempts, the latest score when scored. */
    private static JsonObject result(Store store, JsonObject assessment, boolean passed, String score) {
        int attempts = 0;
        for (JsonElement attempt : store.list("assessment_attempts")) {
            if (attempt.getAsJsonObject().has("answer")
                    && assessment.get("code").equals(attempt.getAsJsonObject().get("assessment"))) {
                attempts++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", passed);
        result.addProperty("attempt_count", attempts);
        result.addProperty("max_attempt_count", assessment.get("max_attempt_count").getAsInt());
        if (score != null) {
            JsonObject meta = new JsonObject();
            meta.addProperty("score", score);
            meta.addProperty("status", passed ? "Passed" : "Failed");
            meta.addProperty("description", passed ? assessment.get("pass_text").getAsString()
                    : assessment.get("fail_text").getAsString());
            result.add("meta", meta);
            result.addProperty("message", passed ? "Passed" : "Failed");
        }
        JsonObject metadata = new JsonObject();
        metadata.add("title", assessment.get("title"));
        metadata.add("description", assessment.get("description"));
        JsonObject answer = new JsonObject();
        answer.add("assessment_result", result);
        answer.add("assessment_metadata", metadata);
        return answer;
    }

    /** The document as the app gets it: a file path of this server becomes the file's full URL. */
    private static JsonObject withOrigin(StubServer.Request request, JsonObject document) {
        JsonObject metadata = document.getAsJsonObject("content_metadata");
        if (metadata == null || !metadata.has("uri") || !metadata.get("uri").getAsString().startsWith("/")) {
            return document;
        }
        JsonObject copy = document.deepCopy();
        copy.getAsJsonObject("content_metadata").addProperty("uri", request.origin() + metadata.get("uri").getAsString());
        return copy;
    }
}
