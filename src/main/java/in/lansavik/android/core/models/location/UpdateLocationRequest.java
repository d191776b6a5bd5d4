/*
 * Pairs a code with a location; both are set only by the constructor and have no getters.
 */
package in.lansavik.android.core.models.location;

public class UpdateLocationRequest {
  private String code;
  private VymoLocation location;

  public UpdateLocationRequest(String code, VymoLocation location) {
    this.code = code;
    this.location = location;
  }
}
