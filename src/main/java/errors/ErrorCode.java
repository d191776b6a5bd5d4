package errors;

import com.getvymo.android.R;

/**
 * Error codes of the network layer. Each code is the id of the string resource that tells the
 * user about it, so a recorded code can be shown with getString(code); NO_ERROR is 0.
 */
public final class ErrorCode {

    public static final int NO_ERROR = 0;

    public static final int URL_INVALID = R.string.error_url_invalid;
    public static final int MALFORMED_URL = R.string.error_url_invalid;
    public static final int SSL_ERROR = R.string.error_ssl_handshake_failed;
    public static final int SOCKET_TIMEOUT = R.string.error_socket_timeout;
    public static final int TIMEOUT = R.string.error_socket_timeout;
    public static final int IO_ERROR = R.string.error_io_exception;
    public static final int EOF_ERROR = R.string.error_eof_exception;
    public static final int INPUT_TOO_LONG = R.string.error_input_too_long;
    public static final int INPUT_STREAM_NULL = R.string.error_input_stream_null;
    public static final int ERROR_STREAM_NULL = R.string.error_error_stream_null;
    public static final int NETWORK_UNAVAILABLE = R.string.error_network_unavailable;
    public static final int NO_NETWORK = R.string.error_network_unavailable;
    public static final int GLOBAL_EXCEPTION = R.string.error_global_exception;
    public static final int EXCEPTION = R.string.error_global_exception;
    public static final int GLOBAL_ERROR = R.string.error_global_error;
    public static final int ERROR = R.string.error_global_error;
    public static final int GENERIC_ERROR = R.string.generic_error_text;
    public static final int OUT_OF_MEMORY = R.string.error_out_of_memory;
    public static final int RUNTIME_ERROR = R.string.error_runtime;
    public static final int RETRIES_EXHAUSTED = R.string.error_retries_exhausted;
    public static final int JSON_PARSE_ERROR = R.string.error_json_parsing_failed;
    public static final int NO_RESPONSE = R.string.error_no_response;
    public static final int OFFLINE_WRITE_UNAVAILABLE = R.string.error_offline_write_unavailable;
    public static final int LOGOUT_FAILED = R.string.error_logout_failed;
    public static final int FAKE_LOCATION_DETECTED = R.string.error_fake_location_detected;
    public static final int FAKE_LOCATION_APPS_DETECTED = R.string.error_fake_location_apps_detected;

    private ErrorCode() {
    }
}
