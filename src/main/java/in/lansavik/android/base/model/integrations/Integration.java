/*
 * Describes one connected integration, holding its client, kind, user, account data and whether
 * its refresh token has expired. It extends BaseResponse. The class also keeps string codes for
 * integration kinds as constants, alongside the record itself.
 */
package in.lansavik.android.base.model.integrations;

import in.lansavik.android.base.model.network.BaseResponse;

public class Integration extends BaseResponse {

  /**
   * Kind codes whose values differ from the constant names, e.g. O365_EMAIL is "email" and
   * JALMETOR is "lw_chat".
   */
  public static final String O365_CALENDAR = "o365_calendar";
  public static final String O365_EMAIL = "email";
  public static final String CONTENT_SHARE = "content_share";
  public static final String OUTBOUND_CALL = "outbound_call";
  public static final String OUTLOOK = "outlook";
  public static final String MS_TEAMS = "teams";
  public static final String ZOOM = "zoom";
  public static final String WEBEX = "webex";
  public static final String JALMETOR = "lw_chat";
  public static final String JALMETOR_BROADCAST = "cs_lw_broadcast";
  public static final String JALMETOR_DISPOSITION = "lw_chat_disposition";
  public static final String GOOGLE = "google";
  public static final String VYMO = "vymo";
  public static final String MULTIPLE = "multiple";
  public static final String NONE = "none";

  private String client;
  private IntegrationData data;
  /**
   * This is a plain String. Comparing it with any of the kind constants needs equals rather than
   * ==.
   */
  private String type;
  private String user;

  /**
   * No setter exists, so the getter returns whatever value was placed here, false by default.
   */
  private boolean refreshTokenExpired;

  public String getClient() {
    return client;
  }

  public IntegrationData getData() {
    return data;
  }

  public String getType() {
    return type;
  }

  public String getUser() {
    return user;
  }

  public boolean isRefreshTokenExpired() {
    return refreshTokenExpired;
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
