/*
 * Lists network failure kinds, each with an optional human-readable description. Constants
 * declared without an argument get the empty-string default. JSON_PARSING_FAILED is the only
 * description that ends with a colon and a space.
 */
package `in`.lansavik.android.core.network.http.enums

enum class NetworkEventProperties(val description: String = "") {
    SOCKET_TIMEOUT("API doesn't responded within excepted time"),
    JSON_PARSING_FAILED("Invalid Json: "),
    NETWORK_UNAVAILABLE("Device doesn't have internet access."),
    URL_INVALID("URL is invalid"),
    SSL_HANDSHAKE_FAILED("SSL Connection failed with server"),
    IO_EXCEPTION,EOF_EXCEPTION,RUNTIME_EXCEPTION,GLOBAL_EXCEPTION,
    GLOBAL_ERROR,OOM_ERROR,
    INPUT_STREAM_NULL("Input stream was null."),
    INPUT_ERROR_NULL("Error stream was null."),
    INPUT_TOO_LONG("API response is too large to handle."),
    HTTP_EXCEPTION,
    DATA_CACHE_EXCEPTION("Cached data not present")
}
