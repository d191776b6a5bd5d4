/*
 * Read-only pair of an origin id and an origin name; nothing in the class assigns them, so both
 * stay null unless filled from outside its methods.
 */
package in.lansavik.android.core.models.chat;

public class ExternalVoData {
  private String externalVoOriginId;
  private String externalVoOriginName;

  public String getExternalVoOriginId() {
      return externalVoOriginId;
  }

  public String getExternalVoOriginName() {
      return externalVoOriginName;
  }
}
