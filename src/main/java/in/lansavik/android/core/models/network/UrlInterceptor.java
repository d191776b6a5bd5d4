/*
 * Maps a base URL to the server URL to call, in a way each implementation decides.
 */
package in.lansavik.android.core.models.network;

public interface UrlInterceptor {

    String getServerUrl(String baseUrl);
}
