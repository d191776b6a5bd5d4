package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Sign-in endpoints of the stub server. Credentials arrive PGP-encrypted to the app's bundled
 * public key, which this server has no private key for: it signs in the data file's one user
 * and does not decrypt.
 */
final class LoginRoutes {

    private LoginRoutes() {
    }

    static void register(StubServer server) {
        server.onOpen("GET", "/sso/users/account", (request, store) -> validUser(request, store));
        server.onOpen("POST", "/users/session", (request, store) -> {
            JsonObject user = store.user();
            return new StubServer.Response(loginResponse(store, user))
                    .header("Set-Cookie", "auth_token=" + store.signIn(user) + "; Path=/");
        });
        server.on("GET", "/sso/init-session", (request, store) ->
                loginResponse(store, store.userFor(request.token())));
        server.on("GET", "/users/logout", (request, store) -> {
            store.signOut(request.token());
            return new JsonObject();
        });
        // Password change from settings: the encrypted passwords are kept as sent.
        server.on("POST", "/users/password", (request, store) -> {
            store.add("password_changes", JsonParser.parseString(request.body).getAsJsonObject());
            return new JsonObject();
        });
    }

    /** The account check: who the user is, how they sign in, and this server as their login URL. */
    private static JsonObject validUser(StubServer.Request request, Store store) {
        JsonObject user = store.user();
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
        return valid;
    }

    /** The sign-in response: the configuration with the signed-in user in it. */
    static JsonObject loginResponse(Store store, JsonObject user) {
        JsonObject response = store.config().deepCopy();
        response.add("user", user.deepCopy());
        response.addProperty("code", user.get("code").getAsString());
        response.addProperty("name", user.get("name").getAsString());
        return response;
    }
}
