/*
 * Sends HTTP GET and POST requests over HttpURLConnection with shared headers, an auth-token
 * cookie and a per-thread choice of TLS socket factory, and manages the login session those
 * requests depend on. Both request paths append version and time-zone query parameters and check
 * connectivity. They then open a connection through openConnection and applyRequestHeaders, read
 * the body up to a configured character limit and turn every outcome into an ApiResult instead of
 * throwing. Cookies live in the process-wide default CookieManager, filled by setAuthCookie from a
 * VymoCookie via restoreSession, saveCookie or syncCookies. Logout either clears local state at
 * once or first calls the server logout URL and clears in its callback, with clearSessionData
 * tearing down caches, jobs, receivers and geofences.
 */
package app.network2;

import android.content.Context;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.location.LocationServices;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.segment.analytics.Properties;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.network.VymoCookie;
import in.lansavik.android.core.network.http.enums.NetworkEventProperties;
import in.lansavik.android.core.network.http.exception.ErrorStreamNullException;
import in.lansavik.android.core.network.http.exception.InputStreamNullException;
import in.lansavik.android.core.network.http.exception.InputTooLongException;
import in.lansavik.android.core.network.http.exception.NetworkUnavailableException;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.mediator.helper.EnumClassType;
import in.lansavik.android.mediator.helper.EnumConstant;

import app.instrumentation2.NetworkEventTracker;
import app.offlinecache2.OfflineDataCache;

import fetch.ApiResult;
import fetch.ApiResult.ErrorResult;
import fetch.ApiResult.SuccessResult;

import component.AppComponent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Cookie;

import errors.ErrorCode;

import callbacks.TaskCallback;

import mediator.Mediator;

public class NetworkClient {

    /**
     * Mediator fetched once when the class loads; every provider lookup below goes through it, so
     * it must be ready before this class is first used.
     */
    private static final Mediator components = AppComponent.getMediator();

