/*
 * One connected integration from a server response. It records the type, client and user, whether
 * its refresh token has expired, and an IntegrationData with the account email and last sync. The
 * string constants list the type values, such as google_calendar, teams or zoom.
 */
package in.lansavik.android.core.models.integrations;

import in.lansavik.android.core.models.network.BaseResponse;

public class Integration extends BaseResponse {
    public static final String CONTENT_SHARE = "content_share";
    public static final String GOOGLE = "google";
    public static final String GOOGLE_CALENDAR = "google_calendar";
    public static final String HANGOUT = "hangout";
    /**
     * These constant names differ from their values: JALMETOR is "lw_chat" and O365_EMAIL is
     * "email". Match on the value, not the name.
     */
    public static final String JALMETOR = "lw_chat";
    public static final String JALMETOR_BROADCAST = "cs_lw_broadcast";
    public static final String JALMETOR_DISPOSITION = "lw_chat_disposition";
    public static final String MS_TEAMS = "teams";
    public static final String MULTIPLE = "multiple";
    public static final String NONE = "none";
    public static final String O365_CALENDAR = "o365_calendar";
    public static final String O365_EMAIL = "email";
    public static final String OUTBOUND_CALL = "outbound_call";
    public static final String OUTLOOK = "outlook";
    public static final String VYMO = "vymo";
    public static final String WEBEX = "webex";
    public static final String ZOOM = "zoom";
    private String client;
    private IntegrationData data;
    /**
     * This field has only a getter. It keeps whatever the response supplied and is false when the
     * key is absent.
     */
    private boolean refreshTokenExpired;
    private String type;
    private String user;

    public String getClient() {
        return this.client;
    }

    public IntegrationData getData() {
        return this.data;
    }

    public String getType() {
        return this.type;
    }

    public String getUser() {
        return this.user;
    }

    public boolean isRefreshTokenExpired() {
        return this.refreshTokenExpired;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setData(IntegrationData data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
