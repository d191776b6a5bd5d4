/*
 * Enumerates network failure kinds, each holding a description string that defaults to empty when
 * the constant supplies none.
 */
package `in`.lansavik.android.base.network.enums

enum class NetworkEventProperties(val description: String = "") {

    SOCKET_TIMEOUT("API doesn't responded within excepted time"),
    /**
     * The description ends in a colon and a space, so it reads as a prefix for further text.
     */
    JSON_PARSING_FAILED("Invalid Json: "),
    NETWORK_UNAVAILABLE("Device doesn't have internet access."),
    URL_INVALID("URL is invalid"),
    SSL_HANDSHAKE_FAILED("SSL Connection failed with server"),
    IO_EXCEPTION(),
    EOF_EXCEPTION(),
    RUNTIME_EXCEPTION(),
    GLOBAL_EXCEPTION(),
    GLOBAL_ERROR(),
    INPUT_STREAM_NULL("Input stream was null."),
    INPUT_ERROR_NULL("Error stream was null."),
    INPUT_TOO_LONG("API response is too large to handle."),
    HTTP_EXCEPTION(),
    DATA_CACHE_EXCEPTION("Cached data not present")

}
