/*
 * Static holder of app-defined error codes used alongside HTTP status codes, grouped loosely by
 * range: mostly request, parsing and integration failures in the 100s, login and device checks in
 * the 200s, authentication, timestamp and OTP limits in the 300s, network and proximity in the
 * 400s, and five-digit codes for time and location checks. Two string constants sit beside the
 * integers for verification results. The private constructor stops instantiation, so the values
 * are read only as static fields.
 */
package in.lansavik.android.core.models.error;

/**
 * VymoErrorCodes:
 * Apart from http error codes, we use some customized error code in  our development
 * This list all the error codes like the above
 */

public class VymoErrorCodes {

    public static final int ERROR_TIMESTAMP_MISSING = 302;
    public static final int ERROR_MULTI_DC = 303;
    public static final int ERROR_CREDENTIAL_FAIL = 301;

    public static final int ERROR_EXTERNAL_AUTH_ERROR = 307;
    public static final int ERROR_TIMESTAMP_EXPIRED = 308;
    public static final int ERROR_FILE_NOT_FOUND = 310;
    public static final int ERROR_API_RESPONSE_NOT_AVAILABLE = 311;

    public static final int ERROR_USER_DOES_NOT_EXIST = 202;
    public static final int ERROR_INVALID_LOGIN_ID = 212;

    public static final int ERROR_AUTH_TYPE_MODIFIED = 309;

    public static final int ERROR_DEDUP_CODE = 125;
    public static final int ERROR_UPDATE_EXIST = 124;
    public static final int ERROR_REQUEST_REJECTED = 120;
    public static final int ERROR_VERSION_CONFLICT_REQUEST_REJECTED = 121;
    public static final int ERROR_FETCH_INTEGRATIONS = 112;
    public static final int ERROR_LOGIN_INTEGRATIONS = 113;
    public static final int ERROR_PARSING_EXCEPTION = 108;
    public static final int ERROR_INFORMATION_MISSING_EXCEPTION = 109;
    public static final int ERROR_URL_MISSING_EXCEPTION = 110;
    public static final int ERROR_RETURNED_URL_MISSING_EXCEPTION = 111;

    public static final int ERROR_UNSUPPORTED_APP_VERSION = 208;
    public static final int ERROR_INVALID_DEVICE_TIME = 205;
    public static final int ERROR_DEVICE_NOT_WHITELISTED = 209;
    public static final int ERROR_IP_NOT_WHITELISTED = 210;

    public static final int ERROR_NETWORK_NOT_AVAILABLE = 400;
    public static final int ERROR_CHECK_IN_PROXIMITY = 403;

    public static final int ERROR_VERIFICATION_LIMIT_EXHAUSTED = 321;
    public static final int ERROR_DEVICE_OTP_VERIFICATION_LIMIT_EXHAUSTED = 320;
    public static final int ERROR_DEVICE_OTP_EXPIRED = 321;
    public static final int ERROR_DEVICE_OTP_FLOW_LOCKED = 330;

    // Code for successful verification
    public static final String SUCCESS_VERIFICATION_CODE = "SUCCESS";
    /**
     * Unlike the integer codes, this and the line above are strings, so they are matched with
     * equals rather than ==.
     */
    public static final String ERROR_INVALID_MONTH_INDEX = "invalid_month";


    /**
     * Five-digit codes sit outside the three-digit ranges above, so they cannot clash with them.
     */
    public static final int ERROR_CODE_TIME_ALLOWED = 30303;
    public static final int ERROR_CODE_LOCATION_PERMISSION = 30305;

    public static final int ERROR_OTP_VERIFICATION_ERROR_WITH_RETRY = 345;
    public static final int ERROR_OTP_VERIFICATION_LIMIT_EXHAUSTED = 344;
    public static final int ERROR_OTP_VERIFICATION_SESSION_EXPIRE = 351;
    public static final int ERROR_FACE_AUTH_VERIFICATION_LIMIT_EXHAUSTED = 348;
    /**
     * Private constructor: the class is a constant holder and is never instantiated.
     */
    private VymoErrorCodes() {

    }

}