    /**
     * Shared by every connection opened in applyRequestHeaders; both stay 0 until the setters run,
     * and HttpURLConnection treats 0 as no timeout.
     */
    private static int connectTimeout;
    private static int readTimeout;
    /**
     * Created lazily by getInstance; only the logout and geofence members need an instance, the
     * request methods are static.
     */
    private static NetworkClient instance;
    // Request source key
    public static String SOURCE_KEY = "source";
    /**
     * Source value that marks a logout the user asked for; logoutWithReason refuses such a logout
     * while offline.
     */
    public static String USER_KEY = "user";
    private static int activeConnections = 0;
    private static final String TAG = "Network";
    /**
     * Per-thread flag read by openConnection; once disableSslFactory runs on a thread, every later
     * HTTPS connection from that thread keeps the platform default socket factory, as nothing in
     * this class sets it back to false.
     */
    private static ThreadLocal<Boolean> sslFactoryBypass = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return Boolean.FALSE;
        }
    };

    static {
        // Installs a CookieManager only when no default handler exists, so cookies added by
        // setAuthCookie are attached to requests made through HttpURLConnection; getCookieManager
        // casts this default and assumes it is a CookieManager.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    /**
     * Receiver class whose broadcast PendingIntent was used to register geofences;
     * clearSessionData removes them only when this is set.
     */
    private Class geofenceReceiver;

    private NetworkClient() {
    }

    /**
     * Only the source "fake_location", in any letter case, triggers the warning; posting to the
     * calling thread's looper runs it after the current callback returns rather than inside it.
     */
    private void handleFakeLocation(final String source) {
        if ("fake_location".equalsIgnoreCase(source)) {
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyFakeLocationApps();
                }
            });
        }
    }

    private void disableReceiver(EnumClassType type) {
        // Receiver classes are looked up by type at run time; a type with no class is skipped
        // instead of failing the rest of the logout cleanup.
        Class receiver = components.getMediatorProvider().getClassHelperMediator().findClass(type);
        if (receiver != null) {
            components.getUtilProvider().toggleReceiver(receiver, false);
        }
    }

    /**
     * Returns false without touching the store when the base URL does not parse, so such a cookie
     * is never sent.
     */
    private static boolean setAuthCookie(VymoCookie cookie) {
        URI uri;
        try {
            uri = new URI(cookie.getBaseUrl());
        } catch (URISyntaxException e) {
            Log.e(TAG, "URI syntax exception ", e);
            return false;
        }

        // Cookie name comes from the pref_auth_token constant, the same name syncCookies matches
        // on, so a cookie synced from OkHttp is installed under the name it arrived with.
        String key = components.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.pref_auth_token).toString();
        HttpCookie authCookie = new HttpCookie(key, cookie.getValue());
        authCookie.setDomain(cookie.getDomain());
        // Path "/" and version 0 make it a plain Netscape-style cookie sent for every path on its
        // domain; it is stored against the base URL's URI.
        authCookie.setPath("/");
        authCookie.setVersion(0);

        getCookieManager().getCookieStore().add(uri, authCookie);
        return true;
    }

    private static String appendQueryParams(String url) {
        url = url + "&v=" + Uri.encode(String.valueOf(components.getUtilProvider().getAppVersionCode()));
        url = url + "&tz=" + Uri.encode(components.getDateUtilProvider().getTimeOffset());
        return url;
    }

    private static void removeGeofences(Class receiver) {
        Log.e(TAG, "Removing all geofences");
        Context context = VymoApplication.getAppContext();
        // Request code 0 and the receiver intent have to match the PendingIntent used when the
        // geofences were added, because the geofencing client removes the geofences registered
        // with an equal PendingIntent.
        LocationServices.getGeofencingClient(context).removeGeofences(PendingIntent.getBroadcast(context, 0,
                new Intent(context, receiver), Util.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT)));
    }

    public static void disableSslFactory() {
        // Affects only the calling thread; see sslFactoryBypass.
        sslFactoryBypass.set(true);
    }

    public static ApiResult get(String url) {
        // A null method leaves HttpURLConnection at its default, which is GET.
        return executeRequest(url, null);
    }

    /**
     * Perform an HTTP request
     *
     * @param url
     * @param type POST/GET/PUT etc, or null for the default method
     * @return the result holding the response body or the error
     */
    public static ApiResult executeRequest(String url, String type) {
        long start = System.currentTimeMillis();
        // Query parameters are added only when a positive version code is known; otherwise the URL
        // is used unchanged. A URL without "?" first gets one so appendQueryParams can add its "&"
        // pairs.
        if (components.getUtilProvider().getAppVersionCode() > 0) {
            if (!url.contains("?")) {
                url += "?";
            }
            url = appendQueryParams(url);
            url = components.getNetworkUtilProvider().sanitizeUrl(url);
        }

        URL urlObj;

        try {
            urlObj = new URL(url);
        } catch (MalformedURLException ex) {
            // A malformed URL returns URL_INVALID before any connectivity check or connection.
            NetworkEventTracker.logNetworkEvent(NetworkEventProperties.URL_INVALID.name(),
                    NetworkEventProperties.URL_INVALID.getDescription() + ", " + ex.getMessage());
            return new ApiResult.ErrorResult<>(ErrorCode.URL_INVALID, ex);
        }

        // Upper bound on the response length in characters, also used as the builder's starting
        // capacity.
        int maxAllowedChars = (int) components.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.max_allowed_char);
        HttpURLConnection connection = null;
        try {
            // Being offline is reported by throwing NetworkUnavailableException, which the catch
            // below turns into NETWORK_UNAVAILABLE; the connection is still null, so finally does
            // nothing.
            if (!components.getNetworkUtilProvider().isNetworkConnected()) {
                Log.e(NetworkClient.TAG, "Network not available at " + System.currentTimeMillis());
                NetworkEventTracker.logNetworkEvent(NetworkEventProperties.NETWORK_UNAVAILABLE.name(),
                        NetworkEventProperties.NETWORK_UNAVAILABLE.getDescription());
                throw new NetworkUnavailableException(
                        components.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.network_not_available).toString());
            }

            connection = openConnection(urlObj, type);

            connection.setUseCaches(false);
            // getInputStream sends the request; for a 4xx or 5xx status HttpURLConnection throws
            // an IOException here, so error statuses end as IO_ERROR and their bodies are not
            // read, unlike in post.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            StringBuilder line = new StringBuilder(maxAllowedChars);

            String lineStr;

            // readLine drops line terminators, so lines are joined with no separators. The check
            // runs before each append: with a limit of 10 and 6 characters held, a 4-character
            // line gives 10, which is not below 10, so reading stops with INPUT_TOO_LONG.
            while ((lineStr = reader.readLine()) != null) {
                if ((line.length() + lineStr.length()) < maxAllowedChars) {
                    line.append(lineStr);
                } else {
                    NetworkEventTracker.logNetworkEvent(NetworkEventProperties.INPUT_TOO_LONG.name(),
                            NetworkEventProperties.INPUT_TOO_LONG.getDescription());
                    throw new InputTooLongException(components.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.input_too_long).toString());
                }

            }
            return new SuccessResult(line.toString());
        } catch (SSLHandshakeException e) {
            NetworkEventTracker.logNetworkEvent(NetworkEventProperties.SSL_HANDSHAKE_FAILED.name(),
                    NetworkEventProperties.SSL_HANDSHAKE_FAILED.getDescription() + ", " + e.getMessage());

            return new ErrorResult<>(ErrorCode.SSL_ERROR, e);
        } catch (GeneralSecurityException e) {
            return new ErrorResult<>(ErrorCode.SSL_ERROR, e);
        } catch (SocketTimeoutException ex) {
            NetworkEventTracker.logNetworkEvent(NetworkEventProperties.SOCKET_TIMEOUT.name(),
                    NetworkEventProperties.SOCKET_TIMEOUT.getDescription() + ", " + ex.getMessage());

            return new ErrorResult<>(ErrorCode.SOCKET_TIMEOUT, ex);
        } catch (IOException ex) {
            return new ErrorResult<>(ErrorCode.IO_ERROR, ex);
        } catch (InputTooLongException ex) {
            return new ErrorResult<>(ErrorCode.INPUT_TOO_LONG, ex);
        } catch (NetworkUnavailableException ex) {
            return new ErrorResult<>(ErrorCode.NETWORK_UNAVAILABLE, ex);
        } catch (Exception ex) {
            components.getUtilProvider().recordNonFatalCrash(ex.getMessage());
            NetworkEventTracker.logNetworkEvent(NetworkEventProperties.GLOBAL_EXCEPTION.name(),
                    NetworkEventProperties.GLOBAL_EXCEPTION.getDescription() + ex.getMessage());
            return new ErrorResult<>(ErrorCode.GLOBAL_EXCEPTION, ex);
        } catch (OutOfMemoryError ex) {
            components.getUtilProvider().recordOutOfMemoryError(url, ex.getMessage());
            NetworkEventTracker.logNetworkEvent(NetworkEventProperties.OOM_ERROR.name(),
                    NetworkEventProperties.GLOBAL_ERROR.getDescription() + ex.getMessage());
            return new ErrorResult<>(ErrorCode.OUT_OF_MEMORY, ex);
        } catch (Error ex) {
            components.getUtilProvider().recordNonFatalCrash(ex.getMessage());
            NetworkEventTracker.logNetworkEvent(NetworkEventProperties.GLOBAL_ERROR.name(),
                    NetworkEventProperties.GLOBAL_ERROR.getDescription() + ex.getMessage());
            return new ErrorResult<>(ErrorCode.GLOBAL_ERROR, ex);
        } finally {
            // Runs on every path, including returns from the catches, once a connection was
            // opened.
            if (connection != null) {
                connection.disconnect();
                activeConnections--;
            }
        }
    }

    /**
     * Returns null when no token is stored or the stored JSON parses to null; applyRequestHeaders
     * puts the result straight into the auth header.
     */
    private static String getAuthToken() {
        String cookieStr = components.getDataControllerMediator().getAuthToken(null, false);
        if (TextUtils.isEmpty(cookieStr)) {
            Log.e(TAG, "Error there is no auth token");
            return null;
        }

        VymoCookie cookie = components.getGson().fromJson(cookieStr, VymoCookie.class);

        if (cookie == null) {
            Log.e(TAG, "Error cookie is null");
            return null;
        }

        return cookie.getValue();
    }

    private static CookieManager getCookieManager() {
        // The cast relies on a CookieManager being the default handler, as the static initializer
        // installs when none is set.
        return (CookieManager) CookieHandler.getDefault();
    }

    public static NetworkClient getInstance() {
        // Created on first call and reused afterwards; the timeouts set through it are static, so
        // they are shared regardless of instance.
        if (instance == null) {
            instance = new NetworkClient();
        }

        return instance;
    }

    private static HttpURLConnection openConnection(URL urlObj, String requestMethod)
            throws IOException, GeneralSecurityException {
        HttpURLConnection conn;
        String protocol = urlObj.getProtocol();

        // The scheme check ignores case; any scheme other than https takes the plain branch with
        // no socket factory change. The connection is wrapped for Firebase performance monitoring
        // in both branches.
        if ("https".equalsIgnoreCase(protocol)) {
            Log.e(NetworkClient.TAG, "running in secured mode: " + protocol);
            conn = (HttpsURLConnection)FirebasePerfUrlConnection.instrument(urlObj.openConnection());
            // Unless this thread bypassed it, the socket factory from createSslContext replaces
            // the default; that call is why GeneralSecurityException is declared.
            if (!sslFactoryBypass.get()) {
                ((HttpsURLConnection)conn).setSSLSocketFactory(components.getNetworkUtilProvider().createSslContext().getSocketFactory());
            }
        } else {
            Log.e(NetworkClient.TAG, "not running in secured mode: " + protocol);
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlObj.openConnection());
        }

        // Headers, timeouts and method are applied before anything connects, because
        // HttpURLConnection rejects request properties and method changes once connected.
        applyRequestHeaders(conn, requestMethod);
        return conn;
    }

    private static void notifyFakeLocationApps() {

        // Apps holding the mock-location permission; when there are any, their names are joined
        // with ", " into the message, otherwise a generic fake-location message is shown.
        List<String> fakeLocationProviders = components.getLocationUtilProvider().getMockPermissionApps();

        if (!fakeLocationProviders.isEmpty()) {
            String message = components.getAndroidResMediator().getWhitelabelStringFormatted(ErrorCode.FAKE_LOCATION_APPS_DETECTED, TextUtils.join(", ", fakeLocationProviders));
            components.getAndroidResMediator().showToast(message, Toast.LENGTH_LONG);
        } else {
            String message = components.getAndroidResMediator().getString(ErrorCode.FAKE_LOCATION_DETECTED);
            components.getAndroidResMediator().showToast(message, Toast.LENGTH_LONG);
        }
    }

    public static ApiResult post(String url, String jsonString) {
        long start = System.currentTimeMillis();

        // Same URL preparation as executeRequest, done once, outside the retry loop.
        if (components.getUtilProvider().getAppVersionCode() > 0) {
            if (!url.contains("?")) {
                url += "?";
            }
            url = appendQueryParams(url);
            url = components.getNetworkUtilProvider().sanitizeUrl(url);
        }

        URL urlObj;

        try {
            urlObj = new URL(url);
        } catch (MalformedURLException ex) {
            NetworkEventTracker.logNetworkEvent(NetworkEventProperties.URL_INVALID.name(),
                    NetworkEventProperties.URL_INVALID.getDescription() + ", " + ex.getMessage());
            return new ErrorResult<>(ErrorCode.URL_INVALID, ex);
        }

        ApiResult result = null;
        int maxAllowedChars = (int) components.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.max_allowed_char);

        // Up to three attempts. EOF, runtime, null-stream and other exceptions and errors fall
        // through to the next pass, while SSL, security, timeout, other I/O, too-long and
        // out-of-memory failures return at once. If every attempt fails, the last stored error
        // result is returned after the loop.
        for (int failureCount = 0; failureCount < 3; failureCount++) {
            if (failureCount > 0) {
                Log.e(NetworkClient.TAG, "Retrying...");
            }
            HttpURLConnection lconn = null;
            try {

                if (!components.getNetworkUtilProvider().isNetworkConnected()) {
                    // Forcing the counter to 3 lets the loop's increment end it after this pass,
                    // so an offline device is not retried; the throw is caught below as
                    // NETWORK_UNAVAILABLE.
                    failureCount = 3;
                    NetworkEventTracker.logNetworkEvent(NetworkEventProperties.NETWORK_UNAVAILABLE.name(),
                            NetworkEventProperties.NETWORK_UNAVAILABLE.getDescription());
                    throw new NetworkUnavailableException(
                            components.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.network_not_available).toString());
                }

                lconn = openConnection(urlObj,  "POST");

                // These must be set before getOutputStream connects.
                lconn.setRequestProperty("Content-Type", "application/json");
                lconn.setRequestProperty("Connection", "close");
                lconn.setDoOutput(true);//implies POST request
                // Chunk size equals the body's character count; an empty body gives 0, for which
                // HttpURLConnection uses its default chunk length. A null body throws here, is
                // caught as RUNTIME_ERROR and is retried until all three attempts fail.
                lconn.setChunkedStreamingMode(jsonString.length());

                OutputStream os = new BufferedOutputStream(lconn.getOutputStream());
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                os.write(jsonString.getBytes());
                os.flush();
                os.close();

                // Reading the status sends the request. A 200 reads the input stream; any other
                // status reads the error stream, so a non-200 body still comes back as a
                // SuccessResult.
                InputStream stream;

                // For response codes other than 200 read from error stream
                if (HttpURLConnection.HTTP_OK == lconn.getResponseCode()) {
                    // Each null stream is recorded as a non-fatal crash, logged and thrown, so the
                    // matching catch stores a result and the loop retries.
                    if (lconn.getInputStream() == null) {
                        components.getUtilProvider().recordNonFatalCrash("Null response while reading input stream from URL" + url);
                        NetworkEventTracker.logNetworkEvent(NetworkEventProperties.INPUT_STREAM_NULL.name(),
                                NetworkEventProperties.INPUT_STREAM_NULL.getDescription());
                        throw new InputStreamNullException(
                                components.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.input_stream_null).toString());
                    }
                    stream = lconn.getInputStream();
                } else {
                    if (lconn.getErrorStream() == null) {
                        components.getUtilProvider().recordNonFatalCrash("Error stream was null while reading input stream from URL" + url);
                        NetworkEventTracker.logNetworkEvent(NetworkEventProperties.INPUT_ERROR_NULL.name(),
                                NetworkEventProperties.INPUT_ERROR_NULL.getDescription());
                        throw new ErrorStreamNullException(components.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.error_stream_null).toString());
                    }
                    stream = lconn.getErrorStream();
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

                StringBuilder line = new StringBuilder(maxAllowedChars);

                String lineStr;

                // Same limit as executeRequest: the running length plus the next line must stay
                // below maxAllowedChars.
                while ((lineStr = reader.readLine()) != null) {
                    if ((line.length() + lineStr.length()) < maxAllowedChars) {
                        line.append(lineStr);
                    } else {
                        NetworkEventTracker.logNetworkEvent(NetworkEventProperties.INPUT_TOO_LONG.name(),
                                NetworkEventProperties.INPUT_TOO_LONG.getDescription());
                        throw new InputTooLongException(components.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.input_too_long).toString());
                    }
                }

                result = new SuccessResult(line.toString());

                return result;
            } catch (SSLHandshakeException e) {
                result = new ErrorResult<>(ErrorCode.SSL_ERROR, e);
                NetworkEventTracker.logNetworkEvent(NetworkEventProperties.SSL_HANDSHAKE_FAILED.name(),
                        NetworkEventProperties.SSL_HANDSHAKE_FAILED.getDescription() + ", " + e.getMessage());
                return result;
            } catch (GeneralSecurityException ex) {
                NetworkEventTracker.logNetworkEvent(NetworkEventProperties.GLOBAL_EXCEPTION.name(),
                        NetworkEventProperties.GLOBAL_EXCEPTION.getDescription() + ex.getMessage());
                result = new ErrorResult<>(ErrorCode.GLOBAL_EXCEPTION, ex);
                return result;
            } catch (SocketTimeoutException ex) {
                result = new ErrorResult<>(ErrorCode.SOCKET_TIMEOUT, ex);
                NetworkEventTracker.logNetworkEvent(NetworkEventProperties.SOCKET_TIMEOUT.name(),
                        NetworkEventProperties.SOCKET_TIMEOUT.getDescription() + ", " + ex.getMessage());
                return result;
            } catch (EOFException eof) {
                // Retried
                result = new ErrorResult<>(ErrorCode.EOF_ERROR, eof);
                NetworkEventTracker.logNetworkEvent(NetworkEventProperties.EOF_EXCEPTION.name(),
                        NetworkEventProperties.EOF_EXCEPTION.getDescription() + eof.getMessage());
            } catch (IOException ex) {
                result = new ErrorResult<>(ErrorCode.IO_ERROR, ex);
                return result;
            } catch (InputTooLongException e) {
                result = new ErrorResult<>(ErrorCode.INPUT_TOO_LONG, e);
                return result;//No point retrying this error
            } catch (NetworkUnavailableException e) {
                // No return here, but the counter was already forced to 3, so the loop ends and
                // this result is returned after it.
                result = new ErrorResult<>(ErrorCode.NETWORK_UNAVAILABLE, e);
            } catch (RuntimeException e) {
                // Runtime failures are logged and retried.
                result = new ErrorResult<>(ErrorCode.RUNTIME_ERROR, e);
                NetworkEventTracker.logNetworkEvent(NetworkEventProperties.RUNTIME_EXCEPTION.name(),
                        NetworkEventProperties.RUNTIME_EXCEPTION.getDescription() + e.getMessage());
            } catch (InputStreamNullException stEx) {
                result = new ErrorResult<>(ErrorCode.INPUT_STREAM_NULL, stEx);
            } catch (ErrorStreamNullException eEx) {
                result = new ErrorResult<>(ErrorCode.ERROR_STREAM_NULL, eEx);
            } catch (Exception ex) {
                result = new ErrorResult<>(ErrorCode.GLOBAL_EXCEPTION, ex);
                NetworkEventTracker.logNetworkEvent(NetworkEventProperties.GLOBAL_EXCEPTION.name(),
                        NetworkEventProperties.GLOBAL_EXCEPTION.getDescription() + ex.getMessage());
                components.getUtilProvider().recordNonFatalCrash(ex.getMessage());
            } catch (OutOfMemoryError ex) {
                components.getUtilProvider().recordOutOfMemoryError(url, ex.getMessage());
                NetworkEventTracker.logNetworkEvent(NetworkEventProperties.OOM_ERROR.name(),
                        NetworkEventProperties.GLOBAL_ERROR.getDescription() + ex.getMessage());
                ErrorResult errorResult = new ErrorResult<>(ErrorCode.OUT_OF_MEMORY, ex);
                return errorResult;
            } catch (Error ex) {
                result = new ErrorResult<>(ErrorCode.GLOBAL_ERROR, ex);
                NetworkEventTracker.logNetworkEvent(NetworkEventProperties.GLOBAL_ERROR.name(),
                        NetworkEventProperties.GLOBAL_ERROR.getDescription() + ex.getMessage());
                components.getUtilProvider().recordNonFatalCrash(ex.getMessage());
            } finally {
                // Released on every attempt, including those that continue to the next pass.
                if (lconn != null) {
                    lconn.disconnect();
                }
            }
        }
        Log.e(NetworkClient.TAG, "Aborting");

        // Fallback for a loop that ends with no stored result; it reports RETRIES_EXHAUSTED with
        // an exception whose message is "No Exception".
        if (result == null) {
            return new ErrorResult<>(ErrorCode.RETRIES_EXHAUSTED, new Exception("No Exception"));
        }

        return result;
    }

    private void clearCaches() {
        // Resets only the i18n state; clearSessionData runs it as its last step.
        components.getI18nUtilProvider().reset();
    }

    public static boolean restoreSession(boolean isLogout) {
        // The flag is passed to the data controller's token lookup; a null string means there is
        // no session to restore and returns false without touching the cookie store.
        String cookieStr = components.getDataControllerMediator().getAuthToken(null, isLogout);

        if (cookieStr == null) {
            return false;
        }

        // The result is setAuthCookie's, false when the stored base URL does not parse.
        VymoCookie cookie = components.getGson().fromJson(cookieStr, VymoCookie.class);
        return setAuthCookie(cookie);
    }

    public static void saveCookie(VymoCookie cookie) {
        // Hands the cookie's JSON to the data controller before installing it, so the saving
        // happens even when the install returns false.
        components.getDataControllerMediator().saveCachedStringLambda(components.getGson().toJson(cookie));
        setAuthCookie(cookie);
    }

    /**
     * A null list is ignored. Only the first cookie whose name equals the auth-token name is
     * saved, paired with the given base URL; any later match is skipped.
     */
    public static void syncCookies(String baseUrl, List<Cookie> cookies) {
        if (cookies == null) {
            return;
        }

        String cookieName = components.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.pref_auth_token).toString();

        for (Cookie rawCookie : cookies) {
            if (cookieName.equals(rawCookie.name())) {
                saveCookie(new VymoCookie(rawCookie.domain(), baseUrl, rawCookie.value()));
                break;
            }
        }
    }

    private static void applyRequestHeaders(HttpURLConnection conn, String requestMethod) throws ProtocolException {
        // Every request carries the device type, the default locale's language code such as "en",
        // the stored auth token (null when none) and the URL's host.
        conn.setRequestProperty("X-Vymo-Device-Type", "android");
        conn.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
        conn.setRequestProperty("X-Vymo-Auth-Token", getAuthToken());


        conn.setRequestProperty("Host", conn.getURL().getHost());


        // Static values, 0 until setConnectTimeout and setReadTimeout are called.
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);

        // Null keeps the connection's default method; setRequestMethod throws ProtocolException
        // for an unknown method name, which is why this method declares it.
        if (requestMethod != null) {
            conn.setRequestMethod(requestMethod);
        }
    }

    public void setGeofenceReceiver(Class receiver) {
        this.geofenceReceiver = receiver;
    }

    public void clearSessionData(boolean isFromNotification, boolean preserveOfflineData) {
        try {
            // Clear the cookie store
            getCookieManager().getCookieStore().removeAll();

            // Steps run in this order inside one try; an exception in any step skips every later
            // one and is only logged and recorded, so the caller cannot tell a partial cleanup
            // from a full one.
            components.getDataControllerMediator().logoutAndClearData();

            // With preserveOfflineData both offline caches are kept; the end log is written either
            // way.
            if (!preserveOfflineData) {
                Log.e(TAG, "Clearing App Offline data: start");
                components.getOfflineCacheController().clearCache();
                OfflineDataCache.getInstance().clearAll();
            }
            Log.e(TAG, "Clearing App Offline data: end");
            components.getNotificationMediator().getNotificationUtilMediator().cancelAllNotifications();

            components.getSyncDependencies().getWorkManagerUtils().cancelAllWork();

            // Turns off the network, time, boot and GPS receivers through toggleReceiver.
            disableReceiver(EnumClassType.network_state_receiver);
            disableReceiver(EnumClassType.time_changed_receiver);
            disableReceiver(EnumClassType.boot_completed_receiver);
            disableReceiver(EnumClassType.gps_changed_receiver);

            components.getFreshChatUtilProvider().resetUser();

            // Geofences are removed only when setGeofenceReceiver was called earlier on this
            // instance.
            if (getGeofenceReceiver() != null) {
                removeGeofences(getGeofenceReceiver());
            }

            components.getStateProvider().getResettable().reset();

            // Network settings are reinitialised after the state reset and before the i18n reset.
            components.getNetworkUtilProvider().initNetworkSettings();

            clearCaches();

        } catch (Exception e) {
            String message = "Exception happened while logging out because of " + e;
            Log.e(TAG, message);
            components.getUtilProvider().recordNonFatalCrash(message);
        }
    }


    public Class getGeofenceReceiver() {
        return geofenceReceiver;
    }

    public void logout(boolean isFromNotification, final boolean forceLocalLogout, final String source) {
        // Same as logoutWithReason with offline data cleared.
        logoutWithReason(isFromNotification, forceLocalLogout, source, false);
    }

    public void logoutWithReason(final boolean isFromNotification, final boolean forceLocalLogout, final String source, final boolean preserveOfflineData) {
        // A user-started logout while offline only shows a no-network toast and does nothing else;
        // any other source goes ahead even without a network.
        if (!components.getNetworkUtilProvider().isNetworkConnected() && USER_KEY.equalsIgnoreCase(source)) {
            components.getAndroidResMediator().showToastResource(ErrorCode.NO_NETWORK, Toast.LENGTH_LONG);
        } else {
            Log.e(TAG, "Logout called from notification " + isFromNotification + " - " + source);
            String reasonKey = (String)(components.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.logout_reason));
            String logoutKey = (String)(components.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.logout));
            Properties properties = new Properties();
            // The source is tracked under the logout_reason key; the analytics event is skipped
            // when the logout constant is empty.
            properties.put(reasonKey, source);
            if (!TextUtils.isEmpty(logoutKey))
                components.getAnalyticsComponentProvider().getAnalyticsTracker().trackEvent(logoutKey, properties);
            // When the data controller already reports logged out, nothing past the analytics
            // event happens.
            if (!components.getDataControllerMediator().isLoggedOut()) {
                // From a notification, or with no stored base URL, the session is cleared locally
                // and logout control runs at once, with no server call and no fake-location check.
                if (isFromNotification || components.getDataControllerMediator().getBaseUrl() == null) {
                    clearSessionData(isFromNotification, preserveOfflineData);

                    components.getLoginFlowControlProvider().getLogoutControl().logout();
                } else {
                    // The callback returns no activity. Success clears the session, may show the
                    // fake-location warning and runs logout control. Failure clears the session
                    // only when forceLocalLogout is set, otherwise shows a failure toast, and runs
                    // logout control in both cases; onTaskEnd runs it as well.
                    TaskCallback<BaseResponse> logoutCallback = new TaskCallback<BaseResponse>() {

                        @Override
                        public Context getActivity() {
                            return null;
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            clearSessionData(isFromNotification, preserveOfflineData);

                            handleFakeLocation(source);

                            components.getLoginFlowControlProvider().getLogoutControl().logout();
                        }

                        @Override
                        public void onFailure(String error) {

                            Log.e(TAG, "Logout is failed:::" + error);
                            if (!forceLocalLogout) {
                                components.getAndroidResMediator().showToastResource(ErrorCode.LOGOUT_FAILED, Toast.LENGTH_LONG);
                            } else {

                                clearSessionData(isFromNotification, preserveOfflineData);

                                handleFakeLocation(source);

                            }
                            components.getLoginFlowControlProvider().getLogoutControl().logout();
                        }

                        @Override
                        public void onTaskEnd() {
                            components.getLoginFlowControlProvider().getLogoutControl().logout();
                        }
                    };

                    // The source and the current time in milliseconds are added as parameters, so
                    // each logout request URL differs from the one before.
                    String url = components.getNetworkUtilProvider().addUrlParam(components.getBaseUrlsProvider().getLogoutUrl(), "source", source);
                    url = components.getNetworkUtilProvider().addUrlParam(url, "time" , String.valueOf(System.currentTimeMillis()));
                    new CachedJsonHttpTask<>(
                            BaseResponse.class, logoutCallback, url)
                            .execute();
                }
            }
        }
    }

    /**
     * Writes the static field, so the value applies to every connection opened afterwards,
     * whichever instance set it.
     */
    public void setConnectTimeout(int time) {
        connectTimeout = time;
    }

    public void setReadTimeout(int time) {
        readTimeout = time;
    }

}
