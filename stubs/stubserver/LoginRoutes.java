package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.bc.BcPGPObjectFactory;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyDataDecryptorFactory;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Sign-in endpoints of the stub server. Credentials arrive PGP-encrypted to the app's bundled
 * public key (res/raw/public_key.asc); this server holds its private half (private_key.asc beside
 * this file), reads the login id and signs in that user of the data file. A user's "sign_in"
 * object is merged into the account check's answer (protocol, sso_login, web sign-in pages); a
 * user with a "two_fa" object gets a one-time code (stored under "sent_otps", as if sent) before
 * the session (a face second factor sends instead the signed URL its photo was put at), and one
 * with "device_otp" registers each new device with a sent code. Invitation
 * codes ("partner_invites") let partners register, and partners sign in with a sent access PIN.
 * Phone/email verification and the step-up OTP before protected submits keep their sent codes
 * in the store the same way.
 */
final class LoginRoutes {

    private LoginRoutes() {
    }

    static void register(StubServer server) {
        server.onOpen("GET", "/sso/users/account", (request, store) -> validUser(request, store));
        server.onOpen("POST", "/users/session", (request, store) -> {
            JsonObject user = userOf(store, request.jsonObject().get("enc_login_id").getAsString());
            if (user == null) {
                return StubServer.error("No such user");
            }
            return new StubServer.Response(loginResponse(store, user))
                    .header("Set-Cookie", "auth_token=" + store.signIn(user) + "; Path=/");
        });
        // SSO sign-in: the session starts at once, or after the one-time code of a two-factor user.
        server.onOpen("POST", "/sso/authenticate", (request, store) -> {
            JsonObject user = userOf(store, request.jsonObject().get("enc_login_id").getAsString());
            if (user == null) {
                return StubServer.error("No such user");
            }
            if (user.has("device_otp") && !registered(store, user, request.jsonObject().get("device_id").getAsString())) {
                JsonObject answer = new JsonObject();
                answer.addProperty("device_registration_allowed", true);
                answer.addProperty("move_to_device_otp_page", true);
                return answer;
            }
            if (!user.has("two_fa")) {
                return session(store, user);
            }
            JsonObject twoFa = user.getAsJsonObject("two_fa").deepCopy();
            StringBuilder code = new StringBuilder();
            for (int i = 0; twoFa.has("otp_digits") && i < twoFa.get("otp_digits").getAsInt(); i++) {
                code.append(RANDOM.nextInt(10));
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("two_fa_id", "2fa-" + store.list("sent_otps").size());
            sent.add("user", user.get("code"));
            sent.addProperty("otp", code.toString());
            store.add("sent_otps", sent);
            twoFa.add("two_fa_id", sent.get("two_fa_id"));
            JsonObject answer = new JsonObject();
            answer.addProperty("two_fa_enabled", true);
            answer.add("two_fa_context", twoFa);
            return answer;
        });
        server.onOpen("POST", "/sso/verify", (request, store) -> {
            JsonObject sent = request.jsonObject();
            JsonObject otp = store.find("sent_otps", "two_fa_id", sent.get("two_fa_id").getAsString());
            // A face (BELRABEX) second factor sends the signed URL its photo was put at: that upload must be stored.
            String code = sent.has("url") ? sent.get("url").getAsString()
                    : sent.get("encrypted").getAsBoolean() ? decrypt(sent.get("otp").getAsString())
                    : sent.get("otp").getAsString();
            boolean face = otp != null && "BELRABEX".equals(store.find("users", "code", otp.get("user").getAsString())
                    .getAsJsonObject("two_fa").get("auth_type").getAsString());
            if (otp == null || !(face ? store.find("uploads", "path", URI.create(code).getPath()) != null
                    : otp.get("otp").getAsString().equals(code))) {
                JsonObject answer = new JsonObject();
                answer.add("authentication_error", store.find("server_messages", "code", "otp_invalid").get("text"));
                return answer;
            }
            return session(store, store.find("users", "code", otp.get("user").getAsString()));
        });
        // The web sign-in page of a web (SAML) user: it signs in the login id it is opened for and
        // sends the browser on to the user's redirect URL with the session cookie.
        server.onOpen("GET", "/sso/web/login", (request, store) -> {
            JsonObject user = store.find("users", "login_id", request.query.get("login_id"));
            if (user == null || !user.has("sign_in")) {
                return StubServer.error("No web sign-in for " + request.query.get("login_id"));
            }
            String redirect = user.getAsJsonObject("sign_in").getAsJsonObject("authentication_context")
                    .get("redirect_url").getAsString();
            return new StubServer.Response(new JsonObject()).status(302)
                    .header("Location", (redirect.startsWith("/") ? request.origin() : "") + redirect)
                    .header("Set-Cookie", "auth_token=" + store.signIn(user) + "; Path=/");
        });
        // Partner self-registration: the invited partner's details (encrypted) become a partner user
        // who signs in with the login id sent back.
        server.onOpen("POST", "/sso/onboarding-users/register", (request, store) -> {
            JsonObject sent = request.jsonObject();
            JsonObject invite = store.find("partner_invites", "code", decrypt(sent.get("enc_invite_code").getAsString()));
            if (invite == null || invite.has("registered_user")) {
                return StubServer.error("No such invitation");
            }
            JsonObject details = sent.getAsJsonObject("user_details");
            JsonObject partner = invite.getAsJsonObject("partner").deepCopy();
            partner.addProperty("code", "p" + store.list("users").size());
            partner.addProperty("name", decrypt(details.get("enc_user_name").getAsString()));
            partner.addProperty("email", decrypt(details.get("enc_email_id").getAsString()));
            partner.addProperty("phone", decrypt(details.get("enc_phone_number").getAsString()));
            partner.add("login_id", partner.get("email"));
            store.add("users", partner);
            invite.add("registered_user", partner.get("code"));
            accessPin(store, partner);
            JsonObject valid = new JsonObject();
            valid.addProperty("client_id", store.config().get("client").getAsString());
            valid.add("login_id", partner.get("login_id"));
            valid.add("name", partner.get("name"));
            valid.addProperty("login_url", request.origin());
            return valid;
        });
        // Partner sign-in with the access PIN the server sent (on registration or on request).
        server.onOpen("POST", "/sso/onboarding-users/access-pin", (request, store) -> {
            JsonObject partner = userOf(store, request.jsonObject().get("enc_login_id").getAsString());
            if (partner == null) {
                return StubServer.error("No such user");
            }
            accessPin(store, partner);
            JsonObject answer = new JsonObject();
            answer.add("message", store.find("server_messages", "code", "access_pin_sent").get("text"));
            return answer;
        });
        server.onOpen("POST", "/sso/onboarding-users/authenticate", (request, store) -> {
            JsonObject sent = request.jsonObject();
            JsonObject partner = userOf(store, sent.get("enc_login_id").getAsString());
            JsonObject pin = partner == null ? null : store.find("sent_access_pins", "user", partner.get("code").getAsString());
            if (pin == null || !pin.get("pin").getAsString().equals(decrypt(sent.get("access_pin").getAsString()))) {
                JsonObject answer = new JsonObject();
                answer.add("authentication_error", store.find("server_messages", "code", "otp_invalid").get("text"));
                return answer;
            }
            return session(store, partner);
        });
        server.on("GET", "/sso/onboarding-users/init-session", (request, store) ->
                loginResponse(store, store.userFor(request.token())));
        // Partner home: the partner's registered record (a lead they own), else the module to register in.
        server.on("GET", "/onboarding-users/{client}/v1/home", (request, store) -> {
            JsonObject partner = store.userFor(request.token());
            JsonObject lead = store.find("leads", "partner", partner.get("code").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("registered", lead != null);
            answer.add("registered_vo", lead);
            answer.add("registration_module", partner.get("registration_module"));
            return answer;
        });
        // Device registration of a user whose sign-in is bound to registered devices: a code is
        // stored as sent for the device; the right code registers the device for the user.
        server.onOpen("POST", "/devices/v1/registration/init", (request, store) -> {
            JsonObject sent = request.jsonObject();
            JsonObject user = store.find("users", "login_id", sent.get("user_email").getAsString());
            JsonObject settings = user.getAsJsonObject("device_otp");
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < settings.get("otp_digits").getAsInt(); i++) {
                code.append(RANDOM.nextInt(10));
            }
            JsonObject otp = new JsonObject();
            otp.add("user", user.get("code"));
            otp.add("device_id", sent.get("device_id"));
            otp.addProperty("otp", code.toString());
            store.add("sent_device_otps", otp);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.add("message", store.find("server_messages", "code", "otp_sent").get("text"));
            answer.add("otp_digits", settings.get("otp_digits"));
            answer.add("resend_otp_timer_secs", settings.get("resend_otp_timer_secs"));
            answer.add("resend_attempts_remaining", settings.get("resend_attempts"));
            return answer;
        });
        server.onOpen("POST", "/devices/v1/registration/verifyOTP", (request, store) -> {
            JsonObject sent = request.jsonObject();
            JsonObject user = store.find("users", "login_id", sent.get("user_email").getAsString());
            JsonObject otp = null;
            for (JsonElement one : store.list("sent_device_otps")) {
                otp = one.getAsJsonObject().get("user").equals(user.get("code"))
                        && one.getAsJsonObject().get("device_id").equals(sent.get("device_id")) ? one.getAsJsonObject() : otp;
            }
            JsonObject answer = new JsonObject();
            if (otp == null || !otp.get("otp").equals(sent.get("otp"))) {
                answer.add("error", store.find("server_messages", "code", "otp_invalid").get("text"));
                return answer;
            }
            JsonObject device = new JsonObject();
            device.add("user", user.get("code"));
            device.add("device_id", sent.get("device_id"));
            store.add("registered_devices", device);
            answer.addProperty("success", true);
            answer.add("message", store.find("server_messages", "code", "otp_verified").get("text"));
            return answer;
        });
        server.on("GET", "/sso/init-session", (request, store) ->
                loginResponse(store, store.userFor(request.token())));
        server.on("GET", "/users/logout", (request, store) -> {
            store.signOut(request.token());
            return new JsonObject();
        });
        // Phone / email verification: a code is made and stored as sent; the right code marks the
        // user's contact verified; a skip is counted on the user.
        server.on("GET", "/users/verification/{type}/generate", (request, store) -> {
            JsonObject sent = new JsonObject();
            sent.add("user", store.userFor(request.token()).get("code"));
            sent.addProperty("type", request.params.get("type"));
            sent.addProperty("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
            store.add("sent_verification_codes", sent);
            return verification(true);
        });
        server.on("GET", "/users/verification/{type}/verify", (request, store) -> {
            JsonObject user = store.userFor(request.token());
            JsonObject sent = null;
            for (JsonElement code : store.list("sent_verification_codes")) {
                JsonObject one = code.getAsJsonObject();
                sent = one.get("user").equals(user.get("code")) && request.params.get("type").equals(
                        one.get("type").getAsString()) ? one : sent;
            }
            boolean same = sent != null && sent.get("code").getAsString().equals(request.query.get("code"));
            if (same) {
                validated(user).addProperty(request.params.get("type"), true);
            }
            return verification(same);
        });
        server.on("GET", "/users/verification/{type}/skip", (request, store) -> {
            validated(store.userFor(request.token())).addProperty(request.params.get("type") + "_skipped", true);
            return verification(true);
        });
        // Step-up OTP before a protected submit: a code of the configured length is made and stored
        // as sent; verify accepts the user's latest code for the same record.
        server.on("POST", "/users/auth/{auth_type}/send-otp", (request, store) -> {
            JsonObject settings = store.config().getAsJsonObject("otp_app_auth");
            JsonObject sent = request.jsonObject();
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < settings.get("otp_digits").getAsInt(); i++) {
                code.append(RANDOM.nextInt(10));
            }
            sent.add("user", store.userFor(request.token()).get("code"));
            sent.addProperty("auth_type", request.params.get("auth_type"));
            sent.addProperty("otp", code.toString());
            store.add("sent_auth_otps", sent);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "success");
            answer.add("message", store.find("server_messages", "code", "otp_sent").get("text"));
            answer.add("otp_digits", settings.get("otp_digits"));
            answer.add("resend_attempts_remaining", settings.get("max_retries"));
            answer.add("verification_attempts_remaining", settings.get("max_retries"));
            answer.add("resend_otp_timer_secs", settings.get("resend_otp_timer_secs"));
            return answer;
        });
        server.on("POST", "/users/auth/{auth_type}/verify-otp", (request, store) -> {
            JsonObject asked = request.jsonObject();
            JsonObject sent = null;
            for (JsonElement one : store.list("sent_auth_otps")) {
                JsonObject otp = one.getAsJsonObject();
                sent = otp.get("user").equals(store.userFor(request.token()).get("code"))
                        && otp.get("distinctive_code").equals(asked.get("distinctive_code")) ? otp : sent;
            }
            JsonObject answer = new JsonObject();
            if (sent != null && asked.has("otp") && sent.get("otp").equals(asked.get("otp"))) {
                sent.addProperty("verified", true);
                answer.addProperty("status", "success");
                answer.add("message", store.find("server_messages", "code", "otp_verified").get("text"));
            } else {
                answer.add("error", store.find("server_messages", "code", "otp_invalid").get("text"));
            }
            return answer;
        });
        // Password change from settings: the encrypted passwords are kept as sent.
        server.on("POST", "/users/password", (request, store) -> {
            store.add("password_changes", JsonParser.parseString(request.body).getAsJsonObject());
            return new JsonObject();
        });
        // User agreements: the pending ones are listed; an answer is kept, a "later" uses up an attempt.
        server.on("GET", "/users/agreements", (request, store) ->
                pendingAgreements(store, store.userFor(request.token()).get("code").getAsString()));
        server.on("POST", "/users/agreements/response", (request, store) -> {
            JsonObject answer = JsonParser.parseString(request.body).getAsJsonObject();
            answer.addProperty("user", store.userFor(request.token()).get("code").getAsString());
            store.add("agreement_responses", answer);
            JsonObject agreement = answer.has("template_id")
                    ? store.find("user_agreements", "code", answer.get("template_id").getAsString()) : null;
            if (agreement != null && "negative".equals(answer.get("choice").getAsString())) {
                agreement.addProperty("attempts_left", agreement.get("attempts_left").getAsInt() - 1);
            }
            return new JsonObject();
        });
        // App PIN: the app sends the PIN hashed with its salt; the hash and salt are kept per user.
        server.on("POST", "/users/pin/set", (request, store) -> {
            JsonObject sent = JsonParser.parseString(request.body).getAsJsonObject();
            String user = store.userFor(request.token()).get("code").getAsString();
            JsonObject pin = new JsonObject();
            pin.addProperty("user", user);
            pin.add("hash", sent.get("enc_hashed_pin"));
            pin.add("salt", sent.get("enc_salt"));
            pin.add("pin_attempts_remaining", store.config().getAsJsonObject("features_config")
                    .getAsJsonObject("user_pin").get("max_pin_retries"));
            pin.addProperty("last_updated_date", System.currentTimeMillis());
            if (store.update("user_pins", "user", user, pin) == null) {
                store.add("user_pins", pin);
            }
            JsonObject response = new JsonObject();
            response.addProperty("status", "success");
            response.add("msg", store.find("server_messages", "code", "pin_set").get("text"));
            response.add("last_updated_date", pin.get("last_updated_date"));
            return response;
        });
        // The PIN to check arrives PGP-encrypted, which this server cannot decrypt: it compares
        // the encrypted value with the stored hash (they match only if the app sends the hash),
        // counts the attempt down and sends the stored PIN back for the app's own check.
        server.on("POST", "/users/pin/validate", (request, store) -> {
            JsonObject sent = JsonParser.parseString(request.body).getAsJsonObject();
            String user = store.userFor(request.token()).get("code").getAsString();
            JsonObject pin = store.find("user_pins", "user", user);
            JsonObject response = new JsonObject();
            if (pin == null) {
                response.addProperty("error", "no PIN set");
                return response;
            }
            boolean same = sent.has("enc_pin") && sent.get("enc_pin").equals(pin.get("hash"));
            int left = same ? store.config().getAsJsonObject("features_config").getAsJsonObject("user_pin")
                    .get("max_pin_retries").getAsInt() : pin.get("pin_attempts_remaining").getAsInt() - 1;
            pin.addProperty("pin_attempts_remaining", left);
            pin.addProperty("last_updated_date", System.currentTimeMillis());
            response.addProperty("status", same ? "success" : "failed");
            response.add("msg", store.find("server_messages", "code", same ? "pin_valid" : "pin_invalid").get("text"));
            response.addProperty("attempts_remaining", left);
            response.add("last_updated_date", pin.get("last_updated_date"));
            response.add("data", pin.deepCopy());
            return response;
        });
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A session for the user: the auth_token cookie, and the user's account in the answer. */
    private static StubServer.Response session(Store store, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.add("valid_user", user.deepCopy());
        return new StubServer.Response(answer).header("Set-Cookie", "auth_token=" + store.signIn(user) + "; Path=/");
    }

    /** The data file's user whose login id the app sent (encrypted), or null. */
    static JsonObject userOf(Store store, String encryptedLoginId) {
        return encryptedLoginId == null ? null : store.find("users", "login_id", decrypt(encryptedLoginId));
    }

    /** Decrypts what the app encrypted to its bundled public key, with this server's private key. */
    static String decrypt(String armored) {
        try (InputStream keyFile = new FileInputStream("stubs/stubserver/private_key.asc")) {
            PGPSecretKeyRingCollection keys = new PGPSecretKeyRingCollection(PGPUtil.getDecoderStream(keyFile),
                    new BcKeyFingerprintCalculator());
            Object first = new BcPGPObjectFactory(PGPUtil.getDecoderStream(
                    new ByteArrayInputStream(armored.getBytes(StandardCharsets.US_ASCII)))).nextObject();
            PGPPublicKeyEncryptedData data = (PGPPublicKeyEncryptedData) ((PGPEncryptedDataList) first).get(0);
            InputStream clear = data.getDataStream(new BcPublicKeyDataDecryptorFactory(
                    keys.getSecretKey(data.getKeyID()).extractPrivateKey(null)));
            Object message = new BcPGPObjectFactory(clear).nextObject();
            if (message instanceof PGPCompressedData) {
                message = new BcPGPObjectFactory(((PGPCompressedData) message).getDataStream()).nextObject();
            }
            return new String(((PGPLiteralData) message).getDataStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot decrypt: " + armored, e);
        }
    }

    /** A verification answer: SUCCESS, or a failure the app shows as a wrong code. */
    private static JsonObject verification(boolean success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", success ? "SUCCESS" : "FAILED");
        return answer;
    }

    /** The user's verified/skipped flags, made on first use. */
    private static JsonObject validated(JsonObject user) {
        if (!user.has("validated")) {
            user.add("validated", new JsonObject());
        }
        return user.getAsJsonObject("validated");
    }

    /** Agreements the user has not accepted yet, by template id. */
    private static JsonObject pendingAgreements(Store store, String user) {
        JsonObject templates = new JsonObject();
        for (JsonElement element : store.list("user_agreements")) {
            JsonObject agreement = element.getAsJsonObject();
            String id = agreement.get("code").getAsString();
            boolean accepted = false;
            for (JsonElement answer : store.list("agreement_responses")) {
                JsonObject response = answer.getAsJsonObject();
                accepted |= user.equals(response.get("user").getAsString()) && response.has("template_id")
                        && id.equals(response.get("template_id").getAsString())
                        && "positive".equals(response.get("choice").getAsString());
            }
            if (!accepted) {
                templates.add(id, agreement.deepCopy());
            }
        }
        JsonObject response = new JsonObject();
        response.add("templates", templates);
        return response;
    }

    /** The account check: who the user is, how they sign in, and this server as their login URL. */
    private static JsonObject validUser(StubServer.Request request, Store store) {
        JsonObject user = userOf(store, request.query.get("enc_login_id"));
        if (user == null) {
            return invitation(request, store);
        }
        JsonObject valid = new JsonObject();
        valid.addProperty("client_id", store.config().get("client").getAsString());
        valid.addProperty("protocol", "VYMO_LOGIN");
        valid.addProperty("sso_login", false);
        valid.addProperty("otp_validated", true);
        valid.addProperty("device_registration_allowed", false);
        valid.addProperty("login_url", request.origin());
        valid.addProperty("name", user.get("name").getAsString());
        valid.addProperty("login_id", user.get("login_id").getAsString());
        valid.addProperty("masked_login_id", user.get("login_id").getAsString());
        valid.addProperty("enc_login_id", request.query.get("enc_login_id"));
        valid.addProperty("timestamp", System.currentTimeMillis());
        valid.add("masked_phone", user.get("phone"));
        valid.add("masked_email", user.get("email"));
        if (user.has("sign_in")) {
            for (String key : user.getAsJsonObject("sign_in").keySet()) {
                valid.add(key, user.getAsJsonObject("sign_in").get(key).deepCopy());
            }
        }
        if (valid.has("authentication_context")) {
            JsonObject context = valid.getAsJsonObject("authentication_context");
            for (String key : context.keySet()) {
                if (context.get(key).isJsonPrimitive() && context.get(key).getAsString().startsWith("/")) {
                    context.addProperty(key, request.origin() + context.get(key).getAsString());
                }
            }
        }
        return valid;
    }

    /** Whether the device is registered for the user. */
    private static boolean registered(Store store, JsonObject user, String deviceId) {
        for (JsonElement device : store.list("registered_devices")) {
            if (device.getAsJsonObject().get("user").equals(user.get("code"))
                    && deviceId.equals(device.getAsJsonObject().get("device_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A new access PIN for the partner, stored as sent (one per partner). */
    private static void accessPin(Store store, JsonObject partner) {
        JsonObject pin = new JsonObject();
        pin.add("user", partner.get("code"));
        pin.addProperty("pin", String.valueOf(1000 + RANDOM.nextInt(9000)));
        if (store.update("sent_access_pins", "user", partner.get("code").getAsString(), pin) == null) {
            store.add("sent_access_pins", pin);
        }
    }

    /**
     * The account check of a partner's invitation code: the partner registers (onboarding) for the
     * client that invited them.
     */
    private static JsonObject invitation(StubServer.Request request, Store store) {
        String code = decrypt(request.query.get("enc_login_id"));
        JsonObject invite = store.find("partner_invites", "code", code);
        if (invite == null || invite.has("registered_user")) {
            return StubServer.error("No such user");
        }
        JsonObject valid = new JsonObject();
        valid.addProperty("client_id", store.config().get("client").getAsString());
        valid.addProperty("protocol", "ONBOARDING_USER_REGISTRATION");
        valid.addProperty("sso_login", false);
        valid.addProperty("otp_validated", true);
        valid.addProperty("login_url", request.origin());
        valid.addProperty("login_id", code);
        valid.addProperty("masked_login_id", code);
        valid.addProperty("enc_login_id", request.query.get("enc_login_id"));
        valid.addProperty("timestamp", System.currentTimeMillis());
        valid.add("onboarding_context", invite.get("onboarding_context").deepCopy());
        return valid;
    }

    /** The sign-in response: the configuration with the signed-in user in it. */
    static JsonObject loginResponse(Store store, JsonObject user) {
        JsonObject response = store.config().deepCopy();
        response.add("user", user.deepCopy());
        response.addProperty("code", user.get("code").getAsString());
        response.addProperty("name", user.get("name").getAsString());
        response.add("phone", user.get("phone"));
        response.add("email", user.get("email"));
        return response;
    }
}
